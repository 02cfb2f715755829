/*
 * Builds the click listeners for the dialog's two links. Each one opens a fixed page under the
 * configured server in WebBrowserActivityInInit, ignoring the clicked link, the view and the
 * extras Bundle.
 */
package com.tencent.thinker.bootloader.init.privacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.reading.oem.WebBrowserActivityInInit;

public class PrivacyLinkHelper {
    public PrivacyLinkHelper() {
    }

    public static PrivacyClickCallbacks.OnLinkClickListener privacyLinkListener(Context context, Bundle extras) {
        return new PrivacyClickCallbacks.OnLinkClickListener() {
            @Override
            public void onLinkClick(String link, View view) {
                // The path is appended with no separator, so the server value has to end with a
                // slash.
                PrivacyLinkHelper.openWebPage(context, "", server() + "privacy");
            }
        };
    }

    public static PrivacyClickCallbacks.OnLinkClickListener softwareLinkListener(Context context, Bundle extras) {
        return new PrivacyClickCallbacks.OnLinkClickListener() {
            @Override
            public void onLinkClick(String link, View view) {
                PrivacyLinkHelper.openWebPage(context, "", server() + "treaty/androidCh.html");
            }
        };
    }

    /** The server the app is pointed at (the setting reading.server, as ApplicationDelegate reads it). */
    private static String server() {
        return System.getProperty("reading.server", "http://reader.example/");
    }

    /**
     * Only the URL goes into the Intent; the title argument is not used.
     */
    private static void openWebPage(Context context, String title, String url) {
        Intent intent = new Intent(context, WebBrowserActivityInInit.class);
        intent.putExtra("oem_alert_dialog_url", url);
        context.startActivity(intent);
    }
}
