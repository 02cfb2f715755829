package com.tencent.reading.rss.channels.formatter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.module.home.main.Navigate.NavigationBar;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.rss.channels.channel.ChannelRenderType;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new user (no follows) opens 已订阅 on the follow tab: the empty page tells them to log in and
 * lists media to follow, each with its 关注 button, which reads 已关注 once tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class SubscriptionChannelFormatterTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The text view that reads the text, once the page shows it with its height. */
    private static TextView shownText(SplashActivity home, String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ArrayList<View> found = new ArrayList<>();
            home.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (view.isShown() && view.getHeight() > 0) {
                    return (TextView) view;
                }
            }
            home.getRoot().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void aNewUserSeesTheEmptyPageWithMediaToFollow() throws Exception {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) ((NavigationBar) home.findViewById(R.id.navigation_bar)).getChildAt(0);
        // The follow tab builds 已订阅 from the channel list the server sends a few seconds after the start.
        for (int i = 0; i < 300 && ChannelsDatasManager.getInstance().getMySubChannel().getRender() != ChannelRenderType.RSS_MEDIA; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        tabs.getChildAt(2).performClick();
        ((View) shownText(home, "已订阅").getParent()).performClick();

        assertNotNull(shownText(home, "登录后查看你的关注"));
        TextView media = shownText(home, "科技前沿");
        View row = media;
        while (row.findViewById(R.id.subscribe_sv) == null) {
            row = (View) row.getParent();
        }
        ImageView button = row.findViewById(R.id.subscribe_btn_img);
        assertTrue(button.isShown() && button.getHeight() > 0);
        assertEquals(R.drawable.unsubscribe, shadowOf(button.getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.subscribe_sv).performClick();
        for (int i = 0; i < 200 && shadowOf(button.getDrawable()).getCreatedFromResId() != R.drawable.subscribe; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(R.drawable.subscribe, shadowOf(button.getDrawable()).getCreatedFromResId());
    }
}
