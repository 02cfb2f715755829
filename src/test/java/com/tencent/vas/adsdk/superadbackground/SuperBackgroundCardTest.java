package com.tencent.vas.adsdk.superadbackground;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.reading.module.rad.sdk.callbacks.AdSdkImageBridge;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.vas.adsdk.AdSdk;
import com.tencent.vas.adsdk.listener.AdButtonClickListener;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The super background ad behind a host list, against the news server stand-in: it shows its picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuperBackgroundCardTest {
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
    public void behindAListFillingTheScreenThePictureShows() throws Exception {
        // The app's placeholder, as set at start, shows until the picture comes.
        AdSdk.INSTANCE.setHttpProxy(new AdSdkImageBridge());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final ListView list = new ListView(page);
        page.setContentView(list);
        ShadowLooper.idleMainLooper();
        AdButtonClickListener host = new AdButtonClickListener() {
            public void onAdButtonClick(String url) {
            }

            public void onDetailPageOpen() {
            }

            public View getListView() {
                return list;
            }

            public void subscribeScroll(ScrollListener scrollListener) {
            }

            public void unsubscribeScroll(ScrollListener scrollListener) {
            }
        };
        // The screen is as tall as the list.
        SuperBackgroundCard card = new SuperBackgroundCard(RuntimeEnvironment.getApplication(), host, "", null, 0, "", "",
                list.getHeight(), list.getWidth(), 0, 0);
        page.addContentView(card, new ViewGroup.LayoutParams(-1, -2));

        card.setData("{\"comAdsData\":{\"stAdsAdDataUI\":{\"stAdsCommodityInfo\":{\"mAdsCommodityInfoExt\":{\"imaxImg\":\""
                + server.base + "img/bg1.png\"}}}}}");

        server.assertShows("bg1", card.findViewById(R.id.img_super));
    }
}
