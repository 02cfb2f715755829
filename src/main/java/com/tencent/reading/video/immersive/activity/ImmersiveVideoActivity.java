/*
 * Shows the immersive video page by hosting one routed fragment, added under the tag
 * "/detail/video/new/immersive". On a first create the router builds that fragment from the launch
 * extras; after a restore the fragment is found again by the same tag. The "activity_open_from"
 * extra is read before the privacy check. If the page was opened from "HomeContentMgr" while
 * privacy is not accepted, it posts a PrivacyConfirmEvent, and then posts one HomeStartupEvent
 * when it is destroyed.
 */
package com.tencent.reading.video.immersive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.tencent.reading.module.home.main.HomeContentManager;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.thinker.basecomponent.widget.multiple.FragmentHelper;
import com.tencent.thinker.bizmodule.base.BaseBizActivity;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.event.EventBus;

/**
 * 沉浸式视频页面
 */
public class ImmersiveVideoActivity extends BaseBizActivity {

    /**
     * The routed fragment that fills android.R.id.content. It is built on a first create and
     * looked up again by tag after a restore.
     */
    protected Fragment contentFragment;

    /**
     * Value of the "activity_open_from" extra. It stays null when the intent or its extras are
     * missing.
     */
    protected String openFrom;
    //销毁时是否发送HomeStartupEvent
    protected boolean sentOpenEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before sendHomeOpenEvent, which compares openFrom against "HomeContentMgr".
        readOpenFrom(getIntent());
        if (savedInstanceState == null){//首次进入创建
            unregisterLifecycleCallbacks();
        }else {//恢复场景
            // The system has already restored the fragment, so it is found by the same tag instead
            // of being routed a second time.
            contentFragment = FragmentHelper.findFragment(this, "/detail/video/new/immersive");
        }
        sendHomeOpenEvent();
    }

    /**
     * 首次创建
     */
    protected void unregisterLifecycleCallbacks() {
        // The launching intent's extras are passed through to the routed fragment, which is added
        // to the page under its path, the tag a restored page finds it by.
        contentFragment = Router.buildRequestFromString(this, "/detail/video/new/immersive")
                .withExtras(getIntent().getExtras())
                .withPath("/detail/video/new/immersive")
                .into(android.R.id.content, "/detail/video/new/immersive")
                .prepare()
                .getResult();
    }

    protected void readOpenFrom(Intent intent) {
        if(intent != null){
            Bundle extras = intent.getExtras();
            if(extras != null){
                openFrom = extras.getString("activity_open_from");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean canBeCleared() {
        return true;
    }

    protected void sendHomeOpenEvent() {
        // 由HomeContentManager打开且隐私协议未同意时，通知HomeContentManager
        if (TextUtils.equals(openFrom, "HomeContentMgr") && !SharedPrefsHelper.isPrivacyAccepted()) {
            sentOpenEvent = true;
            EventBus.getInstance().post(new HomeContentManager.PrivacyConfirmEvent());
        }
    }

    @Override
    protected void onDestroy() {
        if (sentOpenEvent) {
            // Cleared before posting, so a HomeStartupEvent is posted at most once for each
            // PrivacyConfirmEvent this page sent.
            sentOpenEvent = false;
            EventBus.getInstance().post(new HomeContentManager.HomeStartupEvent());
        }
        super.onDestroy();
    }
}
