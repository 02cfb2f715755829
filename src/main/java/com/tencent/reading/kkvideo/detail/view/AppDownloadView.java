/*
 * Row offering an app to download or open: an intro text, an app icon loaded from a URL and a
 * button whose click handler the caller supplies. Construction goes through init, which keeps the
 * context and inflates the layout into this view, and afterwards the setters write straight into
 * the child views found there. The open text view and the divider are looked up but only held in
 * protected fields for subclasses.
 */
package com.tencent.reading.kkvideo.detail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.system.Application;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

public class AppDownloadView extends RelativeLayout{

    protected Context context;
    protected AsyncImageView iconView;
    protected TextView introduceView;
    protected TextView openTextView;
    protected Button downloadButton;
    /**
     * Decoded once per instance from the app's resources before init runs, and passed along with
     * the URL on every setIcon call.
     */
    protected Bitmap defaultIcon = BitmapFactory.decodeResource(Application.getInstance().getResources(), R.drawable.default_app_icon);
    protected View dividerLine;

    public AppDownloadView(Context context) {
        super(context);
        init(context);
    }

    public AppDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AppDownloadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    protected void init(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * Runs from the constructor, so an overriding subclass method sees its own fields still unset.
     */
    protected void initViews() {
        // The 40 dp minimum height is converted to pixels for the current screen density.
        setMinimumHeight(DisplayUtils.dpToPx(40));
        // Inflated with attachToRoot true, so the returned view is this layout itself and every
        // lookup below searches its children; an id missing from the layout would leave that field
        // null.
        View contentView = LayoutInflater.from(context).inflate(R.layout.app_download_view, this, true);
        introduceView = (TextView) contentView.findViewById(R.id.app_down_open_view_intro);
        iconView = (AsyncImageView) contentView.findViewById(R.id.app_down_open_view_icon);
        openTextView = (TextView) contentView.findViewById(R.id.app_down_open_view_text);
        downloadButton = (Button) contentView.findViewById(R.id.app_down_open_view_button);
        dividerLine = contentView.findViewById(R.id.divider);
    }
    public void setIntroduce(String introduce){
        introduceView.setText(introduce);
    }

    public void setIcon(String icon){
        iconView.setUrl(ImageUrlBuilder.build(icon, null, defaultIcon, -1).getUrl());
    }
    /**
     * Only the button gets this listener; taps elsewhere on the row are not routed to it.
     */
    public void setButtonOnclickListener(OnClickListener listener){
        downloadButton.setOnClickListener(listener);
    }
}
