/*
 * Binds an optional text label and an optional remote image to a pair of views. Each one is shown
 * when it has content and hidden otherwise, and the result is true if either was shown.
 */
package com.tencent.reading.rss.feedlist.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.thinker.imagelib.ImageLoader2;

public class RemoteImageLabelBinder extends FeedListView {
    private String imageUrl;
    private int imageWidth;
    private int imageHeight;

    /**
     * @param textColor 文字颜色需要携带alpha分量
     */
    public RemoteImageLabelBinder(String text, int textColor, String imageUrl, int imageWidth, int imageHeight) {
        super();
        this.text = text;
        this.textColor = textColor;
        this.imageUrl = imageUrl;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    public boolean bindImageAndText(ImageView iconView, TextView textLabel) {
        if (iconView == null || textLabel == null) {
            return false;
        }

        // Unlike FontIconBinder, missing text still lets the image bind, and the result is true if
        // either the text or the image is shown.
        boolean fromImage = false;
        if (hasText()) {
            textLabel.setTextColor(textColor);
            textLabel.setText(text);
            textLabel.setVisibility(View.VISIBLE);
            fromImage = true;
        } else {
            // The text is cleared as well as hidden, so a reused label does not keep text from an
            // earlier bind.
            textLabel.setText("");
            textLabel.setVisibility(View.GONE);
        }
        if (hasImage()) {
            // The load is sized to the given width and height, so an image is shown only when both
            // values are positive.
            ImageLoader2.getInstance().with(iconView.getContext()).loadUrl(imageUrl).override(imageWidth, imageHeight)
                    .skipMemoryCache(false).into(iconView).clearTarget();
            iconView.setVisibility(View.VISIBLE);
            fromImage = true;
        } else {
            ImageLoader2.getInstance().with(iconView.getContext()).into(iconView).clear(); // 丢弃 origin/pending request
            iconView.setVisibility(View.GONE);
        }
        return fromImage;
    }

    private boolean hasImage() {
        // Needs a non-empty URL and a positive width and height; with any of them missing, the
        // image view is cleared and hidden.
        return !TextUtils.isEmpty(imageUrl) && imageWidth > 0 && imageHeight >0;
    }
}
