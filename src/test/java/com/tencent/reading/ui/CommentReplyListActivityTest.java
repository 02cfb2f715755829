package com.tencent.reading.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.sun.net.httpserver.HttpExchange;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.module.comment.CommentController;
import com.tencent.reading.module.comment.CommentPresenter;
import com.tencent.reading.module.webdetails.cascadecontent.DetailListView;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.CommentItemView;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An article opened from the home page against the news server stand-in lists its comments under
 * their titles, each with its writer, text and like count; a comment with replies shows how many,
 * and a tap on that count opens the page of its replies, headed by the comment itself, light as the
 * article's comment list. When the replies fail to load, the page shows the list's error state, a
 * tap on which lists them. A reply written there heads its replies at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentReplyListActivityTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (exchange.getRequestURI().getPath().equals("/publishTransCommentMulti")) {
                    // A reply is taken but not kept: the server would count it among 早起的鸟's
                    // replies, which the other tests read.
                    byte[] taken = "{\"ret\":\"0\",\"publish\":\"0\",\"comment\":{\"ret\":\"0\",\"replyID\":\"P1\"}}".getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(200, taken.length);
                    exchange.getResponseBody().write(taken);
                    exchange.close();
                } else {
                    super.handle(exchange);
                }
            }
        };
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown() && view.getWidth() > 0) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void articleCommentsListAndReplyCountOpensTheReplies() throws Exception {
        Activity article = openArticle();
        DetailListView list = TestServer.find(article.getWindow().getDecorView(), DetailListView.class);
        String rows = TestServer.texts(list);
        assertTrue(rows, rows.startsWith("城市地铁新线今日开通，沿线居民出行更方便\n城市日报\n2026-03-02 09:30\n点赞\n城市日报\n本地新闻与民生\n · 12000人关注\n热门评论\n早起的鸟\n终于通车了，上班方便多了\n  03-02\n2回复\n35\n城东居民\n希望晚上能多开几班\n"));
        Activity replies = openReplies(article);
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(replies.getWindow().getDecorView()).contains("周末人多吗？")));
        String page = TestServer.texts(replies.getWindow().getDecorView());
        // The comment replied to heads the page: its writer and text, above its replies.
        assertTrue(page, page.startsWith("评论详情\n早起的鸟\n终于通车了，上班方便多了\n(城东居民)\n"));
        assertTrue(page, page.contains("(城东居民)\n同感，早上能多睡二十分钟\n  03-02\n4\n(路过)\n周末人多吗？\n"));
        // Light as the article's comment list: a white page, the replies parted by light grey lines.
        View screen = replies.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        assertEquals(Color.WHITE, shot.getPixel(screen.getWidth() / 2, screen.getHeight() - 10));
        View divider = shown(screen, R.id.divider);
        assertTrue(divider.getHeight() > 0);
        int[] at = new int[2];
        divider.getLocationOnScreen(at);
        int line = shot.getPixel(at[0] + divider.getWidth() / 2, at[1]);
        assertTrue(Integer.toHexString(line), Color.luminance(line) > 0.7f && Color.red(line) == Color.blue(line));
    }

    @Test
    public void aFailedLoadOfTheRepliesShowsTheErrorStateWhoseTapListsThem() throws Exception {
        server.failing = "/getQQNewsOrigReplyComment";
        Activity replies = openReplies(openArticle());
        View screen = replies.getWindow().getDecorView();
        assertTrue(TestServer.waitUntil(() -> NewsServer.shown(screen, "加载失败，点击重试") != null));
        assertFalse(TestServer.texts(screen).contains("还没有评论"));
        // The page's title stays above it.
        assertTrue(TestServer.texts(screen).startsWith("评论详情\n"));

        server.failing = null;
        NewsServer.shown(screen, "加载失败，点击重试").performClick();
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(screen).contains("(路过)\n周末人多吗？\n")));
        assertTrue(TestServer.texts(screen).startsWith("评论详情\n早起的鸟\n终于通车了，上班方便多了\n(城东居民)\n"));
        assertFalse(TestServer.texts(screen).contains("加载失败，点击重试"));
    }

    @Test
    public void aReplyWrittenOnTheRepliesPageShowsThereAtOnce() throws Exception {
        LoginManager.getInstance().clearAccount();
        Activity replies = openReplies(openArticle());
        View screen = replies.getWindow().getDecorView();
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(screen).contains("(路过)\n周末人多吗？\n")));

        // A tap on the comment replied to opens the box to it; the reply goes out after the sign-in the box asks for.
        TestServer.find(screen, CommentItemView.class).performClick();
        assertTrue(TestServer.waitUntil(() -> replies.getFragmentManager().findFragmentByTag("PublishDialogFragment") != null));
        DialogFragment box = (DialogFragment) replies.getFragmentManager().findFragmentByTag("PublishDialogFragment");
        EditText input = box.getDialog().findViewById(R.id.input);
        assertEquals("回复 早起的鸟：", input.getHint().toString());
        input.setText("晚上几点收车？");
        box.getDialog().findViewById(R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        server.signIn(replies, "13700137000");
        // The reply heads the replies, under the comment it answers.
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(screen).contains("晚上几点收车？")));
        String page = TestServer.texts(screen);
        assertTrue(page, page.startsWith("评论详情\n早起的鸟\n终于通车了，上班方便多了\n用户7000\n晚上几点收车？"));
        assertTrue(page, page.contains("(城东居民)\n同感，早上能多睡二十分钟\n"));
    }

    /** The replies page on screen tells its comment list that it shows. */
    @Test
    public void theRepliesPageOnScreenHasItsCommentsShowing() throws Exception {
        Activity replies = openReplies(openArticle());
        ShadowLooper.idleMainLooper();
        CommentPresenter presenter = ReflectionHelpers.getField(replies, "commentPresenter");
        CommentController controller = ReflectionHelpers.getField(presenter, "controller");
        assertTrue(controller.isCommentShowing());
    }

    /** 要闻 → 城市地铁新线今日开通，沿线居民出行更方便, let run until its comments show; the article. */
    private static Activity openArticle() throws Exception {
        Activity article = TestServer.start(StandInServer.tapRow("要闻", "城市地铁新线今日开通，沿线居民出行更方便"));
        assertTrue(TestServer.waitUntil(() -> TestServer.html(article) != null));
        WebView web = TestServer.find(article.getWindow().getDecorView(), WebView.class);
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/");
        DetailListView list = TestServer.find(article.getWindow().getDecorView(), DetailListView.class);
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(list).contains("票价多少？")));
        return article;
    }

    /** Taps 2回复 of 早起的鸟 on the article's comments; the replies page it opens. */
    private static Activity openReplies(Activity article) throws Exception {
        DetailListView list = TestServer.find(article.getWindow().getDecorView(), DetailListView.class);
        // 最新评论 comes under the hot comments, further down.
        list.getListView().scrollBy(0, list.getHeight() / 3);
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(list).contains("最新评论\n")));
        View replyCount = shown(list, R.id.comment_reply_num_btn);
        assertNotNull(replyCount);
        assertTrue(replyCount.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        replyCount.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        replyCount.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent intent = shadowOf(article).getNextStartedActivity();
        assertEquals(CommentReplyListActivity.class.getName(), intent.getComponent().getClassName());
        return TestServer.start(intent);
    }
}
