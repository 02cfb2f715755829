package com.tencent.reading.rss.channels.adapters.binder;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A topic PK row (604) of 科技 reads its question, its description, its two sides and how many take
 * part, each in its own place, over 去话题; its tap and 去话题 open the topic PK page, which reads
 * the question and the two sides over the topic's comments, each with its writer's side. A vote
 * there, once signed in, is kept by the server: the page and the row read both sides over the bar
 * with their counts, and the number taking part under it. A comment written then is marked with
 * the side voted for, goes out with it and heads the list.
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
    public void aTopicPkRowReadsItsTopicAndOpensTheTopicPageWhereAVoteIsKeptAndMarksTheCommentWritten() throws Exception {
        SplashActivity home = StandInServer.openHome().get();
        StandInServer.tapChannel(home, "科技");
        Intent tapped = StandInServer.tapRow(home, "周末该宅家还是出门？");
        assertEquals(TopicPkDetailActivity.class.getName(), tapped.getComponent().getClassName());

        ListView list = NewsServer.currentList(home);
        View row = NewsServer.rowWith(list, "周末该宅家还是出门？");
        assertEquals("周末该宅家还是出门？\n说说你的周末打算\n宅家休息\n出门走走\n已有200人参与\n"
                + "宅家达人\n红方\n周末就该在家补觉\n爱爬山\n蓝方\n天气好就去爬山\n去话题\n", TestServer.texts(row));
        View[] parts = {row.findViewById(R.id.pk_title), row.findViewById(R.id.pk_desc), row.findViewById(R.id.left_text),
                row.findViewById(R.id.pk_count), row.findViewById(R.id.pk_first_comment), row.findViewById(R.id.pk_second_comment),
                row.findViewById(R.id.goto_topic_layout)};
        for (int i = 1; i < parts.length; i++) {
            assertTrue(i + "", top(parts[i]) >= top(parts[i - 1]) + parts[i - 1].getHeight());
        }
        assertTrue(top(row.findViewById(R.id.right_text)) == top(parts[2]));
        // Each hot comment reads its writer, the writer's side on the same line to the right, and its text below them.
        for (View comment : new View[] {parts[4], parts[5]}) {
            View name = comment.findViewById(R.id.user_name);
            View flag = comment.findViewById(R.id.pk_flag);
            View text = comment.findViewById(R.id.comment_text);
            assertTrue(flag.getLeft() >= name.getRight() && top(flag) < top(name) + name.getHeight()
                    && top(text) >= Math.max(top(name) + name.getHeight(), top(flag) + flag.getHeight()));
        }

        shadowOf(home).clearNextStartedActivities();
        parts[6].performClick();
        Intent goTo = NewsServer.nextPage(home);
        assertEquals(TopicPkDetailActivity.class.getName(), goTo.getComponent().getClassName());

        // The page gets its own copy of the row's item, as the intent crosses to it as a parcel.
        Parcel parcel = Parcel.obtain();
        goTo.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Activity page = TestServer.start(Intent.CREATOR.createFromParcel(parcel));
        View screen = page.getWindow().getDecorView();
        View comments = page.findViewById(R.id.comment_content);
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(comments).contains("爱爬山")));
        StandInServer.settle(page);
        assertTrue(TestServer.texts(screen), TestServer.texts(screen).startsWith("返回\n话题PK\n更多\n我来说两句~\n"));
        // The PK heads the topic's comments, each with its writer's side.
        assertTrue(TestServer.texts(comments), TestServer.texts(comments).startsWith("周末该宅家还是出门？\n说说你的周末打算\n宅家休息\n出门走走\n已有200人参与\n"
                + "热门评论\n宅家达人\n红方\n周末就该在家补觉\n  03-02\n6\n爱爬山\n蓝方\n天气好就去爬山\n"));

        // 宅家休息, tapped by a new user, asks for a sign-in, then the vote goes to the server.
        page.findViewById(R.id.left_text).performClick();
        server.signIn(page, "13700137000");
        assertTrue(TestServer.waitUntil(() -> page.findViewById(R.id.pk_result).isShown()
                && server.requests("/postPkOpinion").size() == 1));
        assertTrue(server.requests("/postPkOpinion").get(0), server.requests("/postPkOpinion").get(0).matches(".*pkid=PK209.*option=1.* 200"));
        StandInServer.settle(page);
        assertTrue(TestServer.texts(comments).startsWith("周末该宅家还是出门？\n说说你的周末打算\n宅家休息(已选)\n出门走走\n已有201人参与\n热门评论\n"));
        View red = page.findViewById(R.id.red_result);
        View blue = page.findViewById(R.id.blue_result);
        View bar = page.findViewById(R.id.pk_progress);
        View count = page.findViewById(R.id.pk_count);
        assertTrue(top(red) == top(blue) && red.getRight() < blue.getLeft());
        assertTrue(top(bar) >= top(red) + red.getHeight() && bar.getHeight() > 0 && bar.getHeight() < screen.getHeight() / 10);
        assertTrue(top(count) >= top(bar) + bar.getHeight() && top(count) + count.getHeight() <= screen.getHeight());
        // The bar, red for 宅家休息 and blue for 出门走走, draws each side's count at its end.
        assertEquals("[121人 at the left, 80人 at the right, red at the left, blue at the right]", drawn(bar).toString());

        // 我来说两句~ opens the box marked with the side voted for; the comment goes out with it and heads the list.
        page.findViewById(R.id.btn_input).performClick();
        assertTrue(TestServer.waitUntil(() -> page.getFragmentManager().findFragmentByTag("PublishDialogFragment") != null));
        DialogFragment box = (DialogFragment) page.getFragmentManager().findFragmentByTag("PublishDialogFragment");
        assertEquals("#红方\n", TestServer.texts(box.getDialog().findViewById(R.id.pk_state)));
        ((EditText) box.getDialog().findViewById(R.id.input)).setText("补觉最重要");
        box.getDialog().findViewById(R.id.btn_send).performClick();
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(comments).contains("已有201人参与\n用户7000\n红方\n补觉最重要\n")
                && server.requests("/publishQQNewsMulti").size() == 1));
        String sent = server.requests("/publishQQNewsMulti").get(0);
        assertTrue(sent, sent.contains("&id=N209&") && sent.contains("&opinion=1&") && sent.endsWith(" 200"));

        // The row on 科技 reads the vote and the comment too: the page tells it once the server's answer names the topic.
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(NewsServer.rowWith(list, "周末该宅家还是出门？")).contains("已有201人参与")));
        assertEquals("周末该宅家还是出门？\n说说你的周末打算\n宅家休息(已选)\n出门走走\n已有201人参与\n用户7000\n红方\n补觉最重要\n"
                + "宅家达人\n红方\n周末就该在家补觉\n去话题\n", TestServer.texts(NewsServer.rowWith(list, "周末该宅家还是出门？")));
    }

    /** The texts the view draws, each with the half of the view it is drawn in, then the colour of each end. */
    private static List<String> drawn(View view) {
        List<String> drawn = new ArrayList<>();
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text + (x < view.getWidth() / 2 ? " at the left" : " at the right"));
                super.drawText(text, x, y, paint);
            }
        });
        for (int x : new int[] {view.getWidth() / 4, view.getWidth() * 7 / 8}) {
            int colour = shown.getPixel(x, 3);
            drawn.add((Color.red(colour) > 0xc0 && Color.blue(colour) < 0x80 ? "red" : Color.blue(colour) > 0xc0 && Color.red(colour) < 0x80 ? "blue" : "no colour")
                    + (x < view.getWidth() / 2 ? " at the left" : " at the right"));
        }
        return drawn;
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }
}
