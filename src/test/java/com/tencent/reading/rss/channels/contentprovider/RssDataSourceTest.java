package com.tencent.reading.rss.channels.contentprovider;

import android.content.Intent;
import android.widget.ListAdapter;

import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.request.RemoteConfigLoader;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.ui.ChannelPreViewActivity;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.readingplus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A channel's list asks the server for its first page, then a pull asks for what is newer than
 * the top row and a load more for what is older than the bottom row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class RssDataSourceTest {

    private final MockWebServer server = new MockWebServer();
    private final List<HttpUrl> lists = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() throws Exception {
        SettingManager.getInstance().getSettingInfo().setIfAutoLoadMore(true);
        server.shutdown();
    }

    @Test
    public void pullAndLoadMoreAskForTheirEndOfTheList() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/getQQNewsUnreadList")) {
                    return new MockResponse().setResponseCode(404);
                }
                lists.add(HttpUrl.parse("http://list/?" + request.getBody().readUtf8()));
                int page = lists.size();
                return new MockResponse().setBody("{\"ret\":\"0\",\"newslist\":[{\"id\":\"n" + page + "a\",\"title\":\"News " + page
                        + "a\",\"articletype\":\"0\",\"timestamp\":\"" + (100 - page) + "\"},{\"id\":\"n" + page + "b\",\"title\":\"News "
                        + page + "b\",\"articletype\":\"0\",\"timestamp\":\"" + (90 - page) + "\"}]}");
            }
        });
        server.start();
        NewsApiRequests.apiBaseUrl = server.url("/").toString();
        NewsApiRequests.API_BASE_URL = NewsApiRequests.apiBaseUrl;
        NewsApiRequests.INTEREST_BASE_URL = NewsApiRequests.apiBaseUrl;
        ChannelsDatasManager.getInstance().updateChannels(RemoteConfigLoader.parseChannelList(
                "{\"channellist\":[{\"serverId\":\"news_paging\",\"channelName\":\"Paging\"}]}"));

        // Rows load on a footer tap, as with auto loading turned off in the settings.
        SettingManager.getInstance().getSettingInfo().setIfAutoLoadMore(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelPreViewActivity.class);
        intent.putExtra("com.tencent_news_detail_chlid", "news_paging");
        ChannelPreViewActivity activity = Robolectric.buildActivity(ChannelPreViewActivity.class, intent).setup().get();
        PullRefreshListView list = activity.findViewById(R.id.timeline_list);
        waitFor(list, 2, "refresh_init");
        list.startPullToRefresh(true, "pull");
        waitFor(list, 4, "pull");
        // A footer tap shows the rows the cache holds below the list first, then asks the server.
        for (int i = 0; i < 3 && sent("refresh_footer") == null; i++) {
            int shown = rows(list);
            list.getFootView().performClick();
            waitFor(list, shown + 2, null);
        }

        // The pull asks for what is newer than the top row it has, the footer for what is older.
        HttpUrl pull = sent("pull");
        assertEquals("0", pull.queryParameter("firstLoad"));
        assertEquals("0", pull.queryParameter("flag"));
        String top = pull.queryParameter("canvasSize");
        assertTrue(top, top.matches("n\\d+a"));
        assertEquals(String.valueOf(100 - Integer.parseInt(top.substring(1, top.length() - 1))), pull.queryParameter("loginStatus"));
        HttpUrl more = sent("refresh_footer");
        assertEquals("0", more.queryParameter("firstLoad"));
        assertEquals("1", more.queryParameter("flag"));
        assertTrue(more.toString(), more.queryParameter("cookie").matches("n\\d+b"));
    }

    /** The list request the page's start, a pull or a footer tap sent (null before it is sent). */
    private HttpUrl sent(String from) {
        for (HttpUrl request : lists) {
            if (from.equals(request.queryParameter("searchActivityBeer"))) {
                return request;
            }
        }
        return null;
    }

    private void waitFor(PullRefreshListView list, int rows, String from) throws InterruptedException {
        for (int i = 0; i < 300 && (rows(list) < rows || (from != null && sent(from) == null)); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    private static int rows(PullRefreshListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
