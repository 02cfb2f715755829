/*
 * Row view for an ad link: a title text, an asynchronously loaded icon and a divider, inflated
 * from adlink_layout with a minimum height of 38 dp. Subclasses can reach the protected views and
 * override initView.
 */
package com.tencent.reading.module.rad.ui;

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

public class ExternalAdLinkView extends RelativeLayout {

    protected TextView titleView;
    protected AsyncImageView iconView;
    protected View dividerLine;
    /**
     * Decoded once per instance as fields initialise, which happens before the constructor body
     * calls initView. The bitmap is therefore ready whenever setIcon runs.
     */
    protected Bitmap linkIcon = BitmapFactory.decodeResource(
            Application.getInstance().getResources(), R.drawable.details_icon_link);

    protected Context context;

    public ExternalAdLinkView(Context context) {
        super(context);
        initView(context);
    }

    public ExternalAdLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExternalAdLinkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ExternalAdLinkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Called by each of the four constructors. An override in a subclass runs before that
     * subclass's own field initializers.
     */
    protected void initView(Context context) {
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.adlink_layout, this, true);

        // dp2px converts 38 dp to pixels for the current display density.
        setMinimumHeight(DisplayUtils.dp2px(38));
        titleView = (TextView) v.findViewById(R.id.advertise_title);
        iconView = (AsyncImageView) v.findViewById(R.id.video_icon);
        dividerLine = v.findViewById(R.id.divide_line);
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void setIcon(final String url) {
        // The url and the decoded link icon bitmap are passed together to ImageUrlBuilder, and the
        // built result is handed to the icon view.
        iconView.setUrl(ImageUrlBuilder.create(url, null, linkIcon, -1).build());
    }

    public AsyncImageView getAsyncImageView() {
        return iconView;
    }
}
