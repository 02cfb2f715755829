package com.tencent.reading.subscription.fragment;

import android.widget.TextView;

import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.subscription.activity.MyAttentionActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 我的关注 without followed media: under its title bar (返回, the page's name), the entry to the
 * followed questions shows how many there are.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class SubscriptionEmptyFragmentTest {
    private MockWebServer server;
    private final AtomicBoolean answered = new AtomicBoolean();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/getUserSubQa?") && request.getPath().contains("&page=0&")) {
                    answered.set(true);
                    return new MockResponse().setBody("{\"ret\":0,\"ismore\":1,\"userQaSum\":3,\"listData\":[{\"id\":\"q1\",\"title\":\"Why?\"}]}");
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
    public void theQuestionsEntryShowsTheCountTheStartFetched() throws Exception {
        // The page shows the entry once the start's fetch has been read; until then it is opened
        // again, as a user would.
        TextView entry = null;
        for (int i = 0; i < 200 && entry == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            ActivityController<MyAttentionActivity> page = Robolectric.buildActivity(MyAttentionActivity.class).setup();
            ShadowLooper.idleMainLooper();
            entry = (TextView) page.get().findViewById(R.id.my_sub_questions_text);
            if (entry == null) {
                page.destroy();
            }
        }
        assertTrue(answered.get());
        assertEquals("我的问题(3)", entry.getText().toString());
        assertTrue(entry.isShown() && entry.getHeight() > 0);

        MyAttentionActivity page = (MyAttentionActivity) entry.getContext();
        TitleBar bar = page.findViewById(R.id.title_bar);
        assertEquals("我的关注", bar.getTitleText().toString());
        assertEquals("返回", bar.getLeftBtn().getText().toString());
        assertTrue(bar.getLeftBtn().isShown() && bar.getLeftBtn().getHeight() > 0);
        // The page's content starts below the bar.
        int[] barAt = new int[2];
        bar.getLocationInWindow(barAt);
        int[] contentAt = new int[2];
        page.findViewById(R.id.my_attention_container).getLocationInWindow(contentAt);
        assertTrue(contentAt[1] >= barAt[1] + bar.getHeight());
        bar.getLeftBtn().performClick();
        assertTrue(page.isFinishing());
    }
}
