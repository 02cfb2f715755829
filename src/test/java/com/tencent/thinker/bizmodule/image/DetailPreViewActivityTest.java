package com.tencent.thinker.bizmodule.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.ViewPagerEx2;
import com.tencent.reading.webview.utils.HtmlHelper;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import newsserver.NewsServer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A picture tapped in an article's page opens the preview page, which shows that picture full
 * screen with its count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailPreViewActivityTest {
    private static NewsServer pictures;
    private static int picturesPort;

    @BeforeClass
    public static void startPictures() throws Exception {
        pictures = new NewsServer(new File("stubs/newsserver/data"));
        picturesPort = pictures.start(0);
    }

    @AfterClass
    public static void stopPictures() {
        pictures.stop();
    }

    @Test
    public void tappedPictureShowsFullScreen() throws Exception {
        Activity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        HtmlHelper.zoomImageSrc("http://127.0.0.1:" + picturesPort + "/img/lake.png", home);
        Activity page = TestServer.start(shadowOf(home).getNextStartedActivity());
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
    }
}
