package com.tencent.reading.rapidview.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.tencent.rapidview.data.Var;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rapidview.binding.ItemVarBuilder;
import com.tencent.reading.ui.view.player.VideoPlayer;

import java.util.Map;

/**
 * The ad floating over a playing video. The video item's "video-float" ads are keyed by the play
 * second they are due at; as the video plays, the latest due ad is shown over the player.
 */
public class VideoPlayerFloatAdLayout extends DynamicAdLayout {

    private Item videoItem;
    private String channelId;
    private int position;
    private boolean darkMode;
    private Item shownAd;
    private boolean attachedToParent = false;

    public VideoPlayerFloatAdLayout(Context context) {
        super(context);
    }

    public VideoPlayerFloatAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the layout, hidden, over the parent's content; only once. */
    public void attachToParent(ViewGroup parent) {
        if (parent == null || attachedToParent) {
            return;
        }
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        attachedToParent = true;
        setVisibility(GONE);
    }

    /** Takes the float ads of a newly played video item. */
    public void loadAd(Item item, String channelId, int position, boolean darkMode) {
        if (item != videoItem) {
            release();
        }
        this.videoItem = item;
        this.channelId = channelId;
        this.position = position;
        this.darkMode = darkMode;
    }

    /** Shows the ad due at the played second, if it is not the one shown already. */
    public void updateProgress(long progress, long duration, VideoPlayer playerController) {
        Map<Long, Item> ads = videoItem != null && videoItem.videoDetailAds != null
                ? videoItem.videoDetailAds.get("video-float") : null;
        if (ads == null || ads.isEmpty()) {
            return;
        }
        long playedSeconds = progress / 1000;
        Item due = null;
        long dueAt = -1;
        for (Map.Entry<Long, Item> entry : ads.entrySet()) {
            long at = entry.getKey() == null ? -1 : entry.getKey();
            if (at >= 0 && at <= playedSeconds && at > dueAt) {
                dueAt = at;
                due = entry.getValue();
            }
        }
        if (due == null || due == shownAd) {
            return;
        }
        Map<String, Var> vars = ItemVarBuilder.createSearchVars(videoItem, channelId, position, null);
        vars.put("p-context_play_controller", new Var(playerController));
        vars.put("p-dark_mode", new Var(darkMode));
        boolean shown = show(due, vars);
        shownAd = shown ? due : null;
        if (shown) {
            bringToFront();
        }
        setVisibility(shown ? VISIBLE : GONE);
    }

    @Override
    public void release() {
        super.release();
        shownAd = null;
        setVisibility(GONE);
    }
}
