package com.tencent.reading.user.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.user.message.UserMessageActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notify row of the messages page opens the system messages, one row each with its title and text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class UserSystemMessageActivityTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("getSystemMsgList")) {
                    return new MockResponse().setBody("{\"ret\":\"0\",\"anymore\":\"0\",\"msgs\":[{\"msg_id\":\"M1\","
                            + "\"title\":\"系统通知\",\"content\":\"欢迎使用\",\"pubTime\":\"1700000000\"}]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        NewsApiRequests.apiBaseUrl = server.url("/").toString();
        NewsApiRequests.API_BASE_URL = NewsApiRequests.apiBaseUrl;
        QQUserInfoV2 user = new QQUserInfoV2();
        user.setUin("OPENID1");
        user.setAccessToken("token1");
        AccountManager.getInstance().saveUser(user, true);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void notifyRowOpensTheMessagesWithTheirWords() throws Exception {
        UserMessageActivity messages = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
        ListView messageList = messages.findViewById(R.id.timeline_list);
        // The notify row is the last header of the message list.
        View header = messageList.getAdapter().getView(messageList.getHeaderViewsCount() - 1, null, messageList);
        assertEquals("通知", ((TextView) header.findViewById(R.id.notify_button_text)).getText().toString());
        header.findViewById(R.id.notify_button).performClick();
        Intent next = shadowOf(messages).getNextStartedActivity();
        assertEquals(UserSystemMessageActivity.class.getName(), next.getComponent().getClassName());

        UserSystemMessageActivity page = Robolectric.buildActivity(UserSystemMessageActivity.class, next).setup().get();
        ListView list = page.findViewById(R.id.timeline_list);
        ListAdapter rows = list.getAdapter();
        int first = list.getHeaderViewsCount();
        for (int i = 0; i < 200 && rows.getCount() <= first + list.getFooterViewsCount(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(1, rows.getCount() - first - list.getFooterViewsCount());
        View row = rows.getView(first, null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(row.getMeasuredHeight() > 0);
        assertEquals("系统通知", ((TextView) row.findViewById(R.id.system_msg_title)).getText().toString());
        assertEquals("欢迎使用", ((TextView) row.findViewById(R.id.system_msg_content)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.system_msg_time)).getText().length() > 0);
    }
}
