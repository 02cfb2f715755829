/*
 * Row that links to a long video, showing a title beside a video icon loaded from a URL. It
 * follows the same construction path as the other link rows, but init is private here, so
 * subclasses can change setup only through initViews. A getter exposes the icon view so callers
 * can work with the image view directly.
 */
package com.tencent.reading.kkvideo.detail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.system.Application;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

public class LongVideoLinkedView extends RelativeLayout {

    protected Context context;
    protected AsyncImageView videoIcon;
    protected TextView titleView;
    /**
     * Decoded per instance before init runs and passed to ImageUrlBuilder with each icon URL.
     */
    protected Bitmap defaultIcon = BitmapFactory.decodeResource(Application.getInstance().getResources(), R.drawable.tencent_video_icon);

    public LongVideoLinkedView(Context context) {
        super(context);
        init(context);
    }

    public LongVideoLinkedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LongVideoLinkedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LongVideoLinkedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initViews();
    }

    protected void initViews() {
        setMinimumHeight(DisplayUtils.dpToPx(38));
        View contentView = LayoutInflater.from(context).inflate(R.layout.long_video_view, this, true);
        // The title id is the same one the advertisement row uses, looked up here in this row's
        // own layout.
        titleView = (TextView) contentView.findViewById(R.id.advertise_title);
        videoIcon = (AsyncImageView) contentView.findViewById(R.id.video_icon);
    }

    public void setText(String title) {
        titleView.setText(title);
    }

    public void setIcon(String iconUrl) {
        videoIcon.setUrl(ImageUrlBuilder.build(iconUrl, null, defaultIcon, -1).getUrl());
    }

    /**
     * Returns the live image view that setIcon updates.
     */
    public AsyncImageView getAsyncImageView() {
        return videoIcon;
    }

}
