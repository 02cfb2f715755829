/*
 * Custom row that shows an advertisement link: a title text and a small source icon loaded from a
 * URL, with a divider view held for subclasses. Every constructor goes through init, which stores
 * the context and inflates the row's layout into this view, so the setters work only once
 * construction has finished.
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

public class AdvertiseLinkView extends RelativeLayout {

    protected Context context;
    protected AsyncImageView sourceIcon;
    protected TextView titleView;
    /**
     * Decoded per instance as a field initializer, which Java runs after the super constructor and
     * before init, so the bitmap exists by the time setIcon can be called.
     */
    protected Bitmap defaultIcon = BitmapFactory.decodeResource(Application.getInstance().getResources(), R.drawable.transparent_icon);
    protected View dividerLine;

    public AdvertiseLinkView(Context context) {
        super(context);
        init(context);
    }

    public AdvertiseLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdvertiseLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AdvertiseLinkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Protected so subclasses can extend setup, but it is called from the constructors, so an
     * override runs before the subclass's own field initializers.
     */
    protected void init(Context context) {
        this.context = context;
        initViews();
    }

    protected void initViews() {
        // Keeps the row at least 38 dp tall, converted to pixels, even when the title is short or
        // empty.
        setMinimumHeight(DisplayUtils.dpToPx(38));
        // With attachToRoot true, the layout's views are added under this RelativeLayout and this
        // view is returned, so the lookups below search its children.
        View contentView = LayoutInflater.from(context).inflate(R.layout.advertise_link_view, this, true);
        titleView = (TextView) contentView.findViewById(R.id.advertise_title);
        sourceIcon = (AsyncImageView) contentView.findViewById(R.id.source_icon);
        dividerLine = contentView.findViewById(R.id.divide_line);
    }

    public void setText(String title) {
        titleView.setText(title);
    }

    public void setIcon(String iconUrl) {
        // The raw URL and the bundled default bitmap go through ImageUrlBuilder.build, and only
        // the URL it produces is handed to the image view.
        sourceIcon.setUrl(ImageUrlBuilder.build(iconUrl, null, defaultIcon, -1).getUrl());
    }
}
