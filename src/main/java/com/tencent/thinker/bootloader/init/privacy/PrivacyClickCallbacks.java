package com.tencent.thinker.bootloader.init.privacy;

import android.view.View;

/**
 * Callbacks of the links in the privacy text.
 */
public class PrivacyClickCallbacks {

    public interface OnLinkClickListener {

        void onLinkClick(String link, View view);
    }
}
