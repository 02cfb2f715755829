package com.tencent.reading.ui.view.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.VideoFormatSize;
import com.tencent.reading.utils.DisplayUtils;

import java.util.List;

/**
 * The cover of the album and detail players: the picture, the play button, and a float label
 * over the player's parent that tells the size of the video.
 */
public class VideoAlbumCover extends CoverView {

    protected Context context;
    protected int coverMaxSize = DisplayUtils.getScreenWidth();
    protected View floatView;
    protected Item item;
    protected String channelId = "";
    protected boolean mIsKuaishou;

    public VideoAlbumCover(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public VideoAlbumCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public VideoAlbumCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    protected void initView(Context context) {
        TextView sizeView = new TextView(context);
        sizeView.setVisibility(GONE);
        sizeView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        floatView = sizeView;
    }

    /**
     * This cover becomes the player's cover, for the given item of the channel.
     */
    public void bind(NewPlayerVideoView playerView, Item item, String channelId) {
        this.item = item;
        this.channelId = channelId == null ? "" : channelId;
        if (playerView != null) {
            playerView.setCover(this);
        }
        attachToParent();
    }

    public void setCoverImage(String url) {
        setCoverImage(url, null);
    }

    public void refreshCover() {
        if (!TextUtils.isEmpty(coverUrl)) {
            String url = coverUrl;
            coverUrl = "";
            setCoverImage(url);
        }
    }

    public void showCover() {
        setVisibility(VISIBLE);
        setCoverImageVisible(true);
        setPlayButtonState(true, MODE_INNER);
    }

    public void setCoverImageClickListner(OnClickListener listener) {
        if (coverImage != null) {
            coverImage.setOnClickListener(listener);
        }
    }

    /**
     * The size label shows the size of the first format that has one.
     */
    public void setVideoSizeInfoData(List<VideoFormatSize> formatSizes) {
        if (!(floatView instanceof TextView)) {
            return;
        }
        String size = "";
        if (formatSizes != null) {
            for (VideoFormatSize formatSize : formatSizes) {
                if (formatSize != null && !TextUtils.isEmpty(formatSize.getFs())) {
                    size = formatSize.getFs();
                    break;
                }
            }
        }
        ((TextView) floatView).setText(size);
        floatView.setVisibility(TextUtils.isEmpty(size) ? GONE : VISIBLE);
    }

    /**
     * Kuaishou videos are portrait: the whole picture shows, not a crop of it.
     */
    public void setmIsKuaishou(boolean isKuaishou) {
        this.mIsKuaishou = isKuaishou;
        if (coverImage != null) {
            coverImage.setScaleType(isKuaishou ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Puts the float label over the player's parent.
     */
    protected void attachToParent() {
        if (floatView != null && floatView.getParent() == null && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent.getParent() instanceof ViewGroup) {
                ((ViewGroup) parent.getParent()).addView(floatView);
            }
        }
    }
}
