/*
 * Hosts one full-screen video fragment chosen from the launch item and remote switches, tagged
 * svde so that a restored activity finds it again. Intent extras are read first because they feed
 * the fragment factories, and a push launch narrows playback to the single pushed item. Back
 * releases go to the fragment's share panel, then its comment view, before reporting and quitting,
 * and launches from a schema can return to the splash video tab. Slide exits are reported, and
 * when remote config allows, sliding out is gated by the fragment's canExit.
 */
package com.tencent.reading.bixin.video.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.reading.bixin.multiplayer.MultiBixinVideoSwitch;
import com.tencent.reading.bixin.multiplayer.MultiBixinVideolFragment;
import com.tencent.reading.bixin.video.common.VideoDataCache;
import com.tencent.reading.bixin.video.common.ShareConfig;
import com.tencent.reading.bixin.video.view.BixinVideoFragment;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.kkvideo.detail.small.ScreenSizes;
import com.tencent.reading.kkvideo.detail.small.bixin.ChannelSmallVideolFragment;
import com.tencent.reading.kkvideo.detail.small.multiplayer.MultiChannelSmallVideolFragment;
import com.tencent.reading.kkvideo.detail.small.multiplayer.MultiPlayerConfig;
import com.tencent.reading.kkvideo.request.RealTimeVideoData;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.promotion.redenvelope.welfare.WelfareTaskReportManager;
import com.tencent.reading.push.schema.SchemaHandler;
import com.tencent.reading.push.schema.SplashSchemaHandler;
import com.tencent.reading.report.server.DetailBackReporter;
import com.tencent.reading.ui.AbsDetailActivity;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingLayout;

import java.util.ArrayList;

public class BixinVideoDetailActivity extends AbsDetailActivity implements SchemaHandler {
    protected BixinVideoFragment videoFragment; //视频播放fragment

