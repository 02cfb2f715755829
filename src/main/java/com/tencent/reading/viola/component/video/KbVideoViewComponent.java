/*
 * Viola component that exposes a KbVideoView to JavaScript: it creates the view, binds itself to
 * it, and turns JS methods and DOM properties into calls on the view's playback and controller
 * methods. Events flow back through callbackEvent, which forwards only event names that JavaScript
 * registered with addEvent. One-off queries such as getPlayInfo answer through callbackJavascript.
 * Activity lifecycle hooks pause, detach, resume and finally stop and destroy the host's player,
 * and whether background play is enabled decides where detaching happens.
 */
package com.tencent.reading.viola.component.video;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.video.immersive.helper.ImmersiveVideoUtils;
import com.tencent.viola.annotation.JSMethod;
import com.tencent.viola.annotation.VComponentProp;
import com.tencent.viola.bridge.ViolaBridgeManager;
import com.tencent.viola.core.ViolaInstance;
import com.tencent.viola.ui.baseComponent.VComponent;
import com.tencent.viola.ui.baseComponent.VComponentContainer;
import com.tencent.viola.ui.dom.DomObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KbVideoViewComponent extends VComponent<KbVideoView> {

    private static final String TAG = "KbVideoViewComponent";
    /**
     * Event names registered by JavaScript, without duplicates or empty names; null until the
     * first addEvent, and callbackEvent sends nothing while it is null.
     */
    private List<String> mAddEventType;
    public KbVideoViewComponent(ViolaInstance instance, DomObject node, VComponentContainer parent) {
        super(instance, node, parent);
    }

    public KbVideoViewComponent(ViolaInstance instance, DomObject node, VComponentContainer parent, int type) {
        super(instance, node, parent, type);
    }

    /**
     * Binding here lets the view report states and events back to this component.
     */
    @Override
    protected KbVideoView initComponentHostView(Context context) {
        KbVideoView violaVideoView = new KbVideoView(context);
        violaVideoView.bindComponent(this);
        return violaVideoView;
    }


    /**
     * Converts the options into an Item and plays it from position 0; if conversion fails,
     * playVideo receives null and returns without playing.
     */
    @JSMethod
    public void open(JSONObject result) {
        if (getHostView() != null) {
            getHostView().playVideo(initVideoViewProp(result), 0);
        }
    }

    /**
     * Returns null for a missing host or options, or when "src" does not convert; the remaining
     * options are applied only after a successful conversion.
     */
    private Item initVideoViewProp(JSONObject result) {
        if (getHostView() == null || result == null) {
            return null;
        }
        Item video = null;
        try {
            JSONObject src = result.optJSONObject("src");
            video = ViolaVideoHelper.convertToItem(src);
            if (video == null) {
                return video;
            }
            // Defaults when absent: muted false, disableFullScreen false, resize "contain",
            // controlType 0. They are applied before open calls playVideo, which is when the scale
            // type takes effect.
            boolean muted = result.optBoolean("muted", false);
            setMuted(muted);
            boolean disableFullScreen = result.optBoolean("disableFullScreen", false);
            disableFullScreen(disableFullScreen);
            String resize = result.optString("resize", "contain");
            setScaleType(resize);
            int controlType = result.optInt("controlType", 0);
            setControllerType(controlType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return video;
    }

    @JSMethod
    public void play() {
        if (getHostView() != null) {
            getHostView().playVideo();
        }
    }

    @JSMethod
    public void pause() {
        if (getHostView() != null) {
            getHostView().pausePlayVideo(true);
        }
    }

    @JSMethod
    public void stop() {
        if (getHostView() != null) {
            getHostView().stopPlayVideo();
        }
    }

    /**
     * Replays the current item from 0; playVideo stops an active presenter first.
     */
    @JSMethod
    public void replay() {
        if (getHostView() != null) {
            getHostView().playVideo(getHostView().getCurrentItem(), 0);
        }
    }

    @JSMethod
    public void seek(float seconds) {
        if (getHostView() == null || getHostView().getPlayerPresenter() == null) {
            return;
        }
        // Seconds become whole milliseconds by truncation: 1.5 gives 1500 and 2.0004 gives 2000.
        int millions = (int) (seconds * 1000);
        getHostView().getPlayerPresenter().seekTo(millions);
    }

    /**
     * Requests landscape here, or portrait in exitFullScreen, through onSetControllerMode, which
     * does nothing when the view is already in that mode.
     */
    @JSMethod
    public void fullLandspaceScreen() {
        if (getHostView() != null) {
            getHostView().onSetControllerMode(1);
        }
    }

    @JSMethod
    public void exitFullScreen() {
        if (getHostView() != null) {
            getHostView().onSetControllerMode(0);
        }
    }

    /**
     * Returns without any callback when there is no host or presenter; "state" uses the PLAY_STATE
     * numbers from getPlayerState.
     */
    @JSMethod
    public void getPlayInfo(String callbackId) {
        if (getHostView() == null || getHostView().getPlayerPresenter() == null) {
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put("state", getHostView().getPlayerState());
            // Milliseconds become seconds with the fraction kept, so a position of 2999 ms reports
            // 2.999.
            payload.put("currentTime", getHostView().getPlayerPresenter().getCurrentPosition() / 1000f);
            payload.put("totalTime", getHostView().getPlayerPresenter().getDuration() / 1000f);
            JSONObject sizeJson = new JSONObject();
            sizeJson.put("width", ImmersiveVideoUtils.getRenderViewWidth(getHostView()));
            sizeJson.put("height", ImmersiveVideoUtils.getRenderViewHeight(getHostView()));
            payload.put("videoSize", sizeJson);
            callbackJavascript(callbackId, payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each recognised key with the expected type goes to its setter; the base class is still
     * called for every key, including unknown ones and wrong types.
     */
    @Override
    protected boolean setProperty(String key, Object param) {
        if (TextUtils.equals("src", key) && param instanceof JSONObject) {
            setVideoInfo((JSONObject) param);
        }
        if (TextUtils.equals("muted", key) && param instanceof Boolean) {
            setMuted((boolean) param);
        }
        if (TextUtils.equals("resize", key) && param instanceof String) {
            setScaleType((String) param);
        }
        if (TextUtils.equals("controlType", key) && param instanceof Integer) {
            setControllerType((int) param);
        }
        if (TextUtils.equals("disableFullScreen", key) && param instanceof Boolean) {
            disableFullScreen((boolean) param);
        }
        // autoPlay true plays through playVideo(), which starts the current item from 0 when idle,
        // so it needs "src" to have set an item already; false does nothing.
        if (TextUtils.equals("autoPlay", key) && param instanceof Boolean) {
            boolean autoPlay = (boolean) param;
            if (autoPlay && getHostView() != null) {
                getHostView().playVideo();
            }
        }
        return super.setProperty(key, param);
    }

    /**
     * Sets the item without playing it; a src that does not convert leaves the previous item in
     * place.
     */
    @VComponentProp(name = "src")
    public void setVideoInfo(JSONObject src) {
        Item video = ViolaVideoHelper.convertToItem(src);
        if (getHostView() != null && video != null) {
            getHostView().setCurrentItem(video);
        }
    }

    @VComponentProp(name = "muted")
    public void setMuted(boolean muted) {
        //是否静音,设置底部进度条声音状态
        if (getHostView() != null && getHostView().getConvertControllerView() != null && getHostView().getConvertControllerView().getBottomBar() != null) {
            getHostView().getConvertControllerView().getBottomBar().setVoiceState(muted);
        }
    }

    /**
     * Only "contain" (0) and "cover" (2) are mapped; other strings keep the previous value.
     */
    @VComponentProp(name = "resize")
    public void setScaleType(String scaleType) {
        if (getHostView() == null) {
            return;
        }
        if (TextUtils.equals(scaleType, "contain")) {
            //0 自适应
            getHostView().setScaleTypeProp(0);
        } else if (TextUtils.equals(scaleType, "cover")) {
            //2 铺满窗口
            getHostView().setScaleTypeProp(2);
        }
    }

    @VComponentProp(name = "controlType")
    public void setControllerType(int type) {
        //设置底部进度条显示类型 目前0，1，2
        if (getHostView() != null) {
            getHostView().setControllerShowType(type);
        }
    }

    @VComponentProp(name = "disableFullScreen")
    public void disableFullScreen(boolean disableFullScreen) {
        //是否禁用全屏，底部进度条更新状态
        if (getHostView() != null && getHostView().getConvertControllerView() != null) {
            getHostView().getConvertControllerView().setBottomBarState(disableFullScreen);
        }
    }

    @VComponentProp(name = "timeInterval")
    public void timeupdateRate(float rate) {
        //无需实现
    }

    /**
     * Remembers the name for callbackEvent and always registers it with the base class too.
     */
    @Override
    public void addEvent(String eventName) {
        if (mAddEventType == null) {
            mAddEventType = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(eventName) && !mAddEventType.contains(eventName)) {
            mAddEventType.add(eventName);
        }
        super.addEvent(eventName);
    }

    /**
     * Nothing is sent when the component has no instance.
     */
    public void callbackJavascript(String callbackId, Object result) {
        if (mInstance != null) {
            ViolaBridgeManager.getInstance().callbackJavascript(
                    mInstance.getInstanceId(), "",
                    "callback", callbackId, result, true);
        }
    }

    /**
     * Events that JavaScript did not register are dropped.
     */
    public void callbackEvent(String type, Object arg, Object arg2) {
        if (mAddEventType == null) {
            return;
        }
        boolean isContainsEventType = false;
        for (int i = 0; i < mAddEventType.size(); i++) {
            if (TextUtils.equals(mAddEventType.get(i), type)) {
                isContainsEventType = true;
                break;
            }
        }
        if (!isContainsEventType) {
            return;
        }
        //未传参数时默认使用[ref, type]
        if (arg == null) {
            // Example: with ref r and type "stateChange" the default argument is [r,
            // "stateChange"]; with no ref it is just ["stateChange"].
            JSONArray params = new JSONArray();
            arg = params;
            if (getDomObject() != null) {
                String ref = getDomObject().getRef();
                if (ref != null) {
                    params.put(ref);
                }
            }
            params.put(type);
        }
        fireEvent(type, arg, arg2);
    }

    /**
     * Builds {state, videoSize: {width, height}}, adds "message" only for the error state, and
     * sends it as a "stateChange" event; nothing is sent without a host view.
     */
    public void stateChangeEvent(int playerStatus, String errorMessage) {
        if (getHostView() == null) {
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put("state", playerStatus);
            if (playerStatus == KbVideoView.PLAY_STATE_ERROR) {
                payload.put("message", errorMessage);
            }
            JSONObject sizeJson = new JSONObject();
            sizeJson.put("width", ImmersiveVideoUtils.getRenderViewWidth(getHostView()));
            sizeJson.put("height", ImmersiveVideoUtils.getRenderViewHeight(getHostView()));
            payload.put("videoSize", sizeJson);
            callbackEvent("stateChange", null, payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 底部进度条显示状态改变
     */
    public void onControllerVisibleChange(boolean visible) {
        callbackEvent(visible ? "stateVisible" : "stateHidden", null, null);
    }

    /**
     * An automatic resume restarts playback only if it was running and the user had not paused it.
     */
    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (getHostView() != null) {
            getHostView().resumePlayVideo(false);
        }
    }

    /**
     * Without background play the player is detached here, before the automatic pause; with it,
     * detaching waits until onActivityStop.
     */
    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (getHostView() != null) {
            if (!DeviceUtils.isBackgroundPlayEnabled() && getHostView().getPlayerPresenter() != null) {
                getHostView().getPlayerPresenter().detach();
            }
            getHostView().pausePlayVideo(false);
        }
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        if (getHostView() != null) {
            if (DeviceUtils.isBackgroundPlayEnabled() && getHostView().getPlayerPresenter() != null) {
                getHostView().getPlayerPresenter().detach();
            }
        }
    }

    @Override
    public void onActivityDestroy() {
        // The host's player is stopped and released before the base class handles destruction.
        if (getHostView() != null && getHostView().getPlayerPresenter() != null) {
            getHostView().getPlayerPresenter().stop();
            getHostView().destroy();
        }
        super.onActivityDestroy();
    }

    /**
     * 消费返回事件
     */
    @Override
    public boolean consumeBackKeyEvent() {
        // The host view gets the back key first and consumes it to leave landscape; otherwise the
        // base class decides.
        if (getHostView() != null && getHostView().consumeBackKeyEvent()) {
            return true;
        }
        return super.consumeBackKeyEvent();
    }

    @JSMethod
    public void preplay() {
        //无需实现
    }

    public void volumeChange() {
        //无需实现
    }

}
