package com.tencent.reading.oem;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.readingplus.R;

import java.io.File;
import java.net.URL;
import java.util.Scanner;
import com.tencent.thinker.bootloader.init.InitAppActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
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

    private static newsserver.NewsServer standIn;
    private static String base;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = new newsserver.NewsServer(new File("stubs/newsserver/data"));
        base = "http://127.0.0.1:" + standIn.start(0) + "/";
        System.setProperty("reading.server", base);
    }

    @AfterClass
    public static void stopStandIn() {
        System.clearProperty("reading.server");
        standIn.stop();
    }

    @Test
    public void guideLinkOpensThePageAndBackCloses() throws Exception {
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
        assertEquals(base + "treaty/androidCh.html", shadowOf(webView).getLastLoadedUrl());
        browser.findViewById(R.id.custom_web_browser_title_back).performClick();
        assertTrue(browser.isFinishing());

        // the privacy link opens the stand-in's privacy page
        links[0].onClick(content);
        page = shadowOf(init).getNextStartedActivity();
        browser = Robolectric.buildActivity(WebBrowserActivityInInit.class, page).setup().get();
        String url = shadowOf((WebView) browser.findViewById(R.id.web_detail_webview)).getLastLoadedUrl();
        assertEquals(base + "privacy", url);
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("<h1>隐私政策</h1>"));
        }
    }
}
