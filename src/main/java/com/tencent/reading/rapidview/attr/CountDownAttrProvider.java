/*
 * Drives a CountDownButton from a template. Four attributes set its text template, its length in
 * seconds or milliseconds, and an action string that runs through the view's task center when the
 * button invokes its action. onBind starts the countdown, onShow resumes it and onHide pauses it.
 * A lifecycle binding is made on the first bind. Attribute names not in the map fall back to the
 * text view parser this class extends.
 */
package com.tencent.reading.rapidview.attr;

import com.tencent.rapidview.data.Var;
import com.tencent.rapidview.deobfuscated.IRapidView;
import com.tencent.rapidview.parser.ViewParser;
import com.tencent.rapidview.task.TaskCenter;
import com.tencent.rapidview.utils.StringUtils;
import com.tencent.reading.rapidview.binding.LifecycleEventBinder;
import com.tencent.reading.rapidview.view.impl.CountDownButton;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Subscription;
import rx.functions.Action0;

public class CountDownAttrProvider extends RapidTextView {

    /**
     * Shared by every instance and filled once by the static block below.
     */
    private static Map<String, ViewParser.AttributeHandler> handlers = new ConcurrentHashMap<>();

    // Handlers are created reflectively, so each one declares a public constructor
    static {
        // If one newInstance call throws, the exception is printed and the entries after it are
        // not registered.
        try {
            handlers.put("template", TemplateHandler.class.newInstance());
            handlers.put("countdownaction", CountDownActionHandler.class.newInstance());
            handlers.put("seconds", SecondsHandler.class.newInstance());
            handlers.put("milliseconds", MillisecondsHandler.class.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Subscription subscription;

    @Override
    protected ViewParser.AttrSetter getHandler(String name, IRapidView rapidView) {
        // A null name or view returns no setter and does not ask the parent.
        if (rapidView == null || name == null) {
            return null;
        }
        ViewParser.AttributeHandler h = handlers.get(name);
        return h == null ? super.getHandler(name, rapidView) : h;
    }

    @Override
    protected void onBind() {
        super.onBind();
        if (rapidView == null || rapidView.getView() == null) {
            return;
        }
        // Only the first bind creates the lifecycle binding, but every bind calls start() on the
        // button again.
        if (subscription == null) {
            subscription = LifecycleEventBinder.bindLifecycle(getContext(), this);
        }
        CountDownButton button = getCountDownButton();
        if (button != null) {
            button.start();
        }
    }

    /**
     * Returns null when there is no view; otherwise the view must be a CountDownButton or the cast
     * throws.
     */
    private CountDownButton getCountDownButton() {
        if (rapidView == null || rapidView.getView() == null) {
            return null;
        }
        return (CountDownButton) rapidView.getView();
    }

    /**
     * Paired with onHide: showing resumes the countdown and hiding pauses it, and both do nothing
     * without a view.
     */
    @Override
    protected void onShow() {
        super.onShow();
        CountDownButton button = getCountDownButton();
        if (button != null) {
            button.resume();
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
        CountDownButton button = getCountDownButton();
        if (button != null) {
            button.pause();
        }
    }

    private static class TemplateHandler implements ViewParser.AttributeHandler {
        public TemplateHandler() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var value) {
            // The object argument is the view the attribute applies to, so it must be a
            // CountDownButton.
            CountDownButton button = (CountDownButton) object;
            button.setTemplate(value.getString());
        }
    }

    /**
     * This handler and MillisecondsHandler both call setSeconds, so whichever attribute is applied
     * later decides the length.
     */
    private static class SecondsHandler implements ViewParser.AttributeHandler {
        public SecondsHandler() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var value) {
            CountDownButton button = (CountDownButton) object;
            button.setSeconds(value.getInt());
        }
    }

    private static class MillisecondsHandler implements ViewParser.AttributeHandler {
        public MillisecondsHandler() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var value) {
            CountDownButton button = (CountDownButton) object;
            int milliseconds = value.getInt();
            // Integer division drops the remainder: 2500 becomes 2 seconds, and any value below
            // 1000 becomes 0.
            int seconds = milliseconds / 1000;
            button.setSeconds(seconds);
        }
    }

    private static class CountDownActionHandler implements ViewParser.AttributeHandler {
        public CountDownActionHandler() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var value) {
            final String actionName = value.getString();
            // Without a view or a task center no action is installed, and the button keeps
            // whatever action it already had.
            if (parser.rapidView == null) {
                return;
            }
            // The task center is captured now. The action string is split into a list only when
            // the button calls the action, and the whole list goes to one run call.
            final TaskCenter taskCenter = parser.rapidView.getParser().getTaskCenter();
            if (taskCenter == null) {
                return;
            }
            CountDownButton button = (CountDownButton) object;
            button.setCountDownAction(new Action0() {
                @Override
                public void call() {
                    List<String> actions = StringUtils.splitToList(actionName);
                    taskCenter.run(actions);
                }
            });
        }
    }

}
