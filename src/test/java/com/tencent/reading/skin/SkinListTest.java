package com.tencent.reading.skin;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.module.home.main.Navigate.NavigationBar;
import com.tencent.reading.module.home.main.skin.SkinConfigManager;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.TextProgressBar;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The themes the stand-in's config announces: the theme list is fetched (getSkinInfo), the mine tab
 * shows its 主题切换 row and the theme page it opens shows the list under its header instead of
 * closing, each theme with its picture; a theme's 开始下载 opens its preview with its picture and button.
 * A theme with tips offers itself on the home page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinListTest {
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
    public void theThemesTheConfigAnnouncesAreListed() throws Exception {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The start fetches the config (5 s after it), which sends the skin manager for the list.
        for (int i = 0; i < 300 && SkinConfigManager.getInstance().getSkinList() == null; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertNotNull(SkinConfigManager.getInstance().getSkinList());
        // The mine tab's 主题切换 row opens the theme page.
        StandInServer.tapMineTab(home);
        View row = null;
        for (int i = 0; i < 100 && row == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
            ArrayList<View> found = new ArrayList<>();
            home.getWindow().getDecorView().findViewsWithText(found, "主题切换", View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (view.isShown() && view.getHeight() > 0) {
                    row = view;
                }
            }
        }
        assertNotNull(row);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SkinActivity.class.getName(), started.getComponent().getClassName());
        SkinActivity page = Robolectric.buildActivity(SkinActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(page.isFinishing());
        RecyclerView list = page.findViewById(R.id.skin_list);
        assertEquals(3, list.getAdapter().getItemCount()); // the header and the two themes
        // The header and both themes are rows on the page, each with its height.
        assertEquals(3, list.getChildCount());
        TextView header = page.findViewById(R.id.skin_desc);
        assertEquals("主题", header.getText().toString());
        assertTrue(header.isShown() && header.getHeight() > 0);
        for (String text : new String[]{"夜空", "嫩绿的春天"}) {
            ArrayList<View> found = new ArrayList<>();
            page.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(text, 1, found.size());
            assertTrue(text, found.get(0).isShown() && found.get(0).getHeight() > 0);
        }
        // Each theme's cell shows its picture.
        String[] pictures = {"skin_night_pic", "skin_spring_pic"};
        for (int i = 0; i < pictures.length; i++) {
            ImageView picture = list.getChildAt(i + 1).findViewById(R.id.iv_skin_src);
            assertTrue(picture.getHeight() > 0);
            server.assertShows(pictures[i], picture);
        }
        // A theme's 开始下载 opens its preview: the preview picture, 关闭 and the button drawn with its words.
        list.getChildAt(1).findViewById(R.id.tv_skin_change_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        ImageView previewPicture = preview.findViewById(R.id.iv_skin_preview_src);
        assertTrue(previewPicture.getHeight() > 0);
        server.assertShows("skin_night_preview_pic", previewPicture);
        TextView close = preview.findViewById(R.id.skin_preview_close);
        assertEquals("关闭", close.getText().toString());
        assertTrue(close.isShown() && close.getHeight() > 0);
        View button = preview.findViewById(R.id.tv_skin_change_btn);
        assertTrue(button.isShown() && button.getHeight() > 0);
        Bitmap drawn = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(drawn));
        int words = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                words += drawn.getPixel(x, y) == page.getResources().getColor(R.color.skin_change_btn_txt_color) ? 1 : 0;
            }
        }
        assertTrue(words > 100);
        // Off WiFi the button asks before downloading; 关闭 closes the preview.
        button.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask != preview && ask.isShowing());
        ArrayList<View> found = new ArrayList<>();
        ask.getWindow().getDecorView().findViewsWithText(found, "下载提示", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        ask.cancel();
        close.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(preview.isShowing());
    }

    @Test
    public void aThemeWithTipsOffersItOnTheHomePage() throws Exception {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 300 && SkinConfigManager.getInstance().getSkinTipsInfo() == null; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // The home page offers the theme when it is shown again: back from the mine tab.
        StandInServer.tapMineTab(home);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((ViewGroup) ((NavigationBar) home.findViewById(R.id.navigation_bar)).getChildAt(0)).getChildAt(0).performClick();
        Dialog tips = null;
        for (int i = 0; i < 200 && tips == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing() && latest.findViewById(R.id.skin_tips_close) != null) {
                tips = latest;
            }
        }
        assertNotNull(tips);
        server.assertShows("skin_spring_tips_pic", tips.findViewById(R.id.iv_skin_tips_src));
        TextView close = tips.findViewById(R.id.skin_tips_close);
        assertEquals("关闭", close.getText().toString());
        assertTrue(close.isShown() && close.getHeight() > 0);
        // The button shows its word (开始下载) in its colour.
        TextProgressBar button = tips.findViewById(R.id.tv_skin_change_btn);
        assertTrue(button.isShown() && button.getHeight() > 0);
        Bitmap drawn = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(drawn));
        int words = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                words += drawn.getPixel(x, y) == home.getResources().getColor(R.color.skin_change_btn_txt_color) ? 1 : 0;
            }
        }
        assertTrue(words > 100);
        // Off WiFi the button asks before downloading; 关闭 closes the tips.
        button.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask != tips && ask.isShowing());
        ArrayList<View> found = new ArrayList<>();
        ask.getWindow().getDecorView().findViewsWithText(found, "下载提示", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        ask.cancel();
        close.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(tips.isShowing());
    }
}
