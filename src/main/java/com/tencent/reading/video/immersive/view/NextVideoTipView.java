/*
 * Inflates a "next video" card with a cover image, a title, a play icon and a close icon, and
 * handles taps on all four. A tap on the close icon hides the card. A tap on the cover, play icon
 * or title calls onClickPlay(true) on the registered listener, if there is one. Taps that
 * DisplayUtils.isFastClick reports as too quick are dropped. setData fills in the title and cover,
 * and isTipVisible reports the flag that the overridden setVisibility keeps.
 */
package com.tencent.reading.video.immersive.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;

public class NextVideoTipView extends FrameLayout implements View.OnClickListener {
    private AsyncImageView coverView;
    private Bitmap defaultCover;
    public NextVideoTipListener listener;
    private IconFont closeIcon;
    private IconFont playIcon;
    private TextView titleView;
    /**
     * Starts false, so isTipVisible returns false until setVisibility is called for the first
     * time.
     */
    private boolean visible;

    public interface NextVideoTipListener {
        void onClickPlay(boolean isNext);
    }

    public NextVideoTipView(Context context) {
        this(context, (AttributeSet) null);
    }

    public NextVideoTipView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NextVideoTipView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.visible = false;
        // The child views must be bound here before any call to setData or onClick touches them.
        initView();
    }

    public void initView() {
        inflate(getContext(), R.layout.view_video_next_tip, this);
        this.coverView = (AsyncImageView) findViewById(R.id.video_next_tip_iv);
        this.playIcon = (IconFont) findViewById(R.id.video_next_tip_play_if);
        this.closeIcon = (IconFont) findViewById(R.id.video_next_tip_close_if);
        this.titleView = (TextView) findViewById(R.id.video_next_tip_title_tv);
        this.coverView.setOnClickListener(this);
        this.playIcon.setOnClickListener(this);
        this.closeIcon.setOnClickListener(this);
        this.titleView.setOnClickListener(this);
    }

    public void onClick(View view) {
        // When the click is reported as fast, the tap is ignored completely, and that includes the
        // close icon.
        if (!DisplayUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.video_next_tip_close_if:
                    // The overridden setVisibility is used, so the visible flag is
                    // cleared as well.
                    setVisibility(View.GONE);
                    return;
                // Reached by the cover, play icon and title, since those are the other children
                // wired in initView.
                default:
                    NextVideoTipListener nextVideoTipListener = this.listener;
                    if (nextVideoTipListener != null) {
                        nextVideoTipListener.onClickPlay(true);
                        return;
                    }
                    return;
            }
        }
    }

    public void setData(Item data) {
        String url;
        // The default cover is decoded on the first setData and reused for later items as the
        // placeholder bitmap.
        if (this.defaultCover == null) {
            this.defaultCover = BitmapLoader.loadBitmap(R.drawable.default_big_logo, 0, 0);
        }
        // A null item leaves the previous title and cover in place.
        if (data != null) {
            this.titleView.setText(data.getTitle());
            String coverUrl = VideoItemHelper.getCoverUrl(data);
            if (TextUtils.isEmpty(coverUrl)) {
                url = "";
            } else {
                url = coverUrl;
            }
            this.coverView.setUrl(ImageUrlBuilder.build(url, (String) null, this.defaultCover, R.drawable.default_big_logo).getUrl());
        }
    }

    /**
     * Every visibility change, including the one from the close tap, goes through here and updates
     * the flag.
     */
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // INVISIBLE and GONE both count as hidden.
        this.visible = visibility == 0;
    }

    public boolean isTipVisible() {
        return this.visible;
    }

    /**
     * Replaces any earlier listener, and null turns off play callbacks.
     */
    public void setNextVideoTipViewListener(NextVideoTipListener nextVideoTipListener) {
        this.listener = nextVideoTipListener;
    }
}
