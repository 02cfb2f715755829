package com.tencent.reading.share;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.share.activity.QzoneShareActivity;
import com.tencent.reading.share.item.ShareItem;
import com.tencent.reading.ui.MobleQQActivity;
import com.tencent.reading.ui.view.PopUpDialog;
import com.tencent.readingplus.R;
import com.tencent.readingplus.wxapi.WXEntryActivity;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.thinker.framework.base.share.ShareData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share sheet the detail page's bottom bar opens: its targets, and copy link; on an article
 * opened from the home page against the news server stand-in, the sheet of the bottom bar shows its
 * targets, and the sheet of the title bar's 更多 offers 字体大小, a light panel whose choice shows
 * the article again in the size chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class ShareManagerTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private Activity activity;
    /** The share page shareTo opened. */
    private Activity page;

    private ShareManager openSheet() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Item item = new Item();
        item.setId("a200");
        item.setTitle("The article");
        item.setUrl("https://view.example/a200");
        item.setShareUrl("https://share.example/a200");
        ShareManager shareManager = new ShareManager(activity);
        shareManager.setParams("", null, item, "news_top");
        shareManager.showShareList(activity, 200);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(shareManager.isShowing());
        return shareManager;
    }

    private static List<String> titles(ShareManager shareManager) {
        List<String> titles = new ArrayList<>();
        for (ShareItem target : shareManager.groupListTop) {
            titles.add(target.getTitle());
        }
        return titles;
    }

    private static void tap(ShareManager shareManager, int position) {
        RecyclerView top = shareManager.shareGridViewTop;
        top.measure(0, 0);
        top.layout(0, 0, 1000, 300);
        top.getChildAt(position).performClick();
    }

    private static void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.versionCode = 100;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** Taps the target on the sheet, opens the page it starts and gives the tip the page shows. */
    private String shareTo(String target, Class<?> expectedPage) throws Exception {
        ShareManager shareManager = openSheet();
        tap(shareManager, titles(shareManager).indexOf(target));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expectedPage.getName(), sent.getComponent().getClassName());
        page = Robolectric.buildActivity(expectedPage.asSubclass(Activity.class), sent).setup().get();
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString();
    }

    /** Taps the article's row on the home page and lets its web view finish the article. */
    private static Activity openArticle() throws Exception {
        Activity article = TestServer.start(StandInServer.tapRow("要闻", "城市地铁新线今日开通，沿线居民出行更方便"));
        assertTrue(TestServer.waitUntil(() -> TestServer.html(article) != null));
        WebView web = TestServer.find(article.getWindow().getDecorView(), WebView.class);
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return article;
    }

    /** The share sheet opened last (the page may show its text size guide over it). */
    private static PopUpDialog sheet() {
        PopUpDialog sheet = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof PopUpDialog) {
                sheet = (PopUpDialog) shown;
            }
        }
        assertTrue(sheet.isShowing());
        return sheet;
    }

    private static int fontSize(String html) {
        Matcher size = Pattern.compile("body \\{[^}]*font-size: (\\d+)px").matcher(html);
        assertTrue(html, size.find());
        return Integer.parseInt(size.group(1));
    }

    @Test
    public void articleBottomBarSheetShowsItsTargetsAndQzoneSharesThroughQq() throws Exception {
        install("com.tencent.mobileqq");
        Activity article = openArticle();
        article.findViewById(R.id.writing_comment_share_layout).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView targets = sheet().getTopGridView();
        assertEquals("QQ好友\nQQ空间\n复制链接\n", TestServer.texts(targets));
        for (int i = 0; i < targets.getChildCount(); i++) {
            assertTrue(targets.getChildAt(i).findViewById(R.id.share_icon_container).getHeight() > 0);
        }

        targets.getChildAt(1).performClick();
        Intent sent = shadowOf(article).getNextStartedActivity();
        assertEquals(QzoneShareActivity.class.getName(), sent.getComponent().getClassName());
        Activity qzone = Robolectric.buildActivity(QzoneShareActivity.class, sent).setup().get();
        assertTrue(TestServer.waitUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals("分享失败", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString());
        assertTrue(qzone.isFinishing());
    }

    @Test
    public void articleMoreSheetOffersTextSizeAndTheArticleShowsInTheSizeChosen() throws Exception {
        Activity article = openArticle();
        int before = fontSize(TestServer.html(article));
        TextView more = article.findViewById(R.id.btn_share);
        assertEquals("更多", more.getText().toString());
        more.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView actions = sheet().getBottomGridView();
        List<String> names = Arrays.asList(TestServer.texts(actions).split("\n"));
        assertTrue(names.toString(), names.contains("字体大小"));

        actions.getChildAt(names.indexOf("字体大小")).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        DialogFragment textSize = (DialogFragment) article.getFragmentManager().findFragmentByTag("TextSizeAdjustDialogFragment");
        // A light panel: 小 and 大 at the ends of the row over the seek bar, and the button with its word.
        View panel = textSize.getDialog().findViewById(R.id.dialog_layout);
        assertTrue(panel.getHeight() > 0 && Color.luminance(((ColorDrawable) panel.getBackground()).getColor()) > 0.9f);
        TextView small = textSize.getDialog().findViewById(R.id.adjust_text_size_b);
        TextView large = textSize.getDialog().findViewById(R.id.adjust_text_size_c);
        View bar = textSize.getDialog().findViewById(R.id.text_size_seekbar);
        assertEquals("小", small.getText().toString());
        assertEquals("大", large.getText().toString());
        assertTrue(small.getHeight() > 0 && bar.getHeight() > 0);
        int[] smallAt = new int[2];
        int[] largeAt = new int[2];
        int[] barAt = new int[2];
        small.getLocationOnScreen(smallAt);
        large.getLocationOnScreen(largeAt);
        bar.getLocationOnScreen(barAt);
        assertEquals(barAt[0], smallAt[0]);
        assertEquals(barAt[0] + bar.getWidth(), largeAt[0] + large.getWidth());
        assertTrue(smallAt[1] + small.getHeight() <= barAt[1]);
        TextView ok = textSize.getDialog().findViewById(R.id.btn_ok);
        assertEquals("确定", ok.getText().toString());
        assertTrue(ok.getHeight() > 0 && ok.getWidth() > 0);
        large.performClick();
        assertTrue(TestServer.waitUntil(() -> fontSize(TestServer.html(article)) > before));
        assertTrue(TestServer.html(article).contains("今天上午，地铁六号线正式开通运营"));
    }

    @Test
    public void bottomBarSheetShowsTargetsAndCopiesTheShareLink() {
        ShareManager shareManager = openSheet();
        // No share app is installed here, so the sheet offers QQ zone and copy link.
        List<String> titles = titles(shareManager);
        assertEquals(titles.toString(), "[QQ空间, 复制链接]", titles.toString());

        tap(shareManager, titles.indexOf("复制链接"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://share.example/a200", clipboard.getText().toString());
        assertFalse(shareManager.isShowing());
    }

    @Test
    public void withQqInstalledQzoneTapHandsTheArticleToTheQzoneSharePage() {
        install("com.tencent.mobileqq");
        ShareManager shareManager = openSheet();
        List<String> titles = titles(shareManager);
        assertEquals(titles.toString(), "[QQ好友, QQ空间, 复制链接]", titles.toString());

        tap(shareManager, titles.indexOf("QQ空间"));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(QzoneShareActivity.class.getName(), sent.getComponent().getClassName());
        ShareData data = (ShareData) sent.getSerializableExtra("share_data");
        assertEquals("a200", ((Item) data.getItem()).getId());
        assertFalse(shareManager.isShowing());
    }

    @Test
    public void qzoneSharePageHandsTheArticleToQqAndShowsTheResult() throws Exception {
        install("com.tencent.mobileqq");
        assertEquals("分享失败", shareTo("QQ空间", QzoneShareActivity.class));
        assertTrue(page.isFinishing());
    }

    @Test
    public void qzoneSharePageWithNoArticleToShareCloses() {
        Intent sent = new Intent(RuntimeEnvironment.getApplication(), QzoneShareActivity.class)
                .putExtra("share_data", new ShareData());
        Activity qzone = Robolectric.buildActivity(QzoneShareActivity.class, sent).setup().get();
        assertTrue(qzone.isFinishing());
    }

    @Test
    public void qqFriendShareHandsTheArticleToQqAndShowsTheResult() throws Exception {
        install("com.tencent.mobileqq");
        assertEquals("分享失败", shareTo("QQ好友", MobleQQActivity.class));
    }

    @Test
    public void weChatFriendShareHandsTheArticleToWeChatAndShowsTheResult() throws Exception {
        install("com.tencent.mm");
        assertEquals("分享失败", shareTo("微信好友", WXEntryActivity.class));
    }

    @Test
    public void weChatMomentsShareHandsTheArticleToWeChatAndShowsTheResult() throws Exception {
        install("com.tencent.mm");
        assertEquals("分享失败", shareTo("微信朋友圈", WXEntryActivity.class));
    }
}
