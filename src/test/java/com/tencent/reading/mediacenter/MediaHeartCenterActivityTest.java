package com.tencent.reading.mediacenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.mediacenter.intent.MediaHeartCenterIntentBuilder;
import com.tencent.reading.mediacenter.manager.article.MediaArticleFragment;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.module.home.main.Navigate.NavigationBar;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.special.younglist.view.ScrollableLinearLayout;
import com.tencent.reading.rss.feedlist.cellbinding.BaseItemCell;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.fragment.SubDiscoverFragment;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A media item tapped in a list opens its media center page, which loads the account from the
 * server; its bar's words read over the bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class MediaHeartCenterActivityTest {
    private MockWebServer server;
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private String subItemBody;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                if (request.getPath().startsWith("/getSubItem?")) {
                    return new MockResponse().setBody(subItemBody);
                }
                if (request.getPath().startsWith("/getSubNewsIndex?")) {
                    return new MockResponse().setBody("{\"ret\":0,\"newslist\":[{\"id\":\"N1\",\"title\":\"The media's article\","
                            + "\"articletype\":\"0\"}],\"ids\":[{\"id\":\"N1\"}]}");
                }
                if (request.getPath().startsWith("/discovery_recommend")) {
                    return new MockResponse().setBody("{\"ret\":\"0\",\"has_more\":0,\"cardList\":["
                            + "{\"chlid\":\"5012\",\"realMediaId\":\"5012\",\"chlname\":\"Server Name\"}]}");
                }
                if (request.getPath().startsWith("/syncSubMediaOperation")) {
                    paths.add(request.getBody().readUtf8());
                    return new MockResponse().setBody("{\"ret\":\"0\",\"version\":\"2\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        NewsApiRequests.apiBaseUrl = server.url("/").toString();
        NewsApiRequests.API_BASE_URL = NewsApiRequests.apiBaseUrl;
        NewsApiRequests.INTEREST_BASE_URL = NewsApiRequests.apiBaseUrl;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void openingAMediaLoadsItsInfoFromTheServer() throws Exception {
        subItemBody = "{\"ret\":\"0\",\"channelInfo\":{\"chlid\":\"5012\",\"chlname\":\"Server Name\","
                + "\"articleCount\":3,\"videoCount\":2,\"qaCount\":1,\"weiboCount\":4,\"rankCount\":5}}";
        MediaHeartCenterActivity activity = open("Server Name");
        TextView name = (TextView) activity.findViewById(R.id.cover_name);
        assertTrue(paths.toString(), paths.stream().anyMatch(p -> p.startsWith("/getSubItem?") && p.contains("&chlid=5012&")));
        assertEquals("Server Name", name.getText().toString());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.media_center_viewpager);
        assertEquals(5, pager.getAdapter().getCount());

        // 返回, the media's name and 更多 read over the bar.
        TitleBar bar = activity.findViewById(R.id.media_center_title_bar);
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        // The bar's own colour, at its bottom edge between its words.
        int background = drawn.getPixel(bar.getWidth() / 2, bar.getHeight() - 2);
        ArrayList<View> barName = new ArrayList<>();
        bar.findViewsWithText(barName, "Server Name", View.FIND_VIEWS_WITH_TEXT);
        for (TextView words : new TextView[]{bar.getLeftBtn(), bar.getRightBtn(), (TextView) barName.get(0)}) {
            assertTrue(words.getText() + " is shown", words.isShown() && words.getHeight() > 0);
            assertTrue(words.getText() + " reads over the bar", Math.abs(Color.luminance(words.getCurrentTextColor()) - Color.luminance(background)) > 0.5f);
        }
    }

    @Test
    public void aRefusedLoadKeepsTheListsNameAndOpensNoTabs() throws Exception {
        subItemBody = "{\"ret\":\"1\",\"channelInfo\":{\"chlid\":\"5012\",\"chlname\":\"Server Name\",\"articleCount\":3}}";
        MediaHeartCenterActivity activity = open("never");
        assertEquals("List Name", ((TextView) activity.findViewById(R.id.cover_name)).getText().toString());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.media_center_viewpager);
        assertTrue(pager.getAdapter() == null || pager.getAdapter().getCount() == 0);
    }

    @Test
    public void followingFromTheMediaPageTurnsItsButtonToFollowed() throws Exception {
        subItemBody = "{\"ret\":\"0\",\"channelInfo\":{\"chlid\":\"5012\",\"realMediaId\":\"5012\","
                + "\"chlname\":\"Server Name\",\"articleCount\":3}}";
        // The follow tab's 推荐 lists the media; a tap on its row opens its page.
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        home.getRoot().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        ViewGroup tabs = (ViewGroup) ((NavigationBar) home.findViewById(R.id.navigation_bar)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        ListView list = null;
        for (int i = 0; i < 200 && (list == null || list.getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount()); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            for (Fragment f : home.getContentManager().getCurrentFragment().getChildFragmentManager().getFragments()) {
                if (f instanceof SubDiscoverFragment && f.getView() != null) {
                    list = ((SubDiscoverFragment) f).getPullRefreshListView();
                }
            }
        }
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(MediaHeartCenterActivity.class.getName(), started.getComponent().getClassName());
        MediaHeartCenterActivity activity = Robolectric.buildActivity(MediaHeartCenterActivity.class, started).setup().get();
        ImageView button = activity.findViewById(R.id.cover_focus_view).findViewById(R.id.subscribe_btn_img);
        for (int i = 0; i < 200 && (button.getDrawable() == null || !button.isShown() || button.getHeight() == 0); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // The button's art carries its word: 关注, then 已关注.
        assertTrue(button.isShown() && button.getHeight() > 0);
        assertEquals(R.drawable.unsubscribe, Shadows.shadowOf(button.getDrawable()).getCreatedFromResId());
        // Taps closer than 500 ms to the start of the clock count as a double tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(R.id.cover_focus_view).performClick();
        for (int i = 0; i < 200 && Shadows.shadowOf(button.getDrawable()).getCreatedFromResId() != R.drawable.subscribe; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(R.drawable.subscribe, Shadows.shadowOf(button.getDrawable()).getCreatedFromResId());
        assertTrue(RssMediaManager.getInstance().isSubscribed("5012"));
        assertTrue(paths.toString(), paths.stream().anyMatch(p -> p.contains("op=add") && p.contains("chlids=5012")));
    }

    @Test
    public void theCoverShowsTheRelatedMediaAndTheArticleTabListsTheArticles() throws Exception {
        // A matrix media's cluster that lists no second-level media ids.
        subItemBody = "{\"ret\":\"0\",\"channelInfo\":{\"chlid\":\"5012\",\"chlname\":\"Server Name\",\"articleCount\":3,\"isMartix\":true},"
                + "\"clusterInfo\":{\"type\":1,\"medialist\":[{\"chlid\":\"11\",\"chlname\":\"Related A\"}]}}";
        MediaHeartCenterActivity activity = open("Server Name");
        ListView articles = null;
        for (int i = 0; i < 200 && (articles == null || articles.getCount() <= articles.getHeaderViewsCount() + articles.getFooterViewsCount()); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof MediaArticleFragment) {
                    articles = ((MediaArticleFragment) f).getListView();
                }
            }
        }

        TextView related = (TextView) activity.findViewById(R.id.media_recommend_title);
        assertEquals("相关媒体", related.getText().toString());
        assertTrue(related.isShown() && related.getHeight() > 0);
        RecyclerView cards = (RecyclerView) activity.findViewById(R.id.content_rcv);
        assertEquals("Related A", ((TextView) cards.getChildAt(0).findViewById(R.id.user_name_tv)).getText().toString());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.cover_tab_bar)).getChildAt(0)).getChildAt(0);
        assertEquals("文章", ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getText().toString());
        BaseItemCell row = (BaseItemCell) articles.getAdapter().getItem(articles.getHeaderViewsCount());
        assertEquals("The media's article", row.getTitleText());
    }

    @Test
    public void aSlowDragUpMovesTheCoverAllTheWay() throws Exception {
        subItemBody = "{\"ret\":\"0\",\"channelInfo\":{\"chlid\":\"5012\",\"chlname\":\"Server Name\",\"articleCount\":3}}";
        MediaHeartCenterActivity activity = open("Server Name");
        ScrollableLinearLayout layout = TestServer.find(activity.getWindow().getDecorView(), ScrollableLinearLayout.class);
        assertTrue(layout.getMaxScrollDistance() + "", layout.getMaxScrollDistance() > 10);
        long t = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // Twenty moves of half a pixel: ten pixels up in all.
        for (int i = 1; i <= 20; i++) {
            layout.onTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, 300 - i * 0.5f, 0));
        }
        assertEquals(10, layout.getScrollY());
    }

    private MediaHeartCenterActivity open(String awaitedName) throws Exception {
        RssCatListItem item = new RssCatListItem();
        item.setChlid("5012");
        item.setChlname("List Name");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MediaHeartCenterIntentBuilder.create(from, item, "search", -1).setBossRef("list_media", null);
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(MediaHeartCenterActivity.class.getName(), started.getComponent().getClassName());

        MediaHeartCenterActivity activity = Robolectric.buildActivity(MediaHeartCenterActivity.class, started).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.cover_name);
        for (int i = 0; i < 200 && !awaitedName.contentEquals(name.getText()); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return activity;
    }
}
