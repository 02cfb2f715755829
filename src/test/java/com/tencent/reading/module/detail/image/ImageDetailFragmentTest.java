package com.tencent.reading.module.detail.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.TouchImageView;
import com.tencent.reading.ui.view.ViewPagerEx2;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import newsserver.NewsServer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An image-set row of a channel list opens the image page, which fetches the set and shows its
 * pictures one a page with the position in the set and the picture's description.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDetailFragmentTest {
    /** The news server stand-in, for the pictures: it draws a PNG for each /img/NAME.png. */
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

    @Rule
    public TestServer server = new TestServer()
            .reply("getSubNewsContent", "{\"ret\":0,\"id\":\"20261215P0IMG000\",\"content\":{\"text\":"
                    + "\"<!--IMG_0--><!--IMG_1--><!--IMG_2-->\"},\"attribute\":{"
                    + "\"IMG_0\":{\"url\":\"" + img("snow") + "\",\"compressUrl\":\"" + img("snow") + "\",\"desc\":\"Snow on the pass\"},"
                    + "\"IMG_1\":{\"url\":\"" + img("road") + "\",\"compressUrl\":\"" + img("road") + "\",\"desc\":\"The closed road\"},"
                    + "\"IMG_2\":{\"url\":\"" + img("plow") + "\",\"compressUrl\":\"" + img("plow") + "\",\"desc\":\"A plow at work\"}}}");

    private static String img(String name) {
        return "http://127.0.0.1:" + picturesPort + "/img/" + name + ".png";
    }

    /** The picture loaded into the pager's current page, or null. */
    private static Bitmap picture(ViewPagerEx2 pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                Drawable shown = TestServer.find(pager.getChildAt(i), TouchImageView.class).getDrawable();
                if (shown instanceof LayerDrawable) {
                    shown = ((LayerDrawable) shown).getDrawable(((LayerDrawable) shown).getNumberOfLayers() - 1);
                }
                return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
            }
        }
        return null;
    }

    @Test
    public void imageRowOpensTheSetWithItsImagesAndCount() throws Exception {
        Item item = new Item();
        item.setId("20261215P0IMG000");
        item.setArticletype("1");
        item.setTitle("Snow closes the pass");
        item.setChlname("news");

        Activity page = TestServer.openFromList(item);
        assertEquals("com.tencent.thinker.bizmodule.image.ImageDetailActivity", page.getClass().getName());
        ViewPagerEx2 pager = page.findViewById(R.id.image_detail_viewpager);
        assertTrue(TestServer.waitUntil(() -> pager.getAdapter().getCount() == 3));
        assertTrue(pager.getHeight() > 0);
        // The first page shows its picture: the middle of the page has the picture's colour.
        assertTrue(TestServer.waitUntil(() -> picture(pager) != null));
        Bitmap screen = Bitmap.createBitmap(pager.getWidth(), pager.getHeight(), Bitmap.Config.ARGB_8888);
        pager.draw(new Canvas(screen));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pager.draw(new Canvas(screen));
        assertEquals(picture(pager).getPixel(0, 0), screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2));
        String shown = TestServer.texts(page.findViewById(R.id.image_desc_view));
        assertTrue(shown, shown.contains("1/3") && shown.contains("Snow on the pass"));
    }
}
