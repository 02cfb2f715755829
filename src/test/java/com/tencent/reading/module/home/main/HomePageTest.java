package com.tencent.reading.module.home.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.home.main.Navigate.NavigationBar;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelList;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.channels.custom.MenuSettingActivity;
import com.tencent.reading.search.activity.newssearch.NewsSearchActivity;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.ChannelPreViewActivity;
import com.tencent.readingplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page in SplashActivity: content comes with the first draw, the bottom tabs switch the
 * pages (an unselected home tab shows its name under its icon), the channel bar and scheme links
 * switch the channel pages, the channel manage button opens channel management, the search box
 * opens search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class HomePageTest {

    private ActivityController<SplashActivity> controller;

    private SplashActivity start() {
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return controller.get();
    }

    private static void firstDraw(SplashActivity activity) {
        activity.getRoot().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void firstDrawBuildsTheChannelPager() {
        SplashActivity activity = start();
        assertNull(activity.findViewById(R.id.home_viewpager));

        firstDraw(activity);

        assertNotNull(activity.findViewById(R.id.home_viewpager));
        assertEquals("kuaibao", activity.getContentManager().getCurrentChannelId());
    }

    private SplashActivity startWithTwoChannels() {
        ChannelList stored = new ChannelList();
        stored.getChannellist().add(channel("kb_news_hot", "要闻"));
        stored.getChannellist().add(channel("kb_news_tech", "科技"));
        ChannelsDatasManager.getInstance().updateChannels(stored);
        SplashActivity activity = start();
        firstDraw(activity);
        return activity;
    }

    @Test
    public void channelBarTapOpensThatChannelsPage() {
        SplashActivity activity = startWithTwoChannels();

        ViewPager pager = activity.findViewById(R.id.home_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        ViewGroup bar = activity.findViewById(R.id.channel_bar);
        ViewGroup items = (ViewGroup) ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
        assertEquals(2, items.getChildCount());

        items.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(1, pager.getCurrentItem());
        assertTrue(items.getChildAt(1).isSelected());
        assertFalse(items.getChildAt(0).isSelected());
    }

    @Test
    public void schemeLinkOpensItsChannelOrPreviewsAMissingOne() {
        SplashActivity activity = startWithTwoChannels();
        ViewPager pager = activity.findViewById(R.id.home_viewpager);

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("qnreading://tab_kuaibao?chlid=kb_news_tech")));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("qnreading://tab_kuaibao?chlid=kb_news_car&mode=0")));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChannelPreViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("kb_news_car", preview.getStringExtra("com.tencent_news_detail_chlid"));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void channelManageButtonOpensManagementAndTheBarFollowsItsChanges() {
        SplashActivity activity = startWithTwoChannels();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // the deferred part of the home start
        ChannelList all = new ChannelList();
        all.getChannellist().addAll(ChannelsDatasManager.getInstance().getChannels());
        Channel car = channel("kb_news_car", "汽车");
        car.setIsSelected(false);
        all.getChannellist().add(car);
        ChannelsDatasManager.getInstance().updateChannels(all);

        activity.findViewById(R.id.title_right).performClick();
        ShadowActivity.IntentForResult manage = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MenuSettingActivity.class.getName(), manage.intent.getComponent().getClassName());
        assertEquals(105, manage.requestCode);

        ChannelsDatasManager.getInstance().select("kb_news_car", true); // picked on that page
        controller.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        ViewPager pager = activity.findViewById(R.id.home_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        ViewGroup bar = activity.findViewById(R.id.channel_bar);
        ViewGroup items = (ViewGroup) ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
        assertEquals(3, items.getChildCount());
    }

    private static Channel channel(String id, String name) {
        Channel channel = new Channel();
        channel.setServerId(id);
        channel.setChannelName(name);
        channel.setIsSelected(true);
        return channel;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bottomTabsSwitchBetweenHomeAndVideo() {
        SplashActivity activity = start();
        MainContentManager content = activity.getContentManager();
        ViewGroup tabs = (ViewGroup) ((NavigationBar) activity.findViewById(R.id.navigation_bar)).getChildAt(0);

        tabs.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("video", content.getCurrentFragment().getTag());
        assertEquals("video", NavigateManager.getCurrentTabType());

        // The home tab, now unselected, shows its name under its house, not over it.
        View house = tabs.getChildAt(0).findViewById(R.id.nav_btn);
        TextView name = tabs.getChildAt(0).findViewById(R.id.nav_tv);
        assertEquals("首页", name.getText().toString());
        assertTrue(name.isShown() && name.getHeight() > 0);
        Bitmap drawn = Bitmap.createBitmap(house.getWidth(), house.getHeight(), Bitmap.Config.ARGB_8888);
        house.draw(new Canvas(drawn));
        int lowest = -1;
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                if (Color.alpha(drawn.getPixel(x, y)) != 0) {
                    lowest = y;
                }
            }
        }
        assertTrue(lowest >= 0);
        int[] houseAt = new int[2];
        int[] nameAt = new int[2];
        house.getLocationInWindow(houseAt);
        name.getLocationInWindow(nameAt);
        assertTrue(houseAt[1] + lowest + " " + nameAt[1], houseAt[1] + lowest < nameAt[1] + name.getTotalPaddingTop());

        tabs.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("kuaibao", content.getCurrentFragment().getTag());
        assertTrue(content.getCurrentFragment() instanceof HomeFragment);
    }

    @Test
    public void backOnTheShownHomePageLeavesTheApp() {
        SplashActivity activity = start();
        firstDraw(activity);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertTrue(activity.isFinishing() || shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void searchBoxOpensTheNewsSearchPage() {
        SplashActivity activity = start();

        activity.findViewById(R.id.search_btn_layout).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("source", 0));
    }
}
