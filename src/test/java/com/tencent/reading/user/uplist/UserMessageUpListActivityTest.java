package com.tencent.reading.user.uplist;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The up list of a comment asks the server set when it opens and lists the users who up-voted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class UserMessageUpListActivityTest {

    @Test
    public void listsTheUpVotersFromTheServerSetWhenItOpens() throws Exception {
        // The page class is loaded before the server is set, as when the app has run a while.
        Class.forName(UserMessageUpListActivity.class.getName(), true, getClass().getClassLoader());
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().contains("getCommentUpUserList")) {
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().setBody("{\"ret\":\"0\",\"userlist\":[{\"nick\":\"Ann\",\"uin\":\"1\"},"
                        + "{\"nick\":\"Bo\",\"uin\":\"2\"}]}");
            }
        });
        server.start();
        NewsApiRequests.apiBaseUrl = server.url("/").toString();
        try {
            // The extras the messages page sets for a comment's up row.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserMessageUpListActivity.class)
                    .putExtra("targetid", "C1").putExtra("reply_id", "R1");
            UserMessageUpListActivity page = Robolectric.buildActivity(UserMessageUpListActivity.class, intent).setup().get();
            ListView list = page.findViewById(R.id.up_list);
            for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            assertEquals(2, list.getAdapter().getCount());
            ShadowLooper.idleMainLooper();
            TextView first = (TextView) list.getChildAt(0);
            assertEquals("Ann", first.getText().toString());
            assertTrue(first.getHeight() > 0);
            assertEquals("赞过的人", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
        } finally {
            server.shutdown();
        }
    }
}
