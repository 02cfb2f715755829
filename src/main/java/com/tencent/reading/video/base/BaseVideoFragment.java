/*
 * Base for video detail pages: it lazily builds its presenter, detaches the player when the page
 * hides or stops, and switches the activity between portrait and landscape. An
 * OrientationEventListener maps device tilt to a requested orientation through setContentMode(int,
 * int), which asks the activity for that orientation and reports the change;
 * onConfigurationChanged then records the resulting contentMode. Auto rotation runs only while
 * screenLocked is false and the system auto-rotate setting is on. screenLocked starts true unless
 * remote config enables video orientation.
 */
package com.tencent.reading.video.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;

import com.tencent.reading.boss.PageTracker;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.detail.AbsDetailFragment;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.renews.network.http.common.NetStatusReceiver;

public abstract class BaseVideoFragment<P extends VideoContract.VideoPresenter> extends AbsDetailFragment implements
        VideoContract.VideoView2<P>, NetStatusReceiver.NetStatusListener {

    /**
     * 当前的播放模式：竖屏(0)，横屏(1)
     */
    private int contentMode = 0;

    /**
     * The last orientation the tilt listener asked of the activity; setContentMode(int, int)
     * returns early when the same value is asked for again.
     */
    protected int requestedContentMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    private P presenter;

    /**
     * 是否锁屏状态
     */
    protected boolean screenLocked;

    /**
     * Created by initListeners, enabled in onShow, disabled in onHide and dropped in onDestroy.
     */
    protected OrientationEventListener orientationListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
        // A missing config leaves the screen locked, so tilt never rotates it until
        // onLockScreenClick unlocks it.
        screenLocked = !(config !=null && config.enableVideoOrientationDetail());
    }

    @Override
    public void onConfigurationChanged(Configuration config){
        super.onConfigurationChanged(config);
        // Orientations other than portrait and landscape, such as undefined, leave contentMode
        // unchanged.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT){
            onConfigurationChanged(true);
        }else if(config.orientation == Configuration.ORIENTATION_LANDSCAPE){
            onConfigurationChanged(false);
        }
    }

    @Override
    public void onStatusChanged(int newStatus, int oldStatus, int extra1, int extra2) {
    }

    @Override
    public void onShow() {
        super.onShow();
        if(orientationListener!=null && orientationListener.canDetectOrientation()){
            // Re-enabled only when the sensor can detect orientation.
            orientationListener.enable();
        }
    }

    @Override
    public void onHide(boolean onKeyguardShowed) {
        super.onHide(onKeyguardShowed);
        // Phones detach the player on hide; tablets wait for onStop instead.
        if (!DeviceUtils.isTablet()) {
            getPresenter().getVideoManager().getPlayer().detach();
        }
        if(orientationListener!=null){
            orientationListener.disable();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (DeviceUtils.isTablet()) {
            getPresenter().getVideoManager().getPlayer().detach();
        }
    }

    @Override
    public void onDestroy() {
        if(orientationListener!=null){
            orientationListener.disable();
            orientationListener = null;
        }

        // The presenter is released before super.onDestroy; getPresenter creates one here if none
        // was built yet.
        getPresenter().release();
        super.onDestroy();
    }

    @Override
    public void reportSceneChange() {

    }

    /**
     * Called when a video of this page starts playing; pages add their own play reports.
     */
    protected void reportPlayStart() {
    }

    public P getPresenter(){
        // Built on first use by initPresenter and kept for the life of the fragment.
        if(presenter==null){
            presenter = initPresenter();
        }
        return presenter;
    }

    public void onConfigurationChanged(boolean isPortrait) {
        // 屏幕方向变了，联动修改当前内容模式
        contentMode = isPortrait ? 0 : 1;
    }

    public void setContentMode(int contentMode) {
        // Only requests a new orientation; contentMode itself changes later, when
        // onConfigurationChanged reports the rotation. Values other than 0 and 1 do nothing.
        if (contentMode != this.contentMode){
            if (getContext() instanceof Activity){
                // 设置横/竖屏，0：竖屏，1：横屏
                if (contentMode == 0){
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else if(contentMode == 1){
                    ((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        }
    }

    /**
     * 跟随物理旋转 设置横竖屏 - 切换播放方向
     * @param contentMode 需要的内容方向模式：竖屏、横屏
     * @param requestedContentMode 需要的物理设备设置：竖屏、横屏、竖屏反转、横屏反转
     */
    public void setContentMode(int contentMode, int requestedContentMode){
        // Repeated requests for the same orientation are ignored.
        if(requestedContentMode==this.requestedContentMode){
            return;
        }
        if (getContext() instanceof Activity){
            boolean needUploadContent = true;
            // 设置横/竖屏
            if(requestedContentMode==ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    ||requestedContentMode==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                ((Activity)getContext()).setRequestedOrientation(requestedContentMode);
            }else if(requestedContentMode == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT){
                // 反向竖屏不切换，也不上报
                needUploadContent = false;
            }else{
                // Portrait goes through setContentMode(int), which skips the request when
                // contentMode is already portrait.
                setContentMode(contentMode);
            }

            // 上报横竖屏操作
            if(needUploadContent && getPresenter()!=null){
                Item item = getPresenter().getItem();
                ElementAreaReport.create().setArea("list_article").withParams(BossCommonParams.getCommonParams())
                        .setElement(ElementInfoBuilder.buildElementInfo(item)).send();
            }
        }
    }

    /**
     * 内容窗口模式，横屏、竖屏
     */
    public int getContentMode(){
        return contentMode;
    }

    public String getChannelId() {
        // Falls back to the tracker's current page when chlid is empty.
        return !TextUtils.isEmpty(chlid) ? chlid: PageTracker.getCurrentPage();
    }

    /**
     * 监听重力感应，旋转屏幕
     */
    public void initListeners(){
        orientationListener = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int degrees) {
                if(canOrientationChanged(degrees)){
                    // Bands are 330 to 359 and 0 to 30 for portrait, 250 to 290 for landscape, 70
                    // to 110 for reverse landscape and 160 to 200 for reverse portrait; angles
                    // between bands, such as 45, change nothing. For example, 265 degrees while
                    // requestedContentMode is portrait calls setContentMode(1, LANDSCAPE) and then
                    // records LANDSCAPE.
                    if( (degrees>=0&&degrees<=30) || (degrees>=330)){
                        //设置竖屏
                        if(requestedContentMode!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                            // setContentMode is called before requestedContentMode is updated,
                            // because it returns early when the two already match.
                            setContentMode(0,ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            requestedContentMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        }
                    }else if((degrees>=250&&degrees<=290)) {
                        //设置正向的横屏
                        if(requestedContentMode!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                            setContentMode(1,ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            requestedContentMode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        }
                    }else if((degrees>=70&&degrees<=110)) {
                        //设置反向的横屏
                        if(requestedContentMode!=ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE){
                            setContentMode(1,ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            requestedContentMode = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        }
                    } else if((degrees>=160&&degrees<=200)){
                        //反向的竖屏
                        if(requestedContentMode != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT){
                            // Reverse portrait is recorded, but setContentMode neither rotates nor
                            // reports for it.
                            setContentMode(0,ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                            requestedContentMode = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                        }
                    }
                }
            }
        };
        // On devices without an orientation sensor, the listener is left disabled.
        if(orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    /**
     * 是否可以自动旋转屏幕
     */
    public boolean canOrientationChanged(int degree){
        // -1 is OrientationEventListener's unknown orientation, reported when the device lies
        // flat.
        if(orientationListener==null||degree==-1){
           return false;
        }
        if(screenLocked){
            return false;
        }
        int autoRotateOn = 0;
        try {
            // Reads the system auto-rotate switch; a missing setting is treated as off.
            autoRotateOn = Settings.System.getInt(Application.getInstance().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
        if(autoRotateOn==0){
            return false;
        }
        return true;
    }

    /**
     * 锁屏
     */
    public void onLockScreenClick(boolean isLocked) {
        // Locking takes effect on the next sensor event, since canOrientationChanged checks it
        // each time.
        this.screenLocked = isLocked;
    }

    public boolean isLockedScreen(){
        return screenLocked;
    }

    public boolean consumeBackKeyEvent(){
        return false;
    }

    /**
     * 初始化视图
     */
    public abstract void initViews(View root);

    public abstract void initData();

    public abstract P initPresenter();

}
