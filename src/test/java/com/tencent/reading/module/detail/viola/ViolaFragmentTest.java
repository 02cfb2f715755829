package com.tencent.reading.module.detail.viola;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.callbacks.DeviceInfo;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.config2.detail.DetailConfigHolder;
import com.tencent.reading.config2.detail.DetailRemoteConfig2;
import com.tencent.reading.lua.BundleManager;
import com.tencent.thinker.framework.base.account.model.QQUserInfoV2;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.viola.ViolaCommonView;
import com.tencent.reading.viola.module.BridgeModule;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.viola.bridge.ViolaBridgeManager;
import com.tencent.viola.core.ViolaInstance;
import com.tencent.viola.core.ViolaSDKEngine;
import com.tencent.viola.core.ViolaRenderContainer;
import com.tencent.readingplus.R;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A row that Viola renders, tapped on the home page against the news server stand-in, opens the
 * Viola page with the row's bundle: the page fetches the bundle and the engine's framework script
 * and hands the bundle to the renderer, whose view it puts in place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViolaFragmentTest {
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
    public void violaRowOpensThePageWithItsBundle() throws Exception {
        Activity page = TestServer.start(StandInServer.tapRow("财经", "互动：看懂你的家庭账本"));
        assertEquals("com.tencent.thinker.bizmodule.viola.ViolaActivity", page.getClass().getName());
        assertTrue(TestServer.waitUntil(() -> TestServer.find(page.getWindow().getDecorView(), ViolaRenderContainer.class) != null));
        assertTrue(new File(BundleManager.getBundlePath(server.base + "viola/N308.js", BundleManager.TYPE_DOWNLOAD)).isFile());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aPageWithoutBundleUrlFinishesWithoutCrashing() throws Exception {
        Activity page = TestServer.start(new Intent().setClassName(
                "com.tencent.readingplus", "com.tencent.thinker.bizmodule.viola.ViolaActivity"));
        assertTrue(page.isFinishing());
    }

    /** The Viola page of the 财经 row, opened by taps from the start. */
    private static Activity violaPage() throws Exception {
        Activity page = TestServer.start(StandInServer.tapRow("财经", "互动：看懂你的家庭账本"));
        assertTrue(TestServer.waitUntil(() -> TestServer.find(page.getWindow().getDecorView(), ViolaRenderContainer.class) != null));
        return page;
    }

    /** The page's bridge as its script has it: made from the class registered as "bridge", bound to the page's instance. */
    @SuppressWarnings("unchecked")
    private static BridgeModule bridge(Activity page) throws Exception {
        Field instance = ViolaCommonView.class.getDeclaredField("mViolaInstance");
        instance.setAccessible(true);
        Field modules = ViolaSDKEngine.class.getDeclaredField("MODULES");
        modules.setAccessible(true);
        BridgeModule bridge = (BridgeModule) ((Map<String, Class<?>>) modules.get(null)).get(BridgeModule.MODULE_NAME).newInstance();
        bridge.setViolaInstance((ViolaInstance) instance.get(TestServer.find(page.getWindow().getDecorView(), ViolaCommonView.class)));
        return bridge;
    }

    /** Calls the bridge as the script does, lets the page run and gives the callback's answer, or null. */
    private static String call(BridgeModule bridge, String ns, String method, String params) throws Exception {
        String callbackId = method + System.nanoTime();
        bridge.invoke(new JSONObject().put("ns", ns).put("method", method).put("params", new JSONObject(params)), callbackId);
        TestServer.waitUntil(() -> ViolaBridgeManager.getInstance().getCallback(callbackId) != null);
        Object answer = ViolaBridgeManager.getInstance().getCallback(callbackId);
        return answer == null ? null : answer.toString();
    }

    @Test
    public void openDetailAndOpenVideoOpenTheirPagesById() throws Exception {
        Activity page = violaPage();
        BridgeModule bridge = bridge(page);
        assertEquals("{\"success\":true}", call(bridge, "kuaibao", "openDetail", "{\"id\":\"N302\",\"chlid\":\"kb_news_finance\"}"));
        Activity article = TestServer.start(shadowOf(page).getNextStartedActivity());
        assertTrue(TestServer.waitUntil(() -> TestServer.html(article) != null && TestServer.html(article).contains("月供减少约三百元")));
        assertEquals("{\"success\":true}", call(bridge, "kuaibao", "openVideo", "{\"id\":\"V501\",\"chlid\":\"kb_video_news\"}"));
        Activity video = TestServer.start(shadowOf(page).getNextStartedActivity());
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(video.getWindow().getDecorView()).contains("航拍：雪后的古城墙")));
        String unknown = call(bridge, "kuaibao", "openDetail", "{\"id\":\"N999\"}");
        assertTrue(unknown, unknown.startsWith("{\"success\":false"));
    }

    @Test
    public void openPageWithoutParamOpensTheViolaPage() throws Exception {
        Activity page = violaPage();
        bridge(page).invoke(new JSONObject().put("ns", "ui").put("method", "openPage")
                .put("params", new JSONObject().put("url", server.base + "viola/N308.js")), "open");
        assertTrue(TestServer.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("com.tencent.thinker.bizmodule.viola.ViolaActivity", next.getComponent().getClassName());
    }

    @Test
    public void openCommentListViewListsTheCommentsAndOpensTheBox() throws Exception {
        Activity page = violaPage();
        call(bridge(page), "kuaibao", "openCommentListView", "{\"item\":\"{\\\"id\\\":\\\"N301\\\",\\\"commentid\\\":\\\"N301\\\",\\\"articletype\\\":\\\"0\\\"}\",\"chlid\":\"kb_news_finance\"}");
        Activity comments = TestServer.start(shadowOf(page).getNextStartedActivity());
        View screen = comments.getWindow().getDecorView();
        assertTrue(TestServer.texts(screen), TestServer.waitUntil(() -> TestServer.texts(screen).contains("周末下馆子要排队了")));
        assertEquals("写评论…", TestServer.texts(comments.findViewById(R.id.writing_comment)).trim());
        comments.findViewById(R.id.btn_input).performClick();
        assertTrue(TestServer.waitUntil(() -> comments.getFragmentManager().findFragmentByTag("PublishDialogFragment") != null));
    }

    @Test
    public void actionSheetShowsEachItemAndAnswersTheTappedIndex() throws Exception {
        Activity page = violaPage();
        BridgeModule bridge = bridge(page);
        String callbackId = "sheet";
        bridge.invoke(new JSONObject("{\"ns\":\"ui\",\"method\":\"showActionSheet\",\"params\":{\"items\":[\"分享\",\"收藏\",\"举报\"],\"cancel\":\"关闭\"}}"), callbackId);
        assertTrue(TestServer.waitUntil(() -> page.getFragmentManager().findFragmentByTag("ActionSheetDialogFragment") != null));
        Dialog sheet = ((DialogFragment) page.getFragmentManager().findFragmentByTag("ActionSheetDialogFragment")).getDialog();
        RecyclerView rows = sheet.findViewById(R.id.rv_options);
        assertTrue(TestServer.waitUntil(() -> rows.getChildCount() == 3));
        assertEquals("分享\n收藏\n举报\n关闭\n", TestServer.texts(sheet.getWindow().getDecorView()));
        for (int i = 0; i < 3; i++) {
            assertTrue(rows.getChildAt(i).getHeight() > 0 && rows.getChildAt(i).getBottom() <= rows.getHeight());
        }
        rows.getChildAt(1).findViewById(R.id.tv_action).performClick();
        assertTrue(TestServer.waitUntil(() -> ViolaBridgeManager.getInstance().getCallback(callbackId) != null));
        assertEquals("{\"index\":1}", ViolaBridgeManager.getInstance().getCallback(callbackId).toString());
    }

    @Test
    public void onePopBackClosesThePageAfterItLoadedAPicture() throws Exception {
        Activity page = violaPage();
        BridgeModule bridge = bridge(page);
        bridge.invoke(new JSONObject().put("ns", "kuaibao").put("method", "shareHotNewsPoster").put("params", new JSONObject()
                .put("item", "{\"id\":\"N302\",\"thumbnails_qqnews\":[\"" + server.base + "img/house1.png\"]}").put("chlid", "kb_news_finance")), "share");
        FragmentManager fragments = ((FragmentActivity) page).getSupportFragmentManager();
        assertTrue(TestServer.waitUntil(() -> fragments.getFragments().size() == 2));
        bridge.invoke(new JSONObject("{\"ns\":\"ui\",\"method\":\"popBack\"}"), "back");
        assertTrue(TestServer.waitUntil(page::isFinishing));
    }

    @Test
    public void errorAndEmptyStatusesShowTheirTexts() throws Exception {
        Activity page = violaPage();
        BridgeModule bridge = bridge(page);
        View screen = page.getWindow().getDecorView();
        bridge.invoke(new JSONObject("{\"ns\":\"kuaibao\",\"method\":\"updatePageStatus\",\"params\":{\"status\":1}}"), "error");
        assertTrue(TestServer.texts(screen), TestServer.waitUntil(() -> NewsServer.shown(screen, "加载失败，点击重试") != null));
        NewsServer.shown(screen, "加载失败，点击重试").performClick();
        assertTrue(TestServer.waitUntil(() -> NewsServer.shown(screen, "加载失败，点击重试") == null));
        bridge.invoke(new JSONObject("{\"ns\":\"kuaibao\",\"method\":\"updatePageStatus\",\"params\":{\"status\":2}}"), "empty");
        assertTrue(TestServer.texts(screen), TestServer.waitUntil(() -> NewsServer.shown(screen, "暂无内容") != null));
    }

    @Test
    public void favorLikeAndCaiReachTheServerByTheArticle() throws Exception {
        Activity page = violaPage();
        BridgeModule bridge = bridge(page);
        QQUserInfoV2 user = new QQUserInfoV2();
        user.setUin("OPENID1");
        user.setAccessToken("token1");
        AccountManager.getInstance().saveUser(user, true);
        String item = new JSONObject().put("id", "N308").put("articletype", "0").put("likeCount", "0")
                .put("video_channel", new JSONObject("{\"video\":{\"vid\":\"v308\"}}")).toString();
        String status = "{\"items\":[\"N308\"]}";
        bridge.invoke(new JSONObject().put("ns", "kuaibao").put("method", "doFavor").put("params", new JSONObject().put("item", item).put("isAdd", true)), "add");
        assertTrue(TestServer.waitUntil(() -> server.requests("/syncFavor").size() == 1));
        assertTrue(TestServer.waitUntil(() -> "{\"N308\":1}".equals(call0(bridge, status))));
        bridge.invoke(new JSONObject().put("ns", "kuaibao").put("method", "doFavor").put("params", new JSONObject().put("item", item).put("isAdd", false)), "del");
        assertTrue(TestServer.waitUntil(() -> server.requests("/syncFavor").size() == 2));
        assertTrue(TestServer.waitUntil(() -> "{\"N308\":0}".equals(call0(bridge, status))));

        bridge.invoke(new JSONObject().put("ns", "kuaibao").put("method", "doLike").put("params", new JSONObject().put("item", item).put("chlid", "kb_news_finance")), "like");
        bridge.invoke(new JSONObject().put("ns", "kuaibao").put("method", "doCai").put("params", new JSONObject().put("item", item).put("chlid", "kb_news_finance").put("needReport", true)), "cai");
        assertTrue(TestServer.waitUntil(() -> server.requests("/reportInterest").size() == 2));
        for (String report : server.requests("/reportInterest")) {
            assertTrue(report, report.contains("id=N308") && report.contains("chlid=kb_news_finance") && report.endsWith(" 200"));
        }
    }

    @Test
    public void deviceInfoAnswersEachIdUnderItsOwnName() throws Exception {
        JSONObject ids = new JSONObject(call(bridge(violaPage()), "device", "getDeviceInfo", "{}")).getJSONObject("data");
        assertEquals(DeviceInfo.getDeviceId(), ids.getString("identifier"));
        assertEquals(DeviceInfo.getAndroidId(), ids.getString("androidID"));
    }

    /** The favour status the bridge answers for the status asked, or null while none came. */
    private static String call0(BridgeModule bridge, String status) {
        try {
            return call(bridge, "kuaibao", "getFavorStatus", status);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void preloadFetchesTheArticlesAhead() throws Exception {
        Activity page = violaPage();
        RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
        DetailRemoteConfig2 detail = DetailConfigHolder.getConfig(config);
        detail.batchPreContentEnable = 1;
        config.putConfig("detail2", detail);
        BridgeModule bridge = bridge(page);
        String rows = "[{\"id\":\"N201\",\"articletype\":\"0\"},{\"id\":\"N202\",\"articletype\":\"0\"},{\"id\":\"N203\",\"articletype\":\"0\"}]";
        bridge.invoke(new JSONObject().put("ns", "kuaibao").put("method", "preload").put("params", new JSONObject().put("chlid", "kb_news_tech")
                .put("visibleList", "[{\"id\":\"N202\",\"articletype\":\"0\"}]").put("allList", rows)), "preload");
        assertTrue(server.requests.toString(), TestServer.waitUntil(() -> answered("%22N202%22", "chlid=kb_news_tech")));
        bridge.invoke(new JSONObject().put("ns", "kuaibao").put("method", "preloadByIds").put("params", new JSONObject().put("chlid", "kb_news_tech")
                .put("ids", new org.json.JSONArray().put("N402"))), "byIds");
        assertTrue(server.requests.toString(), TestServer.waitUntil(() -> answered("N402", "fullnews=1")));
    }

    /** Whether the stand-in answered a getPreNewsContent that asked for both. */
    private static boolean answered(String asked, String also) {
        for (String request : server.requests("/getPreNewsContent")) {
            if (request.contains(asked) && request.contains(also) && request.endsWith(" 200")) {
                return true;
            }
        }
        return false;
    }
}
