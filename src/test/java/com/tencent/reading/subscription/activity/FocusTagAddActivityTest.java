package com.tencent.reading.subscription.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.QQUserInfoV2;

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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 添加话题: within the limit the start's sync gave, a typed topic is followed, listed and sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class FocusTagAddActivityTest {
    private MockWebServer server;
    private final List<String> syncs = new CopyOnWriteArrayList<>();
    private QQUserInfoV2 user;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/syncFocusTags")) {
                    String body = request.getBody().readUtf8();
                    syncs.add(body);
                    String tags = body.contains("addTagNames=Rust") ? "[{\"tagId\":\"t1\",\"tagName\":\"Rust\"}]" : "[]";
                    return new MockResponse().setBody("{\"ret\":\"0\",\"version\":\"" + syncs.size() + "\",\"maxNum\":\"50\",\"itemList\":" + tags + "}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        NewsApiRequests.apiBaseUrl = server.url("/").toString();
        NewsApiRequests.API_BASE_URL = NewsApiRequests.apiBaseUrl;
        NewsApiRequests.INTEREST_BASE_URL = NewsApiRequests.apiBaseUrl;
        user = new QQUserInfoV2();
        user.setUin("OPENID1");
        user.setAccessToken("token1");
        AccountManager.getInstance().saveUser(user, true);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        AccountManager.getInstance().removeUser(user.getLoginType());
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    @Test
    public void aTypedTopicIsFollowedAndListed() throws Exception {
        idleUntil(() -> !syncs.isEmpty());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FocusTagAddActivity.startActivity(from, 2);
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        FocusTagAddActivity page = Robolectric.buildActivity(FocusTagAddActivity.class, started).setup().get();

        ((EditText) page.findViewById(R.id.focus_tag_add_input)).setText("Rust");
        page.findViewById(R.id.focus_tag_add_button).performClick();
        ListView list = (ListView) page.findViewById(R.id.focus_tag_add_list);
        idleUntil(() -> list.getChildCount() > 0 && syncs.size() > 1);

        assertTrue(syncs.toString(), syncs.get(syncs.size() - 1).contains("addTagNames=Rust"));
        assertTrue(list.getChildAt(0).getHeight() > 0);
        assertEquals("Rust", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString());
    }
}
