/*
 * Forwards an activity's lifecycle events to a ViewParser. When the context is an RxLifecycle
 * LifecycleProvider, bindLifecycle subscribes to its event stream and maps RESUME, PAUSE, STOP and
 * DESTROY to the parser's matching notify events. Any other context, or a null argument, gives
 * null instead of a Subscription, and the returned Subscription is left with the caller.
 */
package com.tencent.reading.rapidview.binding;

import android.content.Context;

import com.tencent.rapidview.deobfuscated.IRapidParser;
import com.tencent.rapidview.parser.ViewParser;
import com.tencent.reading.log.LogUploader;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Subscription;
import rx.functions.Action1;

public class LifecycleEventBinder {
    public static Subscription bindLifecycle(Context context, final ViewParser parser) {
        // The unchecked cast treats the provider's events as ActivityEvent values.
        if (context != null && parser != null && (context instanceof LifecycleProvider)) {
            return ((LifecycleProvider<ActivityEvent>) context).lifecycle().subscribe(new Action1<ActivityEvent>() {
                @Override
                public void call(ActivityEvent activityEvent) {
                    handleEvent(activityEvent);
                }

                public void handleEvent(ActivityEvent event) {
                    // CREATE, START and any other event fall through to default and are not
                    // forwarded.
                    switch (event) {
                        case RESUME:
                            parser.notify(IRapidParser.EVENT.enum_resume, null);
                            return;
                        case PAUSE:
                            parser.notify(IRapidParser.EVENT.enum_pause, null);
                            return;
                        case STOP:
                            parser.notify(IRapidParser.EVENT.enum_stop, null);
                            return;
                        case DESTROY:
                            parser.notify(IRapidParser.EVENT.enum_destroy, null);
                            return;
                        default:
                            return;
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    handleError(throwable);
                }

                // Stream errors are logged under the "ViewParserHelper" tag; under RxJava's
                // contract the subscription ends after an error, so later events are not
                // forwarded.
                public void handleError(Throwable e) {
                    LogUploader.error("ViewParserHelper", "process ActivityEvent error.", e);
                }
            });
        }
        return null;
    }
}
