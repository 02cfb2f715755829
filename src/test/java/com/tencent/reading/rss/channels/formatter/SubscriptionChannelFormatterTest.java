package com.tencent.reading.rss.channels.formatter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.module.home.main.Navigate.NavigationBar;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.rss.channels.channel.ChannelRenderType;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.subscription.tab.MySubFragment;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new user (no follows) opens 已订阅 on the follow tab: the empty page tells them to log in and
 * lists media to follow, each with its 关注 button, which reads 已关注 once tapped there or on 推荐;
 * its bar then counts them and opens their news; one unfollowed on 推荐 leaves that news. Scrolled
 * down, 已订阅 brings the followed media's later pages, then its footer reads 已经到底了, above the
 * bottom bar.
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

    /** The home page on the follow tab, once 已订阅 is built from the server's channel list. */
    private static SplashActivity openFollowTab() throws Exception {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) ((NavigationBar) home.findViewById(R.id.navigation_bar)).getChildAt(0);
        // The follow tab builds 已订阅 from the channel list the server sends a few seconds after the start.
        for (int i = 0; i < 300 && ChannelsDatasManager.getInstance().getMySubChannel().getRender() != ChannelRenderType.RSS_MEDIA; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        tabs.getChildAt(2).performClick();
        return home;
    }

    /** The 关注 button of the media's row that the page shows. */
    private static ImageView followButton(SplashActivity home, String media) throws Exception {
        View row = shownText(home, media);
        while (row.findViewById(R.id.subscribe_sv) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.subscribe_btn_img);
    }

    /** 已订阅's list, once it shows its first rows. */
    private static ListView subscribedList(SplashActivity home) throws Exception {
        MySubFragment page = null;
        for (Fragment f : home.getContentManager().getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof MySubFragment) {
                page = (MySubFragment) f;
            }
        }
        ListView list = page.getController().getContentView().getmListRootLayout().getPullToRefreshListView();
        NewsServer.waitUntil(() -> {
            home.getRoot().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
            return NewsServer.titles(list).size() >= 4;
        });
        return list;
    }

    @Test
    public void aNewUserFollowsMediaOnTheEmptyPageAndOnTheRecommendedPageAndTheBarOpensTheirNews() throws Exception {
        SplashActivity home = openFollowTab();
        ((View) shownText(home, "已订阅").getParent()).performClick();

        assertNotNull(shownText(home, "登录后查看你的关注"));
        ImageView button = followButton(home, "科技前沿");
        assertTrue(button.isShown() && button.getHeight() > 0);
        assertEquals(R.drawable.unsubscribe, shadowOf(button.getDrawable()).getCreatedFromResId());
        follow(button);
        assertEquals(R.drawable.subscribe, shadowOf(button.getDrawable()).getCreatedFromResId());

        // A media followed on 推荐 reads 已关注 on the empty page too.
        ((View) shownText(home, "推荐").getParent()).performClick();
        follow(followButton(home, "财经观察"));
        ((View) shownText(home, "已订阅").getParent()).performClick();
        assertEquals(R.drawable.subscribe, shadowOf(followButton(home, "财经观察").getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.subscribe, shadowOf(followButton(home, "科技前沿").getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.unsubscribe, shadowOf(followButton(home, "城市日报").getDrawable()).getCreatedFromResId());
        // The bar counts them, above the login tip rather than over it.
        TextView count = shownText(home, "2个媒体");
        View bar = (View) count.getParent();
        int[] barAt = new int[2];
        bar.getLocationOnScreen(barAt);
        int[] tipAt = new int[2];
        shownText(home, "登录后查看你的关注").getLocationOnScreen(tipAt);
        assertTrue(tipAt[1] >= barAt[1] + bar.getHeight());

        // 立即查看 opens 已订阅 on the followed media's news, newest first: 科技前沿's, then 财经观察's.
        shownText(home, "立即查看").performClick();
        ListView list = subscribedList(home);
        assertTrue("已订阅's list is shown", list.isShown());
        assertEquals("[新款折叠屏手机发布，续航提升三成, 青年榜：年轻人最爱看的科技新闻, 三分钟学会手机拍夜景, 一季度消费数据公布，餐饮增长明显]",
                NewsServer.titles(list).subList(0, 4).toString());

        // 财经观察 unfollowed on 推荐 (confirmed): back on 已订阅, the list holds only 科技前沿's news, once each.
        ((View) shownText(home, "推荐").getParent()).performClick();
        ((View) followButton(home, "财经观察").getParent()).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        NewsServer.waitUntil(() -> server.requests("/syncSubMediaOperation").toString().contains("op=del"));
        ((View) shownText(home, "已订阅").getParent()).performClick();
        NewsServer.waitUntil(() -> {
            home.getRoot().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
            return list.isShown() && NewsServer.titles(list).contains("新款折叠屏手机发布，续航提升三成")
                    && !NewsServer.titles(list).contains("一季度消费数据公布，餐饮增长明显");
        });
        assertTrue("已订阅's list is shown", list.isShown());
        List<String> titles = allTitles(list);
        assertEquals("[新款折叠屏手机发布，续航提升三成, 青年榜：年轻人最爱看的科技新闻, 三分钟学会手机拍夜景, 家用机器人走进厨房，能洗碗也能备菜, 三款轻薄笔记本横评]",
                titles.subList(0, 5).toString());
        assertFalse(titles.toString(), titles.contains("一季度消费数据公布，餐饮增长明显"));
        assertEquals(titles.toString(), new HashSet<>(titles).size(), titles.size());
    }

    @Test
    public void scrolledToItsEnd已订阅BringsTheFollowedMediasLaterPagesThenSaysItEnds() throws Exception {
        SplashActivity home = openFollowTab();
        ((View) shownText(home, "已订阅").getParent()).performClick();
        ((View) shownText(home, "推荐").getParent()).performClick();
        follow(followButton(home, "科技前沿"));
        follow(followButton(home, "运动场"));
        ((View) shownText(home, "已订阅").getParent()).performClick();
        shownText(home, "立即查看").performClick();
        ListView list = subscribedList(home);

        // Scrolled down to the end, page by page, until the footer tells the list ends.
        TextView foot = ((PullRefreshListView) list).getFootView().findViewById(R.id.load_more_text);
        NewsServer.waitUntil(() -> {
            home.getRoot().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
            list.setSelection(list.getCount() - 1);
            return "已经到底了".contentEquals(foot.getText()) && foot.isShown();
        });
        assertEquals("已经到底了", foot.getText().toString());
        assertTrue(foot.isShown() && foot.getHeight() > 0);
        // It ends above the bottom bar (首页, 视频, 关注, 我的), as 首页's lists do.
        int[] footAt = new int[2];
        foot.getLocationOnScreen(footAt);
        int[] barAt = new int[2];
        home.findViewById(R.id.navigation_bar).getLocationOnScreen(barAt);
        assertTrue(footAt[1] + foot.getHeight() + " over " + barAt[1], footAt[1] + foot.getHeight() <= barAt[1]);
        // Back on 已订阅 from 推荐, the list stays where it was left, with no reload.
        int read = server.requests("/getQQNewsUnreadList").size();
        String lastShown = NewsServer.titles(list).toString();
        ((View) shownText(home, "推荐").getParent()).performClick();
        ((View) shownText(home, "已订阅").getParent()).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        home.getRoot().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(read, server.requests("/getQQNewsUnreadList").size());
        assertEquals(lastShown, NewsServer.titles(list).toString());
        assertTrue(foot.isShown() && foot.getHeight() > 0);
        List<String> titles = allTitles(list);
        assertEquals("[城市马拉松报名开启，名额两万个, 新款折叠屏手机发布，续航提升三成, 青年榜：年轻人最爱看的科技新闻, 三分钟学会手机拍夜景, "
                + "家用机器人走进厨房，能洗碗也能备菜, 女排联赛决赛今晚开打, 跑步前的五个热身动作, 三款轻薄笔记本横评, "
                + "问答：旧手机怎样安全地清除数据？, 沉浸看：机器人咖啡师, 一分钟看懂无线充电, 两代扫地机器人对比, 智能手表值得买吗？]",
                titles.toString());

        // Both unfollowed again on 推荐, as the class's other test starts with no follows.
        ((View) shownText(home, "推荐").getParent()).performClick();
        for (String media : new String[] {"科技前沿", "运动场"}) {
            ImageView button = followButton(home, media);
            ((View) button.getParent()).performClick();
            ShadowLooper.idleMainLooper();
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
            NewsServer.waitUntil(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.unsubscribe);
        }
    }

    /** The laid-out title of each row of the list, scrolled from its top to its end. */
    static List<String> allTitles(ListView list) {
        TreeMap<Integer, String> titles = new TreeMap<>();
        for (int position = 0; position < list.getCount(); position++) {
            list.setSelection(position);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextLayoutView title = firstTitle(list.getChildAt(i));
                if (title != null) {
                    titles.put(list.getFirstVisiblePosition() + i, title.getLayout().getText().toString());
                }
            }
        }
        list.setSelection(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return new ArrayList<>(titles.values());
    }

    /** The first laid-out title under view that is shown with its height, or null. */
    private static TextLayoutView firstTitle(View view) {
        if (!view.isShown() || view.getHeight() == 0) {
            return null;
        }
        if (view instanceof TextLayoutView) {
            return ((TextLayoutView) view).getLayout() == null ? null : (TextLayoutView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextLayoutView title = firstTitle(((ViewGroup) view).getChildAt(i));
            if (title != null) {
                return title;
            }
        }
        return null;
    }

    /** Taps the 关注 button and waits until it reads 已关注. */
    private static void follow(ImageView button) throws Exception {
        ((View) button.getParent()).performClick();
        for (int i = 0; i < 200 && shadowOf(button.getDrawable()).getCreatedFromResId() != R.drawable.subscribe; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }
}
