package com.tencent.reading.subscription.tab;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.module.home.main.Navigate.NavigationBar;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.feedlist.cellbinding.BaseItemCell;
import com.tencent.reading.system.GuideDoneApplication;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** 已订阅 on the follow tab: the feed of the followed media, loaded as the my-sub channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class MySubFragmentTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/getQQNewsUnreadList") && request.getBody().readUtf8().contains("&chlid=kb_news_sub&")) {
                    return new MockResponse().setBody("{\"ret\":0,\"newslist\":[{\"id\":\"S1\",\"title\":\"From a followed media\","
                            + "\"articletype\":\"0\"}],\"ids\":[{\"id\":\"S1\"}]}");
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
    public void theSubscribedPageListsTheFeedOfTheFollowedMedia() throws Exception {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        home.getRoot().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        ViewGroup tabs = (ViewGroup) ((NavigationBar) home.findViewById(R.id.navigation_bar)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewGroup channels = (ViewGroup) ((ViewGroup) ((ViewGroup) home.findViewById(R.id.tablayout)).getChildAt(0)).getChildAt(0);
        assertEquals("已订阅", ((TextView) ((ViewGroup) channels.getChildAt(0)).getChildAt(0)).getText().toString());
        channels.getChildAt(0).performClick();

        MySubFragment page = null;
        for (Fragment f : home.getContentManager().getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof MySubFragment) {
                page = (MySubFragment) f;
            }
        }
        ListView list = page.getController().getContentView().getmListRootLayout().getPullToRefreshListView();
        for (int i = 0; i < 200 && list.getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        BaseItemCell row = (BaseItemCell) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("From a followed media", row.getTitleText());
    }
}
