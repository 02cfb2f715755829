package com.tencent.thinker.bootloader.init.privacy;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in the privacy text: drawn in the link colour without underline; a click hands the link
 * text to the listener.
 */
public class PrivacyLinkSpan extends ClickableSpan {

    private final int color;
    private final String link;
    private final PrivacyClickCallbacks.OnLinkClickListener listener;

    public PrivacyLinkSpan(int color, String link, PrivacyClickCallbacks.OnLinkClickListener listener) {
        this.color = color;
        this.link = link;
        this.listener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onLinkClick(link, widget);
        }
    }
}
