package com.tencent.reading.oem;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.readingplus.R;
import com.tencent.thinker.bootloader.init.InitAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On the first run, a link in the privacy guide opens its page in the start-time browser. */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityInInitTest {

    @Test
    public void guideLinkOpensThePageAndBackCloses() {
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity init = Robolectric.buildActivity(InitAppActivity.class, guide).setup().get();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) init.getFragmentManager().findFragmentByTag("PrivacyDialogFragment");
        TextView content = dialog.getDialog().findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        ClickableSpan software = links[links.length - 1];
        assertEquals("《软件许可及服务协议》", text.subSequence(text.getSpanStart(software), text.getSpanEnd(software)).toString());
        software.onClick(content);

        Intent page = shadowOf(init).getNextStartedActivity();
        WebBrowserActivityInInit browser = Robolectric.buildActivity(WebBrowserActivityInInit.class, page).setup().get();
        WebView webView = browser.findViewById(R.id.web_detail_webview);
        assertEquals("http://reader.example/treaty/androidCh.html", shadowOf(webView).getLastLoadedUrl());
        browser.findViewById(R.id.custom_web_browser_title_back).performClick();
        assertTrue(browser.isFinishing());
    }
}
