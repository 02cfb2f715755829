package com.tencent.reading.rss.channels.adapters.binder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.TopicPkDetailActivity;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A topic PK row (604) of 科技 reads its question, its description, its two sides and how many take
 * part, each in its own place, over 去话题; its tap and 去话题 open the topic PK page, which reads
 * the question and the two sides.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopicPkBinderTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aTopicPkRowReadsItsTopicAndOpensTheTopicPage() throws Exception {
        SplashActivity home = StandInServer.openHome().get();
        StandInServer.tapChannel(home, "科技");
        Intent tapped = StandInServer.tapRow(home, "话题PK：周末该宅家还是出门？");
        assertEquals(TopicPkDetailActivity.class.getName(), tapped.getComponent().getClassName());

        ListView list = NewsServer.currentList(home);
        View row = NewsServer.rowWith(list, "周末该宅家还是出门？");
        assertEquals("周末该宅家还是出门？\n说说你的周末打算\n宅家休息\n出门走走\n已有200人参与\n去话题\n", TestServer.texts(row));
        View[] parts = {row.findViewById(R.id.pk_title), row.findViewById(R.id.pk_desc), row.findViewById(R.id.left_text),
                row.findViewById(R.id.pk_count), row.findViewById(R.id.goto_topic_layout)};
        for (int i = 1; i < parts.length; i++) {
            assertTrue(i + "", top(parts[i]) >= top(parts[i - 1]) + parts[i - 1].getHeight());
        }
        assertTrue(top(row.findViewById(R.id.right_text)) == top(parts[2]));

        shadowOf(home).clearNextStartedActivities();
        parts[4].performClick();
        Intent goTo = NewsServer.nextPage(home);
        assertEquals(TopicPkDetailActivity.class.getName(), goTo.getComponent().getClassName());

        Activity page = TestServer.start(goTo);
        StandInServer.settle(page);
        assertEquals("返回\n话题PK\n周末该宅家还是出门？\n说说你的周末打算\n宅家休息\n出门走走\n已有200人参与\n",
                TestServer.texts(page.getWindow().getDecorView()));
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }
}
