package com.tencent.reading.module.rad.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizservice.router.Router;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An ad's landing page, opened by its route or by a click on a feed ad, loads the ad's link under
 * a white title bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class RadDetailActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theLandingPagesScriptOpensTheSharePanel() throws Exception {
        Intent intent = StandInServer.tapRow("财经", "家庭理财规划免费咨询");
        assertEquals(RadDetailActivity.class.getName(), intent.getComponent().getClassName());
        RadDetailActivity page = Robolectric.buildActivity(RadDetailActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.rad_web_view);

        StandInServer.callBridge(web, "shareFromWebView", "标题", "摘要", server.base + "img/adc1.png");

        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        // The share targets for the ad, not only the text size and cancel.
        assertEquals("QQ空间\n复制链接\n举报\n字体大小\n取消\n", TestServer.texts(panel.getWindow().getDecorView()));
        panel.dismiss();
        // The script's action menu (the ad's item) and its share menu (its link, title and
        // abstract) show the share targets as well, those of an ad's share (no link to copy).
        StandInServer.callBridge(web, "showActionMenu");
        panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        assertEquals("QQ空间\n取消\n", TestServer.texts(panel.getWindow().getDecorView()));
        panel.dismiss();
        StandInServer.callBridge(web, "showShareMenu", server.base + "ad/N306", "标题", "摘要", server.base + "img/adc1.png", "kb_news_finance");
        panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        assertEquals("QQ空间\n取消\n", TestServer.texts(panel.getWindow().getDecorView()));
        panel.dismiss();
        // The script names the page: the title bar shows it.
        StandInServer.callBridge(web, "setTitle", "理财咨询");
        assertTrue(TestServer.texts(page.findViewById(R.id.rad_title_bar)).contains("理财咨询\n"));
    }

    @Test
    public void adRouteOpensLandingPageOfItsUrl() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Router.buildRequestFromString(app, "/detail/ad/h5?url=https%3A%2F%2Fad.example%2Fr&pvid=5").open();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RadDetailActivity.class.getName(), started.getComponent().getClassName());

        RadDetailActivity page = Robolectric.buildActivity(RadDetailActivity.class, started).setup().get();
        WebView web = page.findViewById(R.id.rad_web_view);
        assertEquals("https://ad.example/r?pvid=5", shadowOf(web).getLastLoadedUrl());
        // The title bar lies over the page, so it paints its own white background.
        assertEquals(Color.WHITE, ((ColorDrawable) page.findViewById(R.id.rad_title_bar).getBackground()).getColor());
    }

    @Test
    public void clickOnFeedAdOpensLandingPageWithLink() {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        Item ad = new Item();
        ad.setId("ad_1");
        ad.setTitle("Ad title");
        ad.linkUrl = "https://ad.example/land?x=1";

        RadUtils.openRadDetail(feed, ad, "news_recommend", 3, null, false, false, false);

        Intent started = shadowOf(feed).getNextStartedActivity();
        assertEquals(RadDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("news_recommend", started.getStringExtra("com.tencent_news_detail_chlid"));

        RadDetailActivity page = Robolectric.buildActivity(RadDetailActivity.class, started).setup().get();
        WebView web = page.findViewById(R.id.rad_web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://ad.example/land?x=1"));
        assertEquals("Ad title", page.getmItem().getTitle());
    }
}
