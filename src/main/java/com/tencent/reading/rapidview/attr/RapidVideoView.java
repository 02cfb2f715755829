/*
 * Configures a KbVideoView from layout attributes and list data, and forwards lifecycle events to
 * it. Eleven setters in a static table handle autoplay flags, mute options, aspect ratio and four
 * playback callbacks; the callback setters wrap an action string in an Action0 that runs it
 * through the view's TaskCenter. applyAttributes then reads channel id, position, click area,
 * item, outer-card flag, play controller and scroll dispatcher from the data binder, hides the
 * view when no item is bound, and keeps one attach-state listener per parser. The autoPlay field
 * links setters within one pass and is cleared at the end of applyAttributes. onStart, onPause,
 * onStop and onDestroy call the view's matching methods.
 */
package com.tencent.reading.rapidview.attr;

import android.content.Context;
import android.view.View;

import com.tencent.rapidview.data.Var;
import com.tencent.rapidview.deobfuscated.IRapidView;
import com.tencent.rapidview.parser.BaseViewParser;
import com.tencent.rapidview.parser.ViewParser;
import com.tencent.rapidview.task.TaskCenter;
import com.tencent.rapidview.utils.StringUtils;
import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.rapidview.binding.LifecycleEventBinder;
import com.tencent.reading.rapidview.binding.RapidVisibilityListener;
import com.tencent.reading.rapidview.container.ScrollEventDispatcher;
import com.tencent.reading.rapidview.view.impl.KbVideoView;
import com.tencent.reading.ui.view.player.VideoPlayer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Subscription;
import rx.functions.Action0;

public class RapidVideoView extends BaseViewParser {

    /**
     * Set by the isautoplay setter during a pass; while true, the wifi and forced autoplay setters
     * do nothing, and applyAttributes clears it so the next pass starts fresh.
     */
    private boolean autoPlay = false;
    // 设置是否需要在wifi下自动播放
    private static class AutoPlayWifiSetter implements ViewParser.Setter {

