package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.ui.componment.AsyncImageView;

/**
 * The video cell of a comment: shows the cover of the video attached to the comment. setData
 * takes the video with the article it belongs to and the page it is shown on; getImageData then
 * fetches the cover into the cell.
 */
public class PinsVideoDetailView extends android.widget.FrameLayout {
    private AsyncImageView coverImage;
    private VideoInfo video;

    public PinsVideoDetailView(Context context) {
        super(context);
        init(context);
    }

    public PinsVideoDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PinsVideoDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        coverImage = new AsyncImageView(context);
        addView(coverImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The video to show. The cell shows the cover only and never plays by itself, so the article,
     * the page name and the play flag need no keeping here.
     */
    public void setData(VideoInfo video, Item item, String from, boolean autoPlay) {
        this.video = video;
    }

    /** Loads the cover of the video given to setData. */
    public void getImageData() {
        coverImage.setUrl(video != null ? video.getImg() : null);
    }
}
