package com.tencent.reading.subscription.data;

import android.widget.ListView;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.shareprefrence.SubChannelPrefs;
import com.tencent.reading.subscription.activity.MyAttentionActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Following and unfollowing a media account: the server is told, the state is stored and broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class RssMediaManagerTest {
    private MockWebServer server;
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    private final List<RssMediaChangeEvent> events = new CopyOnWriteArrayList<>();
    private String opRet = "0";

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/syncSubMediaList")) {
                    return new MockResponse().setBody("{\"ret\":\"0\",\"source\":\"devid\",\"version\":\"3\","
                            + "\"atime\":\"1234\",\"allSubMedia\":[{\"chlid\":\"8001\",\"realMediaId\":\"8001\","
                            + "\"chlname\":\"Synced\"}]}");
                }
                if (request.getPath().startsWith("/syncSubMediaOperation")) {
                    bodies.add(request.getBody().readUtf8());
                    return new MockResponse().setBody("{\"ret\":\"" + opRet + "\",\"version\":\"7\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        NewsApiRequests.apiBaseUrl = server.url("/").toString();
        NewsApiRequests.API_BASE_URL = NewsApiRequests.apiBaseUrl;
        NewsApiRequests.INTEREST_BASE_URL = NewsApiRequests.apiBaseUrl;
        RssMediaManager.getInstance().addListener(new RssMediaChangeListener() {
            @Override
            public void onRssMediaChange(RssMediaChangeEvent event) {
                events.add(event);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static RssCatListItem media(String id) {
        RssCatListItem item = new RssCatListItem();
        item.setChlid(id);
        item.setChlname("Media " + id);
        item.realMediaId = id;
        return item;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void followShowsInMyAttentionAndAConfirmedUnfollowRemovesIt() throws Exception {
        final RssCatListItem item = media("7001");
        RssMediaManager.getInstance().fetchItems(item, 2).subscribe();
        waitFor(() -> RssMediaManager.getInstance().isItemSubscribed(item));

        assertTrue(RssMediaManager.getInstance().isItemSubscribed(item));
        assertTrue(bodies.get(0), bodies.get(0).contains("op=add") && bodies.get(0).contains("chlids=7001"));
        assertTrue(events.get(events.size() - 1).isSucceeded());
        assertEquals("7001", events.get(events.size() - 1).getRssItem().getChlid());

        MyAttentionActivity page = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) page.findViewById(android.R.id.list);
        boolean listed = false;
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            listed |= list.getAdapter().getItem(i) == item;
        }
        assertTrue(listed);

        RssMediaManager.getInstance().fetchItemsWhenReady(item, 2).subscribe();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> !RssMediaManager.getInstance().isItemSubscribed(item));

        assertFalse(RssMediaManager.getInstance().isItemSubscribed(item));
        assertTrue(bodies.get(1), bodies.get(1).contains("op=del"));
        assertFalse(events.get(events.size() - 1).isSucceeded());
    }

    @Test
    public void aRefusedFollowStoresNothing() throws Exception {
        opRet = "5";
        final RssCatListItem item = media("7002");
        final List<Throwable> errors = new CopyOnWriteArrayList<>();
        RssMediaManager.getInstance().fetchItems(item, 2).subscribe(r -> { }, errors::add);
        waitFor(() -> !errors.isEmpty());

        assertEquals(1, bodies.size());
        assertEquals(1, errors.size());
        assertFalse(RssMediaManager.getInstance().isItemSubscribed(item));
    }

    @Test
    public void startupSyncStoresTheServersList() throws Exception {
        waitFor(() -> !RssMediaSyncManager.syncing.get());
        RssMediaSyncManager.getInstance().refresh();
        waitFor(() -> RssMediaManager.getInstance().isSubscribed("8001"));

        assertTrue(RssMediaManager.getInstance().isSubscribed("8001"));
        assertEquals("Synced", RssMediaManager.getInstance().getSubscribedItems().get(0).getChlname());
        assertEquals(1234L, SubChannelPrefs.getLastTime());
    }
}
