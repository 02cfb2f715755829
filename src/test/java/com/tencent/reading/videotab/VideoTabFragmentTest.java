package com.tencent.reading.videotab;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.config.RemoteConfigHelper;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The video tab shows the sub channels the app fetched, and a channel page lists the videos the server sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class VideoTabFragmentTest {
    private static final String CHANNELS = "{\"ret\":0,\"channellist\":["
            + "{\"chlid\":\"kb_video_news\",\"chlname\":\"精选\",\"rendtype\":\"video\"},"
            + "{\"chlid\":\"kb_video_funny\",\"chlname\":\"搞笑\",\"rendtype\":\"video\"}]}";
    private static final String FEED = "{\"ret\":0,\"newslist\":["
            + "{\"id\":\"f1\",\"title\":\"Cat plays piano\",\"articletype\":\"4\",\"video_channel\":{\"video\":{\"vid\":\"fv1\"}}},"
            + "{\"id\":\"f2\",\"title\":\"Dog surfs\",\"articletype\":\"4\",\"video_channel\":{\"video\":{\"vid\":\"fv2\"}}}]}";

    private MockWebServer server;
    private volatile boolean channelsRequested;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("getVideoSubChannels")) {
                    channelsRequested = true;
                    return new MockResponse().setBody(CHANNELS);
                }
                if (request.getPath().contains("getSubNewsChlidInterest")) {
                    return new MockResponse().setBody(FEED);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        NewsApiRequests.apiBaseUrl = server.url("/").toString();
        NewsApiRequests.API_BASE_URL = NewsApiRequests.apiBaseUrl;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void fetchedChannelsAndTheirVideosAppearInTheVideoTab() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        RemoteConfigHelper.getInstance().requestVideoChannels();
        for (int i = 0; i < 250 && VideoChannelManager.getInstance().getChannelList().size() < 2; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertTrue(channelsRequested);
        assertEquals("kb_video_funny", VideoChannelManager.getInstance().getChannelList().get(1).getServerId());

        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.navigation_bar)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }

        List<String> shown = new ArrayList<>();
        collectTexts(activity.findViewById(R.id.video_channel_bar), shown);
        assertTrue(shown.toString(), shown.contains("精选") && shown.contains("搞笑"));
        List<String> listed = new ArrayList<>();
        collectListTitles(activity.findViewById(R.id.video_channel_view_pager), listed);
        assertTrue(listed.toString(), listed.contains("Cat plays piano") && listed.contains("Dog surfs"));
    }

    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void collectListTitles(View view, List<String> out) {
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof BaseItemCell) {
                    out.add(String.valueOf(((BaseItemCell) adapter.getItem(i)).getTitleText()));
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectListTitles(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