        public AutoPlayWifiSetter() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var var) {
            // Order-dependent: if isautoplay was applied earlier in the same pass this value is
            // dropped; if it comes later, both calls reach the view.
            if (((RapidVideoView)parser).autoPlay) {
                return;
            }
            ((KbVideoView) object).setIsAutoPlayWifi(var.getBoolean());
        }

    }

    // 设置是否强制自动播放
    private static class ForceAutoPlaySetter implements ViewParser.Setter {

        public ForceAutoPlaySetter() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var var) {
            if (((RapidVideoView)parser).autoPlay) {
                return;
            }
            ((KbVideoView) object).setIsForceAutoPlay(var.getBoolean());
        }

    }

    // 设置是否可以自动播放
    private static class IsAutoPlaySetter implements ViewParser.Setter {

        public IsAutoPlaySetter() {
        }

        /**
         * Setting the flag first makes any wifi or force setter that runs later in this pass skip
         * its call.
         */
        @Override
        public void apply(ViewParser parser, Object object, Var var) {
            ((RapidVideoView)parser).autoPlay = true;
            ((KbVideoView) object).setIsAutoPlay(var.getInt());
        }

    }

    private static class StartActionSetter implements ViewParser.Setter {

        public StartActionSetter() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var var) {
            // The action string is captured as-is and split only when the view fires the callback.
            final String action = var.getString();
            // Without a rapid view or task center no callback is installed and the view keeps
            // whatever it had.
            if (parser.rapidView == null) {
                return;
            }
            final TaskCenter taskCenter = parser.rapidView.getParser().getTaskCenter();
            if (taskCenter == null) {
                return;
            }
            ((KbVideoView) object).setOnVideoStartAction(new Action0() {
                @Override
                public void call() {
                    // Split again on every invocation, then the list is passed to the task center
                    // captured at setup.
                    List<String> actions = StringUtils.splitToList(action);
                    taskCenter.run(actions);
                }
            });
        }

    }

    /**
     * Same capture-and-run pattern as the start action, installed as the pause callback.
     */
    private static class PauseActionSetter implements ViewParser.Setter {

        public PauseActionSetter() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var var) {
            final String action = var.getString();
            if (parser.rapidView == null) {
                return;
            }
            final TaskCenter taskCenter = parser.rapidView.getParser().getTaskCenter();
            if (taskCenter == null) {
                return;
            }
            ((KbVideoView) object).setOnVideoPauseAction(new Action0() {
                @Override
                public void call() {
                    List<String> actions = StringUtils.splitToList(action);
                    taskCenter.run(actions);
                }
            });
        }

    }

    /**
     * Same pattern again, installed as the stop callback.
     */
    private static class StopActionSetter implements ViewParser.Setter {

        public StopActionSetter() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var var) {
            final String action = var.getString();
            if (parser.rapidView == null) {
                return;
            }
            final TaskCenter taskCenter = parser.rapidView.getParser().getTaskCenter();
            if (taskCenter == null) {
                return;
            }
            ((KbVideoView) object).setOnVideoStopAction(new Action0() {
                @Override
                public void call() {
                    List<String> actions = StringUtils.splitToList(action);
                    taskCenter.run(actions);
                }
            });
        }

    }

    /**
     * Same pattern again, installed as the completion callback.
     */
    private static class CompleteActionSetter implements ViewParser.Setter {

        public CompleteActionSetter() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var var) {
            final String action = var.getString();
            if (parser.rapidView == null) {
                return;
            }
            final TaskCenter taskCenter = parser.rapidView.getParser().getTaskCenter();
            if (taskCenter == null) {
                return;
            }
            ((KbVideoView) object).setOnVideoCompleteAction(new Action0() {
                @Override
                public void call() {
                    List<String> actions = StringUtils.splitToList(action);
                    taskCenter.run(actions);
                }
            });
        }

    }

    private static class AspectRatioSetter implements ViewParser.Setter {

        public AspectRatioSetter() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var var) {
            // Applied directly to the view when the setter runs.
            float ratio = var.getFloat();
            ((KbVideoView)object).setAspectRatio(ratio);
        }

    }

    private static class FollowContextMuteSetter implements ViewParser.Setter {

        public FollowContextMuteSetter() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var var) {
            ((KbVideoView)object).setFollowContextVideoMute(var.getBoolean());
        }

    }

    private static class InitialMuteSetter implements ViewParser.Setter {

        public InitialMuteSetter() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var var) {
            ((KbVideoView)object).setInitialMuteState(var.getBoolean());
        }

    }

    private static class IsNewsDetailSetter implements ViewParser.Setter {

        public IsNewsDetailSetter() {
        }

        @Override
        public void apply(ViewParser parser, Object object, Var var) {
            ((KbVideoView)object).setIsNewsDetail(var.getBoolean());
        }

    }

    private static Map<String, ViewParser.Setter> handlers;
    private Subscription subscription;
    static {
        try {
            // A failure creating one setter skips every later put, leaving those keys to the
            // parent lookup.
            handlers = new ConcurrentHashMap<String, ViewParser.Setter>();
            handlers.put("autoplaywifi", AutoPlayWifiSetter.class.newInstance());
            handlers.put("forceautoplay", ForceAutoPlaySetter.class.newInstance());
            handlers.put("isautoplay", IsAutoPlaySetter.class.newInstance());
            handlers.put("startaction", StartActionSetter.class.newInstance());
            handlers.put("pauseaction", PauseActionSetter.class.newInstance());
            handlers.put("stopaction", StopActionSetter.class.newInstance());
            handlers.put("completeaction", CompleteActionSetter.class.newInstance());
            handlers.put("aspectratio", AspectRatioSetter.class.newInstance());
            handlers.put("followcontextmute", FollowContextMuteSetter.class.newInstance());
            handlers.put("initialmute", InitialMuteSetter.class.newInstance());
            handlers.put("isnewsdetail", IsNewsDetailSetter.class.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected ViewParser.AttrSetter findSetter(String key, IRapidView rapidView) {
        if (rapidView == null || key == null) {
            return null;
        }
        // Registered keys first, then the parent parser.
        ViewParser.Setter setter = handlers.get(key);
        if (setter != null) {
            return setter;
        } else {
            return super.findSetter(key, rapidView);
        }
    }

    /**
     * Created on the first applyAttributes and added to the view once; later passes only update
     * its keys, and onDestroy removes it.
     */
    private RapidVisibilityListener attachListener;

    private String getChannelTag(Context context) {
        // Only a SplashActivity context yields the current tab type from NavigateManager; a null
        // or any other context gives an empty string.
        if (null == context) {
            return "";
        }
        if (context instanceof SplashActivity) {
            return NavigateManager.getCurrentTabType();
        }
        return "";
    }

    /**
     * Last item read from the data binder; null when nothing is bound under "p-item_info".
     */
    private Item item;

    @Override
    protected void applyAttributes() {
        super.applyAttributes();
        if (rapidView == null) {
            return;
        }
        if (rapidView.getView() == null) {
            return;
        }
        KbVideoView videoView = (KbVideoView) rapidView.getView();
        // hack: 避免重复注册
        if (null == subscription && !(videoView.getContext() instanceof SplashActivity)) {
            // Made once per parser and skipped entirely when the view lives in a SplashActivity.
            subscription = LifecycleEventBinder.bindLifecycle(getContext(), this);
        }
        // One variable is reused for the channel id, position and item lookups; each value is read
        // before the variable is overwritten.
        Var var = dataBinder.lookupVar("p-channel_id");
        String currentChannelId = var.getString();
        var = dataBinder.lookupVar("p-position");
        int index = var.getInt();
        Var clickAreaVar = dataBinder.lookupVar("p-click_area");
        AdReportEvents.ClickArea clickArea = (AdReportEvents.ClickArea) clickAreaVar.getObject();
        videoView.setChannelId(currentChannelId);
        videoView.setPosition(index);
        videoView.setClickArea(clickArea);
        var = dataBinder.lookupVar("p-item_info");
        item = (Item) var.getObject();
        Var isOutCard = dataBinder.lookupVar("p-is_outer_card");
        boolean outerCard = isOutCard.getBoolean();
        Var contextPlayController = dataBinder.lookupVar("p-context_play_controller");
        VideoPlayer videoPlayer = (VideoPlayer) contextPlayController.getObject();
        videoView.setIsOuterCard(outerCard);
        videoView.setContextPlayController(videoPlayer);
        // A null item hides the view with GONE so it takes no layout space; a bound item
        // explicitly sets VISIBLE, undoing an earlier GONE on the same view.
        if (item != null) {
            videoView.setItem(item);
            videoView.setVisibility(View.VISIBLE);
        } else {
            videoView.setVisibility(View.GONE);
        }

        Var scrollEventDispatcher = dataBinder.lookupVar("p-scroll_event_dispatcher");
        // instanceof also rejects a null object, so the dispatcher is set only when one of that
        // type is bound.
        if (scrollEventDispatcher.getObject() instanceof ScrollEventDispatcher) {
            videoView.setScrollEventDispatcher((ScrollEventDispatcher) scrollEventDispatcher.getObject());
        }
        // On later passes the same listener gets fresh tab and channel keys instead of a second
        // listener being added.
        if (null == attachListener) {
            attachListener = new RapidVisibilityListener(this, getChannelTag(context), currentChannelId);
            videoView.addOnAttachStateChangeListener(attachListener);
        } else {
            attachListener.updateKeys(getChannelTag(context), currentChannelId);
        }
        // Cleared so that an isautoplay value from this pass does not block the wifi and force
        // setters next time.
        autoPlay = false;
    }

    private KbVideoView getVideoView () {
        // Null until a view has been created; the lifecycle methods below check for that before
        // forwarding.
        if(rapidView == null || rapidView.getView() == null){
            return null;
        }
        KbVideoView videoView = (KbVideoView) rapidView.getView();
        return videoView;
    }

    @Override
    protected void onStart() {
        // Each lifecycle method calls the parent first, then forwards to the view when one exists.
        super.onStart();
        KbVideoView videoView = getVideoView();
        if (null != videoView) {
            videoView.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        KbVideoView videoView = getVideoView();
        if (null != videoView) {
            videoView.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        KbVideoView videoView = getVideoView();
        if (null != videoView) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KbVideoView videoView = getVideoView();
        if (null != videoView) {
            // Destroys the player, then detaches the listener added in applyAttributes.
            videoView.destroy();
            videoView.removeOnAttachStateChangeListener(attachListener);
        }
    }
}
