package com.tencent.reading.rss.feedlist;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.request.RemoteConfigLoader;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.ChannelPreViewActivity;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.readingplus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The feed's rows as a channel list shows them: a news without pictures is a title row, one with
 * three pictures shows the three under its title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class FeedCellsTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String news(String id, String picShowType, int pictures) {
        StringBuilder thumbs = new StringBuilder();
        for (int i = 0; i < pictures; i++) {
            thumbs.append(i == 0 ? "" : ",").append("\"http://127.0.0.1/").append(id).append(i).append(".jpg\"");
        }
        return "{\"id\":\"" + id + "\",\"title\":\"Title " + id + "\",\"articletype\":\"0\""
                + (picShowType == null ? "" : ",\"picShowType\":\"" + picShowType + "\",\"thumbnails_qqnews\":[" + thumbs + "]") + "}";
    }

    @Test
    public void textAndThreeImageNewsEachGetTheirRow() throws Exception {
        String body = "{\"ret\":\"0\",\"newslist\":[" + news("t1", null, 0) + "," + news("p3", "2", 3) + "]}";
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setBody(body));
        }
        server.start();
        NewsApiRequests.apiBaseUrl = server.url("/").toString();
        NewsApiRequests.API_BASE_URL = NewsApiRequests.apiBaseUrl;
        NewsApiRequests.INTEREST_BASE_URL = NewsApiRequests.apiBaseUrl;
        ChannelsDatasManager.getInstance().updateChannels(RemoteConfigLoader.parseChannelList(
                "{\"channellist\":[{\"serverId\":\"news_cells\",\"channelName\":\"Cells\"}]}"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelPreViewActivity.class);
        intent.putExtra("com.tencent_news_detail_chlid", "news_cells");
        ChannelPreViewActivity activity = Robolectric.buildActivity(ChannelPreViewActivity.class, intent).setup().get();
        PullRefreshListView list = activity.findViewById(R.id.timeline_list);
        for (int i = 0; i < 400 && rows(list) < 2; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(rows(list) >= 2);

        int first = list.getHeaderViewsCount();
        View text = list.getAdapter().getView(first, null, list);
        assertTrue(text.findViewById(R.id.title_text_layout_view_binder) instanceof TextLayoutView);
        assertNull(text.findViewById(R.id.image_common_left_title_right_image_view_binder));
        View three = list.getAdapter().getView(first + 1, null, list);
        assertNotNull(three.findViewById(R.id.image_three_image_view_binder));
    }

    private static int rows(PullRefreshListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
