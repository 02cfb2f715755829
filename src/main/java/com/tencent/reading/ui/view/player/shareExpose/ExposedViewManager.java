/*
 * Process-wide holder that hides registered share panels and chooses which share channel a panel
 * exposes. The singleton and its sparse array are created together on the first getInstance call.
 * hideAll walks the array's weak references and skips panels that are already gone. Panels read
 * getShareType to pick their QQ or WeChat buttons, and ShareBossReporter reads it to name the
 * channel.
 */
package com.tencent.reading.ui.view.player.shareExpose;

import android.util.SparseArray;

import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.ui.MobleQQActivity;
import com.tencent.reading.wxapi.WXEntryActivity;

import java.lang.ref.WeakReference;

public class ExposedViewManager {
    private static ExposedViewManager instance;
    private SparseArray<WeakReference<AbsVideoShareExposedView>> exposedViews;

    private ExposedViewManager() {
    }

    public static ExposedViewManager getInstance() {
        if (instance == null) {
            instance = new ExposedViewManager();
            instance.exposedViews = new SparseArray<>();
        }
        return instance;
    }

    public void hideAll() {
        AbsVideoShareExposedView absVideoShareExposedView;
        for (int i = 0; i < instance.exposedViews.size(); i++) {
            int key = instance.exposedViews.keyAt(i);
            WeakReference<AbsVideoShareExposedView> weakRefPost = instance.exposedViews.get(key);
            // A cleared reference means the panel was garbage-collected, so it is skipped instead
            // of causing a failure.
            if (weakRefPost != null && (absVideoShareExposedView = weakRefPost.get()) != null) {
                absVideoShareExposedView.hide();
            }
        }
    }

    public int getShareType() {
        // For a logged-in user, 16 is returned whenever QQ or TIM reports 2. Otherwise WeChat
        // being installed gives 17, then QQ or TIM again gives 16, and 18 is returned when nothing
        // matches. For example, a logged-out user with both WeChat and QQ present gets 17.
        if (LoginManager.getInstance().isLoggedIn()) {
            if (MobleQQActivity.isQQAppInstalled() == 2) {
                return 16;
            }
            if (MobleQQActivity.isTimAppInstalled() == 2) {
                return 16;
            }
        }
        if (WXEntryActivity.isWXAppInstalled()) {
            return 17;
        }
        if (MobleQQActivity.isQQAppInstalled() == 2) {
            return 16;
        }
        if (MobleQQActivity.isTimAppInstalled() == 2) {
            return 16;
        }
        return 18;
    }
}
