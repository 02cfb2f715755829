package com.tencent.reading.mediaselector;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.mediaselector.view.MediaImagePreviewActivity;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking a photo for a comment, from the start against the news server stand-in
 * (stubs/newsserver): the comment box of an article opens the media selector, which offers the
 * device's photos; the confirmed one is sent back to the comment box, which shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaSelectorTest {

    private static StandInServer server;
    /** The photos in the device's photo store, the newest first. */
    private static final String[] PHOTOS = new String[2];

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The device's photo store. */
    public static class Photos extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"2", PHOTOS[0]});
            cursor.addRow(new Object[]{"1", PHOTOS[1]});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void thePhotoPickedForACommentIsShownInTheCommentBox() throws Exception {
        int[] colours = {0xFFE57373, 0xFF64B5F6};
        for (int i = 0; i < PHOTOS.length; i++) {
            Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colours[i]);
            File file = folder.newFile("photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            PHOTOS[i] = file.getPath();
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Photos());

        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ListView list = NewsServer.openChannel(home, "要闻");
        View row = NewsServer.rowWith(list, "城市地铁新线今日开通，沿线居民出行更方便");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent article = shadowOf(home).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(Class.forName(article.getComponent().getClassName()).asSubclass(Activity.class), article)
                .setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        detail.findViewById(R.id.btn_input).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View box = ((DialogFragment) detail.getFragmentManager().findFragmentByTag("PublishDialogFragment")).getDialog().getWindow().getDecorView();
        // the comment box's picture button (hidden in this build) opens the media selector
        box.findViewById(R.id.input_gallery).performClick();
        Intent selector = shadowOf(detail).getNextStartedActivity();
        MediaImagePreviewActivity page = Robolectric.buildActivity(MediaImagePreviewActivity.class, selector).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        ViewPager photos = page.findViewById(R.id.preview_viewpager);
        assertEquals(2, photos.getAdapter().getCount());
        assertEquals(page.getWindow().getDecorView().getHeight(), photos.getHeight());
        ImageView shown = photos.getChildAt(0).findViewById(R.id.touchImageView);
        assertTrue(shown.isShown() && shown.getHeight() > 0 && shown.getDrawable() != null);
        assertTrue(page.findViewById(R.id.preview_confirm).isShown());
        photos.setCurrentItem(1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.findViewById(R.id.preview_confirm).performClick();
        NewsServer.waitUntil(() -> box.findViewById(R.id.attached_image_container).isShown());

        assertTrue(page.isFinishing());
        ImageView picked = box.findViewById(R.id.attached_image_preview);
        assertTrue(picked.isShown() && picked.getHeight() > 0);
        Bitmap bitmap = ((BitmapDrawable) picked.getDrawable()).getBitmap();
        assertEquals(colours[1], bitmap.getPixel(0, 0));
    }
}
