/*
 * Routes an incoming Intent. While AppUtils reports the app as not enabled, it saves the Intent,
 * finishes and exits the process. Otherwise it finishes two specific activities if they sit at
 * stack positions 2 and 3, shows a loading fragment and hands the Intent to RedirectJumper.
 * onCreate routes only on a fresh start, and onNewIntent routes each later Intent.
 */
package com.tencent.thinker.bizmodule.redirect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.reading.boss.event.EventRecorder;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.thinker.basecomponent.widget.multiple.FragmentHelper;
import com.tencent.thinker.bizmodule.base.BaseBizActivity;
import com.tencent.thinker.bizmodule.redirect.R;
import com.tencent.thinker.bizmodule.redirect.RedirectJumper;
import com.tencent.thinker.bizmodule.redirect.report.TimeoutConfig;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.bootloader.init.AppPrefs;
import com.tencent.thinker.bootloader.init.utils.AppUtils;
import com.tencent.thinker.framework.base.ActivityStackUtils;

public class RouterActivity extends BaseBizActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The timing event is opened before either branch, but only the enabled branch closes it
        // with eventEnd.
        eventStart("activity", TimeoutConfig.getDefaultWindow());

        if (!AppUtils.isEnabled()) {
            // 尚未初始化：保存 Intent，结束页面并退出进程
            AppPrefs.saveIntent(this, getIntent());
            // super.onCreate still runs before finish in this branch, and the exit is handed to
            // ThreadUtils.runDelayed with a delay of 0 rather than called inline.
            super.onCreate(savedInstanceState);
            finish();
            ThreadUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            }, 0);
        } else {
            // The transition is set before super.onCreate, using R.anim.none for the outgoing
            // screen.
            overridePendingTransition(R.anim.push_left_in, R.anim.none);
            super.onCreate(savedInstanceState);
            unregisterLifecycleCallbacks();
            // A non-null state means the activity is being recreated after it already routed, so
            // the Intent is not routed a second time.
            if (null == savedInstanceState) {
                handleIntent(getIntent());
            }

            eventEnd("activity");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this Intent instead of the one that first
        // started the activity.
        setIntent(intent);
        LogUploader.debug("Router", "onNewIntent:" + intent);

        handleIntent(intent);
    }

    protected void handleIntent(Intent intent) {
        try {
            eventStart("handleIntent", EventRecorder.defaultRange);
            Fragment loading = Router.buildRequestFromString(this, "/loading")
                    .setTarget("/loading")
                    .createFragment();
            FragmentHelper.addFragment(getSupportFragmentManager(), loading, android.R.id.content, "/loading");
            RedirectJumper jumper = new RedirectJumper(this, this);
            jumper.jump(intent);
            eventEnd("handleIntent");
        } catch (Throwable e) {
            quitActivity();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        commit(this, "router");
    }

    private void unregisterLifecycleCallbacks() {
        // Each check finishes the activity at that stack position only when its class name matches
        // exactly, with no transition animation.
        Activity activity = ActivityStackUtils.getActivityAt(2);
        if (null != activity && TextUtils.equals("com.tencent.connect.common.AssistActivity", activity.getClass().getName())) {
            activity.finish();
            activity.overridePendingTransition(R.anim.none, R.anim.none);
        }

        activity = ActivityStackUtils.getActivityAt(3);
        if (null != activity && TextUtils.equals("com.tencent.reading.ui.MobleQQActivity", activity.getClass().getName())) {
            activity.finish();
            activity.overridePendingTransition(R.anim.none, R.anim.none);
        }
    }

    @Override
    public boolean canBeCleared() {
        return true;
    }
}
