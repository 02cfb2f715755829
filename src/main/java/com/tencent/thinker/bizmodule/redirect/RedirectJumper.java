/*
 * Routes an incoming launch intent: it tags the shared event recorder with start flags, resolves
 * the intent's source, and dispatches a router request that carries a handler chosen by that
 * source. On success the host is either finished or switched to the loading fragment, depending on
 * flags in the result extras. Codes 800 and 500 turn the loading fragment into a retry screen that
 * reruns jump. Any other error finishes the host and sends a back-to-main request.
 */
package com.tencent.thinker.bizmodule.redirect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.reading.boss.event.EventRecorder;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.applifecycle.AppLifecycleTracker;
import com.tencent.reading.module.webdetails.detail.loader.FullNewsLoader;
import com.tencent.reading.shareprefrence.VersionPrefs;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.thinker.basecomponent.widget.multiple.FragmentHelper;
import com.tencent.thinker.bizmodule.redirect.push.PushRouter;
import com.tencent.thinker.bizmodule.redirect.report.ExternalRedirector;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.bizservice.router.task.Loader;
import com.tencent.thinker.bizservice.router.components.StatefulLoadingFragment;
import com.tencent.thinker.bizservice.router.components.request.RouterRequest;
import com.tencent.thinker.bizservice.router.interceptor.RouteLauncher;
import com.tencent.thinker.bizservice.router.interceptor.RouterCallback;

import java.util.Properties;

public class RedirectJumper {
    private Context context;
    private EventRecorder bossParams;

    public RedirectJumper(Context context, EventRecorder bossParams) {
        this.context = context;
        this.bossParams = bossParams;
    }

    public void jump(Intent intent) {
        Properties params = new Properties();
        // The flags go onto the recorder before dispatch, and the recorder is attached to the
        // request below; each retry through jump adds them again.
        params.put("isColdStart", AppLifecycleTracker.getInstance().isInitial());
        params.put("isFirstLaunch", VersionPrefs.isUpdateEnabled());
        bossParams.addExtra(params);

        String source = JumpSourceResolver.resolveSource(intent, context);
        // An unresolved source becomes "other", which is not push, inner or kb_webview, so such
        // intents get the ExternalRedirector handler.
        if (TextUtils.isEmpty(source)) {
            source = "other";
        }
        final RouterRequest request = RouteLauncher.buildIntentRequest(context, intent, source);
        request.withRecorder(bossParams);
        // Effectively final copy of source for the loader listener, needed because source itself
        // is reassigned above.
        String s = source;
        // Push intents get PushRouter, inner and kb_webview get no extra handler, and every other
        // source gets ExternalRedirector.
        if (TextUtils.equals(source, "push")) {
            request.addHandler(new PushRouter());
        } else if (!TextUtils.equals(source, "inner")
                && !TextUtils.equals(source, "kb_webview")) {
            request.addHandler(new ExternalRedirector());
        }

        Router.dispatch(request, new RouterCallback() {
            @Override
            public void onSuccess() {
                LogUploader.info("Router", "success, intent:" + intent);
                Bundle extras = request.getResultExtras();
                // If either flag is set in the result extras, the host is finished after 100 ms;
                // if neither is set, the loading fragment is shown.
                if (extras.getBoolean("fallback_jump") || extras.getBoolean("finish_activity")) {
                    finishHostActivity();
                } else {
                    showLoading();
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUploader.error("Router", "code:" + code + " msg" + msg + LogUploader.stackTraceToString(new Exception("jump error")));
                // these codes keep the loading page and offer a retry instead of going back to main
                if (code == 800 || code == 500) {
                    showRetryableLoading(intent);
                } else {
                    handleJumpError(msg);
                }
            }
        }).addParam("draggable", JumpSourceResolver.isNeedRedirect(context, intent))
                .setListener(new Loader.Listener<FullNewsLoader.Result>() {
                    @Override
                    public void onResult(FullNewsLoader.Result data) {
                        if (data != null) {
                            // Only a non-null loader result is marked; the loader's errors and its
                            // completion are ignored.
                            markItemStyle(request, data.item, data.detail, s);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onComplete() {
                    }
                })
                .prepare()
                .setCache(false)
                .setPath(request.getUri().getPath())
                .execute();
    }

    private void markItemStyle(RouterRequest request, Item item, SimpleNewsDetail detail, String source) {
        if (item == null) {
            return;
        }
        // Only article type "0" is styled. For example, an article_read_position extra of 120
        // gives the style last_read, while 0 or a missing value falls through to the pull-screen
        // fold check.
        if ("0".equals(item.getArticletype())) {
            int readPos = request.getExtras().getInt("article_read_position");
            if (readPos > 0) {
                item.boss_ref_element = BossCommentParams.of("");
                item.putExtraInfo("style", "last_read");
                item.boss_ref_area = "article";
            } else if (JumpSourceResolver.isPullScreenFold(item, detail, source)) {
                item.boss_ref_element = BossCommentParams.of("");
                item.putExtraInfo("style", "read_full");
                item.boss_ref_area = "article";
            }
        }
    }

    public void finishHostActivity() {
        // Finishing is delayed 100 ms through ThreadUtils and does nothing when the context is not
        // an Activity.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        }, 100);
    }

    private void showLoading() {
        // The loading fragment is shown now and again 100 ms later; the cast fails if the context
        // is not a FragmentActivity.
        FragmentHelper.showFragment((FragmentActivity) context, "/loading");
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentHelper.showFragment((FragmentActivity) context, "/loading");
            }
        }, 100);
    }

    private void showRetryableLoading(final Intent intent) {
        if (context instanceof FragmentActivity) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    // The retry screen appears only if a StatefulLoadingFragment is already
                    // registered under /loading; otherwise nothing changes.
                    Fragment fragment = FragmentHelper.findFragment((FragmentActivity) context, "/loading");
                    if (fragment instanceof StatefulLoadingFragment) {
                        StatefulLoadingFragment loadingFragment = (StatefulLoadingFragment) fragment;
                        loadingFragment.setOnErrorLayoutClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((StatefulLoadingFragment) fragment).setStatus(3);
                                // A retry click sets status 3 and reruns the whole jump with the
                                // original intent, which builds a fresh request.
                                jump(intent);
                            }
                        });
                        loadingFragment.setStatus(2);
                    }
                }
            });
        } else {
            // Without a FragmentActivity there is no loading fragment to turn into a retry screen,
            // so the error falls back to the back-to-main path.
            handleJumpError("未知错误");
        }
    }

    private void handleJumpError(final String msg) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // Finishing is itself delayed 100 ms, so the back-to-main request is built before
                // the host closes.
                finishHostActivity();
                LogUploader.error("Router", "handleJumpError, backToMain, msg:" + msg);
                Router.buildRequestFromString(context, "/action/backtomain").execute();
            }
        });
    }
}
