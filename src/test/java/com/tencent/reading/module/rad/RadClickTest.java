package com.tencent.reading.module.rad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.model.AdExtraInfo;
import com.tencent.reading.module.rad.model.DownloadInfo;
import com.tencent.reading.module.rad.ui.RadDetailActivity;
import com.tencent.reading.module.rad.ui.RadIntentBuilder;
import com.tencent.reading.system.GuideDoneApplication;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Where a click on an ad leads: the advertiser's app through its link, or the landing page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class RadClickTest {

    private static Intent click(String applink) {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        Item ad = new Item();
        ad.setId("ad_2");
        ad.linkUrl = "https://ad.example/land";
        ad.extraInfo = new AdExtraInfo();
        ad.extraInfo.jumpFlag = 1;
        ad.downloadInfo = new DownloadInfo();
        ad.downloadInfo.applink = applink;
        ad.downloadInfo.packageName = "com.example.adapp";
        RadUtils.openRadDetail(feed, ad, "news_recommend", 0, null, false, false, false);
        return shadowOf(feed).getNextStartedActivity();
    }

    @Test
    public void appLinkOpensTheAdvertisersApp() {
        Intent started = click("adapp://item/9");
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("adapp://item/9"), started.getData());
        assertEquals("com.example.adapp", started.getPackage());
    }

    @Test
    public void linkWithoutSchemeFallsBackToLandingPage() {
        Intent started = click("item/9");
        assertEquals(RadDetailActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void linkOnlyAdGetsStableIdAndRouteParams() {
        Uri route = Uri.parse("qnreading://detail/ad/h5?url=https%3A%2F%2Fad.example%2Fp%3Fx%3D1&pvid=7&via=");
        Bundle extras = RadIntentBuilder.createExtras(null, route, "chl");
        Item ad = extras.getParcelable("com.tencent.reading.detail");
        assertEquals("https://ad.example/p?x=1&pvid=7", ad.linkUrl);
        assertEquals("KBAD_" + DigestUtils.md5Hex("https://ad.example/p?x=1&pvid=7"), ad.getId());
        assertEquals("rad_link", extras.getString("scheme_from"));
        assertEquals("30", ad.getArticletype());
    }

    @Test
    public void linkWithoutUrlStillOpensAnAd() {
        Uri route = Uri.parse("qnreading://detail/ad/h5?pvid=7");
        Bundle extras = RadIntentBuilder.createExtras(null, route, "chl");
        Item ad = extras.getParcelable("com.tencent.reading.detail");
        assertEquals("KBAD_" + DigestUtils.md5Hex(""), ad.getId());
    }
}
