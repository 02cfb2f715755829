package com.tencent.reading.module.rad.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizservice.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
        assertEquals("Ad title", page.mItem.getTitle());
    }
}