    /**
     * Forced true by a push launch and passed to every fragment factory.
     */
    protected boolean onlyPlayLocalData = false;
    /**
     * Set on key down and cleared on key up; a key up with no matching key down here is swallowed.
     */
    private boolean keyDownPending;
    /**
     * Values of scheme_from that make a back press call RealTimeVideoData.handleReturn.
     */
    private ArrayList<String> returnSchemes = new ArrayList<>();
    private SchemaHandler schemeParser = new SplashSchemaHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fixOppoSoftInput();
        setContentView(R.layout.bixin_video_detail_activity);
        fitNavBarColor();
        // Runs before addVideoFragment, which builds the fragment from mItem, mChlid, mSchemeFrom
        // and onlyPlayLocalData.
        parseIntent(getIntent());
        // After a restore the fragment manager already holds the fragment, so it is looked up by
        // tag instead of being added twice.
        if (savedInstanceState == null) {
            addVideoFragment();
        } else {
            videoFragment = (BixinVideoFragment) getSupportFragmentManager().findFragmentByTag("svde");
        }
        if (mSlidingLayout != null) {
            mSlidingLayout.setVerticalSlideEnable(true);
        }
        initReturnSchemes();
        maybeShowWelfareView();
        WelfareTaskReportManager.getInstance().setBusinessId(2200);
    }

    protected void initReturnSchemes() {
        returnSchemes.add("kb_news");
        returnSchemes.add("push");
    }

    /**
     * 功能描述： 解析Intent的参数
     */
    protected void parseIntent(Intent mIntent) {

        if (mIntent != null) {
            // Any exception while reading extras finishes the activity.
            try {
                Bundle bundle = mIntent.getExtras();
                if (bundle != null) {
                    mChlid = bundle.getString("com.tencent_news_detail_chlid");
                    mSchemeFrom = bundle.getString("scheme_from");
                    mItem = bundle.getParcelable("com.tencent.reading.detail");
                    onlyPlayLocalData = bundle.getBoolean("only_play_local_data", false);
                    if ("push".equals(mSchemeFrom)) {
                        playPushItem();
                    }
                }
            } catch (Exception e) {
                finish();
            }
        }
    }

    /**
     * Replaces the shared video cache with just the pushed item, or an empty list if there is
     * none, starting at position 0.
     */
    private void playPushItem() {
        onlyPlayLocalData = true;
        ArrayList<Item> items = new ArrayList<>();
        if (mItem != null) {
            items.add(mItem);
        }
        VideoDataCache.getInstance().setItems(items);
        VideoDataCache.getInstance().setPosition(0);
    }

    /**
     * 如果视频Fragment能拦截用户的上划行为，则上划该详情页不会退出
     */
    @Override
    protected void initSlidingLayout() {
        super.initSlidingLayout();
        RemoteConfigV2 v2 = RemoteConfigHelper.getInstance().getRemoteConfig();
        // Without this config flag the base sliding setup stays as is.
        if (v2 != null && v2.canImmersiveSlideUpQuit()) {
            setSlideDirection(9);
            if (mSlidingLayout != null) {
                mSlidingLayout.setPanelSlideOutListener(new SlidingLayout.PanelSlideOutListener() {
                    @Override
                    public boolean canSlideOut(int direction) {
                        // Sliding out is refused while there is no fragment, or when it says it
                        // cannot exit in that direction.
                        return videoFragment != null && videoFragment.canExit(direction);
                    }
                });
            }
        }
    }

    @Override
    public void onPanelOpened(View view, boolean isBack) {
        super.onPanelOpened(view, isBack);
    }

    /**
     * 添加视频Fragment
     */
    protected void addVideoFragment() {
        try {
            // Article type 116 picks the small-video fragments, the multi-player one when
            // sDisplayFlag is set; other items get the multi-player Bixin fragment when
            // ShareConfig.enabled is set.
            if (mItem != null && TextUtils.equals("116", mItem.getArticletype())) {
                MultiPlayerConfig.applyConfig();
                if (ScreenSizes.sDisplayFlag) {
                    videoFragment = MultiChannelSmallVideolFragment.newInstance(mItem, mChlid, mSchemeFrom, onlyPlayLocalData);
                } else {
                    videoFragment = ChannelSmallVideolFragment.newInstance(mItem, mChlid, mSchemeFrom, onlyPlayLocalData);
                }
            } else {
                MultiBixinVideoSwitch.refreshMultiPlayerState();
                if (ShareConfig.enabled) {
                    videoFragment = MultiBixinVideolFragment.newInstance(mItem, mChlid, mSchemeFrom, onlyPlayLocalData);
                } else {
                    videoFragment = BixinVideoFragment.newInstance(mItem, mChlid, mSchemeFrom, onlyPlayLocalData);
                }
            }
            // Added with tag svde on the back stack; if any step throws, the trace is printed and
            // videoFragment may be left null or unattached.
            if (!videoFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.bixin_video_detail_root, videoFragment, "svde").addToBackStack(null)
                        .commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void quitActivity() {
        // When this is the only activity in the task and it was opened by a schema, leaving goes
        // to the splash video tab instead of the plain quit.
        if (isOnlyMySelfInStack() && parseSchema(getIntent()) != null) {
            backToSplashActivityVideoTab(AppBackUtils.isSlideBack());
        } else {
            super.quitActivity();
        }
    }

    /**
     * A slide back skips the splash schema jump but still finishes; the exit then fades out or
     * uses the normal finish transition.
     */
    public void backToSplashActivityVideoTab(boolean isSlideBack) {
        // 如果不是滑动返回并且是Scheme打开，则返回splash页
        if (!isSlideBack && parseSchema(getIntent()) != null) {
            backToSplashBySchema();
        }
        finish();
        if (shouldFadeOut()) {
            overridePendingTransition(0, R.anim.fade_out_very_fast);
        } else {
            setFinishPendingTransition();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Released after super.finish, on every path that finishes the activity.
        if (null != videoFragment) {
            videoFragment.releaseVideoView();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        this.keyDownPending = true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!this.keyDownPending) {
            return true;
        }
        this.keyDownPending = false;
        // Back order: share panel, comment view, then a back report with code 3 and quitActivity.
        if (event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (videoFragment != null) {
                if (videoFragment.onHideShareView()) {  // 拦截分享隐藏事件
                    return true;
                }
                if (videoFragment.onHideCommentView()) { // 拦截评论页隐藏事件
                    return true;
                }
                DetailBackReporter.reportBossParams(3, videoFragment.getCurrentItem());
                quitActivity();
            }
            // Also reached when videoFragment is null; for push or kb_news, returning false lets
            // the event go on after handleReturn.
            if (isReturnScheme()) { // push或者kb_news的scheme跳转
                RealTimeVideoData.handleReturn(this);
                return false;
            }
            // Any other back release is consumed.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onSlideFinishing() {
        super.onSlideFinishing();
        if (videoFragment != null) {
            // Slide exits report 1 where the back key reports 3.
            DetailBackReporter.reportBossParams(1, videoFragment.getCurrentItem());
        }
    }

    private boolean isReturnScheme() {
        // An empty or null scheme_from is never a return scheme.
        return !TextUtils.isEmpty(mSchemeFrom) && returnSchemes.contains(mSchemeFrom);
    }

    @Override
    public String getBossPageId() {
        return "8";
    }

    public void endThisExternal() {
        endThis();
    }


    public void startThisExternal() {
        startThis();
    }

    public void setItem(Item item) {
        this.mItem = item;
    }

    /**
     * OPPOA33上单独设置软键盘模式
     */
    private void fixOppoSoftInput() {
        // Every other device keeps its default soft input mode.
        if (("OPPOA33").equals(DisplayUtils.getDeviceModel())) {
            getWindow().setSoftInputMode(35);
        }
    }

    @Override
    public String parseSchema(Intent intent) {
        // Schema handling is delegated to a SplashSchemaHandler.
        return schemeParser.parseSchema(intent);
    }

    @Override
    public void backToSplashBySchema() {
        schemeParser.backToSplashBySchema();
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    @Override
    public int getNavBarColor() {
        return Color.BLACK;
    }

    @Override
    public boolean isNavBarLightMode() {
        return false;
    }

    @Override
    protected boolean tryRouterByScheme() {
        return false;
    }
}
