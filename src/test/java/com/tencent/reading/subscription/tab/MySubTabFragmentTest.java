package com.tencent.reading.subscription.tab;

import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.subscription.fragment.SubDiscoverFragment;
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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;

/** The follow tab of the home page: my subscriptions, recommended media and rank lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class MySubTabFragmentTest {
    private MockWebServer server;
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                if (request.getPath().startsWith("/discovery_recommend")) {
                    return new MockResponse().setBody("{\"ret\":\"0\",\"has_more\":0,\"cardList\":["
                            + "{\"chlid\":\"9001\",\"realMediaId\":\"9001\",\"chlname\":\"Rec One\"}]}");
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
    public void theTabOpensOnRecommendedMediaFromTheServer() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MySubTabFragment tab = MySubTabFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        NewsServer.waitUntil(() -> discover(tab) != null && discover(tab).getPullRefreshListView() != null
                && NewsServer.rows(discover(tab).getPullRefreshListView()) > 0);
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.content_vp);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ListView list = discover(tab).getPullRefreshListView();
        RssCatListItem shown = (RssCatListItem) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("Rec One", shown.getChlname());
    }

    @Test
    public void theNextPageOfRecommendedMediaComesBelowTheFirst() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/discovery_recommend")) {
                    return new MockResponse().setResponseCode(404);
                }
                boolean next = request.getBody().readUtf8().contains("cursor=c1");
                String id = next ? "9002" : "9001";
                return new MockResponse().setBody("{\"ret\":\"0\",\"base\":\"c1\",\"has_more\":1,\"cardList\":["
                        + "{\"chlid\":\"" + id + "\",\"realMediaId\":\"" + id + "\",\"chlname\":\"" + (next ? "Rec Two" : "Rec One") + "\"}]}");
            }
        });
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MySubTabFragment tab = MySubTabFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        NewsServer.waitUntil(() -> discover(tab) != null && discover(tab).getPullRefreshListView() != null
                && NewsServer.rows(discover(tab).getPullRefreshListView()) > 0);
        ListView list = discover(tab).getPullRefreshListView();
        // What a tap on the list's footer asks for.
        discover(tab).getTypedPresenter().loadMore("refresh_footer");
        NewsServer.waitUntil(() -> "Rec Two".equals(((RssCatListItem) list.getAdapter().getItem(
                list.getHeaderViewsCount() + NewsServer.rows(list) - 1)).getChlname()));
        assertEquals("Rec One", ((RssCatListItem) list.getAdapter().getItem(list.getHeaderViewsCount())).getChlname());
        assertEquals("Rec Two", ((RssCatListItem) list.getAdapter().getItem(list.getHeaderViewsCount() + 1)).getChlname());
    }

    /** A recommended-media list that starts only once it is shown. */
    public static class DeferredDiscoverFragment extends SubDiscoverFragment {
        @Override
        protected boolean isInitImmediate() {
            return false;
        }
    }

    @Test
    public void aListThatStartsWhenShownAsksForItsFirstPage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeferredDiscoverFragment discover = new DeferredDiscoverFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discover).commitNow();
        discover.setUserVisibleHint(true);
        ListView list = discover.getPullRefreshListView();
        NewsServer.waitUntil(() -> NewsServer.rows(list) > 0);
        assertEquals(1, NewsServer.rows(list));
        assertEquals("Rec One", ((RssCatListItem) list.getAdapter().getItem(list.getHeaderViewsCount())).getChlname());
    }

    private static SubDiscoverFragment discover(MySubTabFragment tab) {
        SubDiscoverFragment discover = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof SubDiscoverFragment) {
                discover = (SubDiscoverFragment) f;
            }
        }
        return discover;
    }
}
