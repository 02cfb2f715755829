package com.tencent.reading.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.share.activity.QzoneShareActivity;
import com.tencent.reading.share.item.ShareItem;
import com.tencent.reading.ui.MobleQQActivity;
import com.tencent.readingplus.R;
import com.tencent.readingplus.wxapi.WXEntryActivity;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.thinker.framework.base.share.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share sheet the detail page's bottom bar opens: its targets, and copy link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class ShareManagerTest {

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
