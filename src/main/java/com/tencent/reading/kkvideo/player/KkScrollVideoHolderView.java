package com.tencent.reading.kkvideo.player;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.ui.view.ScrollVideoHolderView;

/** The shared list player of the video channels; it knows the channel tag of the list it serves. */
public class KkScrollVideoHolderView extends ScrollVideoHolderView {

    protected String rssContentTag;

    public KkScrollVideoHolderView(Context context) {
        super(context);
    }

    public KkScrollVideoHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KkScrollVideoHolderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRssContentTag(String rssContentTag) {
        this.rssContentTag = rssContentTag;
    }

    public String getRssContentTag() {
        return rssContentTag;
    }

    /** The player view's state, or -1 without a player. */
    public int getCurrentViewState() {
        if (playerController == null || playerController.getPlayerView() == null) {
            return -1;
        }
        return playerController.getPlayerView().getViewState();
    }
}
