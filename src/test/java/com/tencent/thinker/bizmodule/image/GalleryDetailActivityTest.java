package com.tencent.thinker.bizmodule.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.TableRow;

import com.tencent.reading.activity.SplashActivity;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.PhotoGalleryItem;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.weibo.WeiboCellHelper;
import com.tencent.reading.rss.channels.weibo.view.WeiboNineImageView;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.GalleryPhotoPositon;
import com.tencent.reading.ui.view.TouchImageView;
import com.tencent.reading.ui.view.ViewPagerEx2;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import newsserver.NewsServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A picture of a Weibo post opens the gallery, which shows that picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryDetailActivityTest {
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
    public TestServer server = new TestServer();

    /** The picture loaded into the pager's current page, or null. */
    static Bitmap picture(ViewPagerEx2 pager) {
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
    public void postPictureOpensInTheGallery() throws Exception {
        String url = "http://127.0.0.1:" + picturesPort + "/img/lake.png";
        PhotoGalleryItem photo = new PhotoGalleryItem();
        photo.url = url;
        photo.origUrl = url;
        Item item = new Item();
        item.setId("20261215W0POST00");
        item.setArticletype("301");
        item.setTitle("Lake watch");
        item.photoGalleryInfo = new PhotoGalleryInfo();
        item.photoGalleryInfo.photos = new ArrayList<>();
        item.photoGalleryInfo.photos.add(new PhotoGalleryItem[] {photo});
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        ArrayList<GalleryPhotoPositon> positions = new ArrayList<>();
        positions.add(new GalleryPhotoPositon());

        Activity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        WeiboCellHelper.openImageGallery(home, item, 0, "news", url, positions, urls, urls, null);
        Activity page = TestServer.start(shadowOf(home).getNextStartedActivity());
        assertEquals(GalleryDetailActivity.class, page.getClass());
        ViewPagerEx2 pager = page.findViewById(R.id.image_detail_viewpager);
        assertTrue(TestServer.waitUntil(() -> picture(pager) != null));
        Bitmap screen = Bitmap.createBitmap(pager.getWidth(), pager.getHeight(), Bitmap.Config.ARGB_8888);
        pager.draw(new Canvas(screen));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pager.draw(new Canvas(screen));
        assertFalse(page.isFinishing());
        assertEquals(picture(pager).getPixel(0, 0), screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2));
    }

    @Test
    public void postPictureWithoutGifOpensInTheGalleryFromTheListUrls() throws Exception {
        String url = "http://127.0.0.1:" + picturesPort + "/img/lake.png";
        Item item = new Item();
        item.setId("20261215W0POST01");
        item.setArticletype("301");
        item.thumbnails_qqnews = new String[] {url};

        Activity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        WeiboCellHelper.openImageGallery(home, item, 0, "news", url, new ArrayList<GalleryPhotoPositon>(),
                WeiboCellHelper.getImageUrls(item), WeiboCellHelper.getOrigImageUrls(item), WeiboCellHelper.getSlideImageUrls(item));
        assertEquals(GalleryDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gridReusedForAPostWithFewerPicturesOpensOnlyItsOwn() {
        String url = "http://127.0.0.1:" + picturesPort + "/img/lake.png";
        WeiboNineImageView grid = new WeiboNineImageView(RuntimeEnvironment.getApplication());
        List<Integer> opened = new ArrayList<>();
        grid.setUrls(new String[] {url, url, url});
        grid.setOnGalleryClickListener((view, positions, index, startUrl) -> opened.add(index));
        grid.setUrls(new String[] {url});
        grid.setOnGalleryClickListener((view, positions, index, startUrl) -> opened.add(index));

        ((TableRow) grid.getChildAt(0)).getChildAt(2).performClick();
        ((TableRow) grid.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("[0]", opened.toString());
    }
}
