package com.tencent.reading.rapidview.data;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.rapidview.container.BaseDynamicLayout;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Dynamic ad cards: at the start the app fetches the card templates (getPhotonSkin) of the news
 * server stand-in (stubs/newsserver) and downloads them; an ad row with a card is drawn from its
 * template in the channel list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RapidDataManagerTest {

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
    public void anAdWithACardIsDrawnFromItsTemplateInTheList() throws Exception {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // a list bound once the templates are in draws the card
        com.tencent.reading.rss.channels.NewsServer.waitUntil(() -> RapidDataManager.getInstance().hasTemplate("card_ad"));
        ListView list = com.tencent.reading.rss.channels.NewsServer.openChannel(home, "财经");
        View row = com.tencent.reading.rss.channels.NewsServer.rowWith(list, "家庭理财规划免费咨询");

        BaseDynamicLayout card = row.findViewById(R.id.dynamic_ui_container);
        assertNotNull(card);
        assertTrue(card.isShown());
        assertEquals(list.getWidth(), card.getWidth());
        ViewGroup views = (ViewGroup) card.getChildAt(0);
        assertEquals(3, views.getChildCount());
        TextView title = (TextView) views.getChildAt(0);
        ImageView image = (ImageView) views.getChildAt(1);
        TextView slogan = (TextView) views.getChildAt(2);
        com.tencent.reading.rss.channels.NewsServer.waitUntil(() -> image.getDrawable() != null);
        assertEquals("家庭理财规划免费咨询", title.getText().toString());
        assertEquals("专业顾问一对一解答", slogan.getText().toString());
        assertTrue(title.getHeight() > 0 && slogan.getHeight() > 0);
        assertTrue(image.getTop() >= title.getBottom() && image.getHeight() > 0 && slogan.getTop() >= image.getBottom());
        assertTrue(image.getDrawable() != null);
    }
}
