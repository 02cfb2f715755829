package com.tencent.reading.skin;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.lib.skin.callback.SkinResourceProvider;
import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.module.home.main.Navigate.NavigationBar;
import com.tencent.reading.module.home.main.skin.SkinConfigManager;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.framework.base.download.filedownload.util.DownloadUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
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
 * A theme with tips offers itself on the home page. A theme downloaded from its preview is applied
 * and colours the home page left open behind the theme page, also after a restart; a damaged package
 * is not applied; one already on the phone is applied at once.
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

    /** Opens the theme page as a user does: the mine tab's 主题切换 row, once the config brought the list. */
    private static SkinActivity openThemePage(SplashActivity home) throws Exception {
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
        return page;
    }

    @Test
    public void theThemesTheConfigAnnouncesAreListed() throws Exception {
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SkinActivity page = openThemePage(home);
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
        // A theme's button holds its words whole, in the middle of its height.
        TextView start = list.getChildAt(1).findViewById(R.id.tv_skin_change_btn);
        assertEquals("开始下载", start.getText().toString());
        int room = start.getHeight() - start.getCompoundPaddingTop() - start.getCompoundPaddingBottom();
        assertTrue(start.getLayout().getHeight() + " high words in " + room, start.getLayout().getHeight() <= room);
        assertTrue(Math.abs(start.getCompoundPaddingTop() - start.getCompoundPaddingBottom()) <= 2);
        // A theme's 开始下载 opens its preview: the preview picture, 关闭 and the button drawn with its words.
        list.getChildAt(1).findViewById(R.id.tv_skin_change_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        ImageView previewPicture = preview.findViewById(R.id.iv_skin_preview_src);
        assertTrue(previewPicture.getHeight() > 0);
        server.assertShows("skin_night_preview_pic", previewPicture);
        assertAsksAndCloses(preview, preview.findViewById(R.id.skin_preview_close));
    }

    /**
     * Downloads and applies 夜空 as a user does: its 开始下载 on the theme page, the preview's
     * button, then 下载 when asked off WiFi; gives the preview once a toast tells how it went.
     */
    private static Dialog applyNightTheme(SplashActivity home) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        SkinActivity page = openThemePage(home);
        // Robolectric starts each test's clock again; the cell's guard against fast repeated taps
        // keeps the time of the last tap, which may be a later test time.
        Field lastTap = DisplayUtils.class.getDeclaredField("sLastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        ((RecyclerView) page.findViewById(R.id.skin_list)).getChildAt(1).findViewById(R.id.tv_skin_change_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog preview = ShadowDialog.getLatestDialog();
        preview.findViewById(R.id.tv_skin_change_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null));
        return preview;
    }

    /**
     * A theme's dialog shows 关闭 and its button drawn with its words (开始下载); off WiFi the button
     * asks before downloading, and 关闭 closes the dialog.
     */
    private static void assertAsksAndCloses(Dialog dialog, TextView close) {
        assertEquals("关闭", close.getText().toString());
        assertTrue(close.isShown() && close.getHeight() > 0);
        View button = dialog.findViewById(R.id.tv_skin_change_btn);
        assertTrue(button.isShown() && button.getHeight() > 0);
        assertTrue(pixels(button, button.getResources().getColor(R.color.skin_change_btn_txt_color)) > 100);
        button.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask != dialog && ask.isShowing());
        ArrayList<View> found = new ArrayList<>();
        ask.getWindow().getDecorView().findViewsWithText(found, "下载提示", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        ask.cancel();
        close.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
    }

    /** The pixels of the colour in the view as drawn. */
    private static int pixels(View view, int colour) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        int count = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                count += drawn.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void aDownloadedThemeColoursTheHomePageAfterARestart() throws Exception {
        ActivityController<SplashActivity> controller = StandInServer.openHome();
        applyNightTheme(controller.get());
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg);
        assertEquals("已变身至夜空主题", tip.getText().toString());
        // Back from the theme page, 首页 on the page left open shows 夜空's colour (stubs/newsserver/skins/1)
        // on the selected channel and the first row's title.
        int night = 0xFF1E3A8A;
        SplashActivity shown = controller.get();
        ((ViewGroup) ((NavigationBar) shown.findViewById(R.id.navigation_bar)).getChildAt(0)).getChildAt(0).performClick();
        StandInServer.settle(shown);
        assertTrue(pixels(shown.findViewById(R.id.channel_bar), night) > 300);
        ListView shownList = NewsServer.currentList(shown);
        assertTrue(pixels(shownList.getChildAt(shownList.getHeaderViewsCount()), night) > 300);
        // With a theme in use the theme page's header offers 恢复默认, its words whole on the themes' pill.
        RecyclerView themes = openThemePage(controller.get()).findViewById(R.id.skin_list);
        TextView reset = themes.getChildAt(0).findViewById(R.id.tv_skin_change_btn);
        assertEquals("恢复默认", reset.getText().toString());
        assertTrue(reset.isShown() && reset.getLayout().getHeight() <= reset.getHeight() && pixels(reset, 0xFF90CAF9) > 3000);
        // A restart: the page closes; a new process starts with no skin loaded (an engine given no
        // skin path drops the one it holds), and its start (InitManager.initMain) loads the one saved.
        controller.pause().stop().destroy();
        SkinManager.getInstance().init(RuntimeEnvironment.getApplication(), new SkinResourceProvider() {
            @Override
            public boolean isSkinEnabled() {
                return true;
            }

            @Override
            public String getSkinPath(Context context) {
                return null;
            }

            @Override
            public void saveSkinPath(Context context, String skinPath) {
            }

            @Override
            public void logSkinEvent(String key, String dec) {
            }
        });
        assertFalse(SkinManager.getInstance().hasCustomSkin());
        SkinManager.getInstance().init(RuntimeEnvironment.getApplication(), SkinConfigManager.getInstance());
        SplashActivity home = StandInServer.openHome().get();
        StandInServer.settle(home);
        // 夜空's colour on the selected channel and the first row's title.
        assertTrue(pixels(home.findViewById(R.id.channel_bar), night) > 300);
        ListView list = NewsServer.currentList(home);
        assertTrue(pixels(list.getChildAt(list.getHeaderViewsCount()), night) > 300);
    }

    @Test
    public void aDamagedThemePackageIsNotApplied() throws Exception {
        File dir = Files.createTempDirectory("skins").toFile();
        Files.write(new File(dir, "1.apk").toPath(), "no package".getBytes());
        System.setProperty("newsserver.skins", dir.getPath());
        try {
            Dialog preview = applyNightTheme(StandInServer.openHome().get());
            assertEquals("切换失败", ShadowToast.getTextOfLatestToast());
            assertTrue(preview.isShowing());
            assertFalse(SkinManager.getInstance().hasCustomSkin());
        } finally {
            System.clearProperty("newsserver.skins");
        }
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
        assertAsksAndCloses(tips, tips.findViewById(R.id.skin_tips_close));
    }

    /** On WiFi a theme whose package is already on the phone is applied from its preview at once. */
    @Test
    public void aThemeAlreadyOnThePhoneIsAppliedAtOnce() throws Exception {
        File saved = new File(DownloadUtil.getFilePath("1_1"));
        saved.getParentFile().mkdirs();
        Files.copy(new File("target/skins/1.apk").toPath(), saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        SkinActivity page = openThemePage(StandInServer.openHome().get());
        Field lastTap = DisplayUtils.class.getDeclaredField("sLastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        ((RecyclerView) page.findViewById(R.id.skin_list)).getChildAt(1).findViewById(R.id.tv_skin_change_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog preview = ShadowDialog.getLatestDialog();
        int network = NetStatusReceiver.netStatus;
        NetStatusReceiver.netStatus = NetStatusReceiver.NET_WIFI;
        try {
            preview.findViewById(R.id.tv_skin_change_btn).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        } finally {
            NetStatusReceiver.netStatus = network;
        }
        assertTrue(TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals("已变身至夜空主题", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString());
    }
}
