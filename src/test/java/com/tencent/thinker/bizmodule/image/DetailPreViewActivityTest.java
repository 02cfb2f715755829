package com.tencent.thinker.bizmodule.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.reading.module.webdetails.cascadecontent.DetailListView;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.ViewPagerEx2;
import com.tencent.reading.videotab.VideoPages;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A picture tapped in an article (opened from the home page against the news server stand-in)
 * opens the preview page, which shows that picture full screen with its count, the count and the
 * bar's words light on the dark page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailPreViewActivityTest {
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
    public void tappedPictureShowsFullScreen() throws Exception {
        Activity article = TestServer.start(StandInServer.tapRow("要闻", "春季花展开幕，百种花卉亮相植物园"));
        assertTrue(TestServer.waitUntil(() -> TestServer.html(article) != null));
        // The web view follows the picture's link when the picture is tapped.
        Matcher link = Pattern.compile("<a href=\"(jsbridge://viewpic\\?url=[^\"]+)\"><img ").matcher(TestServer.html(article));
        assertTrue(TestServer.html(article), link.find());
        assertEquals("jsbridge://viewpic?url=" + server.base + "img/flower1.png", link.group(1));
        WebView web = TestServer.find(article.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));

        Activity page = TestServer.start(shadowOf(article).getNextStartedActivity());
        assertEquals(DetailPreViewActivity.class, page.getClass());
        ViewPagerEx2 pager = page.findViewById(R.id.image_detail_viewpager);
        assertTrue(pager.getHeight() > 0);
        assertTrue(TestServer.waitUntil(() -> GalleryDetailActivityTest.picture(pager) != null));
        Bitmap screen = Bitmap.createBitmap(pager.getWidth(), pager.getHeight(), Bitmap.Config.ARGB_8888);
        pager.draw(new Canvas(screen));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pager.draw(new Canvas(screen));
        assertEquals(GalleryDetailActivityTest.picture(pager).getPixel(0, 0), screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2));
        assertTrue(TestServer.texts(page.findViewById(R.id.image_desc_view)), TestServer.texts(page.findViewById(R.id.image_desc_view)).contains("1/1"));
        // The count and the bar's 返回 read light on the dark page.
        TextView count = TestServer.find(page.findViewById(R.id.image_desc_view), TextView.class);
        assertEquals("1/1", count.getText().toString());
        assertTrue(Color.luminance(count.getCurrentTextColor()) > 0.5f);
        TextView back = TestServer.find(page.findViewById(R.id.title_bar), TextView.class);
        assertEquals("返回", back.getText().toString());
        assertTrue(Color.luminance(back.getCurrentTextColor()) > 0.5f);
    }

    /** A leftward swipe on the only picture leaves the preview open; it is no swipe back past the first. */
    @Test
    public void leftSwipeOnTheOnlyPictureKeepsThePreviewOpen() throws Exception {
        Activity article = TestServer.start(StandInServer.tapRow("要闻", "春季花展开幕，百种花卉亮相植物园"));
        assertTrue(TestServer.waitUntil(() -> TestServer.html(article) != null));
        Matcher link = Pattern.compile("<a href=\"(jsbridge://viewpic\\?url=[^\"]+)\"><img ").matcher(TestServer.html(article));
        assertTrue(TestServer.html(article), link.find());
        WebView web = TestServer.find(article.getWindow().getDecorView(), WebView.class);
        // The article drops taps within half a second of the last.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        Activity page = TestServer.start(shadowOf(article).getNextStartedActivity());
        ViewPagerEx2 pager = page.findViewById(R.id.image_detail_viewpager);
        assertTrue(TestServer.waitUntil(() -> GalleryDetailActivityTest.picture(pager) != null));

        long t = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, y, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 600 - 100 * i, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(page.isFinishing());
    }

    /** A comment's picture fills its place in its row at its size; a tap opens it full screen in the gallery. */
    @Test
    public void commentPictureShowsAndOpensFullScreen() throws Exception {
        Activity article = TestServer.start(StandInServer.tapRow("要闻", "春季花展开幕，百种花卉亮相植物园"));
        assertTrue(TestServer.waitUntil(() -> TestServer.html(article) != null));
        WebView web = TestServer.find(article.getWindow().getDecorView(), WebView.class);
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/");
        DetailListView list = TestServer.find(article.getWindow().getDecorView(), DetailListView.class);
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(list).contains("周末带孩子去看")));
        ImageView pic = list.findViewById(R.id.comment_pic);
        server.assertShows("garden-tulips", pic);
        assertEquals(240, pic.getWidth());
        assertEquals(160, pic.getHeight());
        // The picture fills its place, as the clock runs on: a corner shows it, not the grey behind.
        assertEquals(VideoPages.shownAt(pic, pic.getWidth() / 2, pic.getHeight() / 2), VideoPages.shownAt(pic, 2, 2));

        long t = SystemClock.uptimeMillis();
        pic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        pic.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        Activity page = TestServer.start(shadowOf(article).getNextStartedActivity());
        assertEquals(GalleryDetailActivity.class, page.getClass());
        ViewPagerEx2 pager = page.findViewById(R.id.image_detail_viewpager);
        assertTrue(TestServer.waitUntil(() -> GalleryDetailActivityTest.picture(pager) != null));
        assertFalse(page.isFinishing());
        assertEquals(pager.getWidth(), page.getWindow().getDecorView().getWidth());
    }
}
