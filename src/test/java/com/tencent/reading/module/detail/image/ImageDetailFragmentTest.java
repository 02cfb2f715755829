package com.tencent.reading.module.detail.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.adapter.ImageDetailPagerAdapter;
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
import java.net.URL;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An image-set row of a channel list opens the image page, which fetches the set and shows its
 * pictures one a page with the position in the set and the picture's description; after the last,
 * a page shows the hot image sets, each by its picture.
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

    private static Item imageSet() {
        Item item = new Item();
        item.setId("20261215P0IMG000");
        item.setArticletype("1");
        item.setTitle("Snow closes the pass");
        item.setChlname("news");
        return item;
    }

    @Test
    public void imageRowOpensTheSetWithItsImagesAndCount() throws Exception {
        Activity page = TestServer.openFromList(imageSet());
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

    @Test
    public void theHotPicturesAfterTheSetShowOnTheFirstVisit() throws Exception {
        server.reply("getHotImagesNews", "{\"ret\":0,\"showType\":1,\"hasFinish\":true,\"newslist\":["
                + "{\"id\":\"20261215P0IMG001\",\"articletype\":\"1\",\"title\":\"Ice on the lake\",\"thumbnails_qqnews\":[\"" + img("ice") + "\"]},"
                + "{\"id\":\"20261215P0IMG002\",\"articletype\":\"1\",\"title\":\"The ferry waits\",\"thumbnails_qqnews\":[\"" + img("ferry") + "\"]}]}");
        Activity page = TestServer.openFromList(imageSet());
        ViewPagerEx2 pager = page.findViewById(R.id.image_detail_viewpager);
        // After the set's three pictures, a last page shows the hot image sets, each by its picture.
        assertTrue(TestServer.waitUntil(() -> pager.getAdapter().getCount() == 4));
        pager.setCurrentItem(3, false);
        View hot = ((ImageDetailPagerAdapter) pager.getAdapter()).getHotImagesView();
        int colour = BitmapFactory.decodeStream(new URL(img("ice")).openStream()).getPixel(0, 0);
        // Loaded for the first time, the picture fades in over the placeholder while the screen is
        // drawn; the whole screen is drawn, as each frame is, for the fade runs only while drawn.
        View screen = page.getWindow().getDecorView();
        Bitmap shown = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        View[] thumbnail = new View[1];
        int[] at = new int[2];
        assertTrue(TestServer.waitUntil(() -> {
            screen.draw(new Canvas(shown));
            thumbnail[0] = hot.findViewById(R.id.list_item_echelonimage);
            if (thumbnail[0] == null || !thumbnail[0].isShown()) {
                return false;
            }
            thumbnail[0].getLocationOnScreen(at);
            return at[0] >= 0 && at[0] + thumbnail[0].getWidth() <= shown.getWidth()
                    && shown.getPixel(at[0] + thumbnail[0].getWidth() / 2, at[1] + thumbnail[0].getHeight() / 2) == colour;
        }));
    }
}
