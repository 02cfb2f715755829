package com.tencent.thinker.bizservice.router.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.module.webdetails.cascadecontent.DetailListView;
import com.tencent.reading.replugin.services.route.IPluginVirtualLandingPage;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.rss.channels.view.SingleImageView;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.view.NewsTitleView;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.reading.ui.view.ViewPagerEx2;
import com.tencent.readingplus.R;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A row of each page type that the channel lists route by its type, tapped on the home page
 * against the news server stand-in, opens its page with the row's content: the web page with its
 * related news and left, the answer with its question, the question with each answer once and
 * its folded answers on their own page (折叠回答), the
 * custom web page with the row's url, the post with its comments open, the image set with its
 * first picture and light picture count, ending with more sets, two a row with their pictures and
 * light titles on its dark page under the bar's light words, without the picture count (the Viola
 * row: ViolaFragmentTest; the mini-program row: MiniAppWebBrowserActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ItemRouteBuilderTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The page of the intent, made up to visible but not resumed (resuming runs page scripts, which replace the url loaded). */
    private static ActivityController<? extends Activity> visible(Intent intent, String page) throws Exception {
        assertEquals(page, intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(page).asSubclass(Activity.class), intent).create().start().visible();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return controller;
    }

    private static String loadedUrl(Activity page) {
        return shadowOf(TestServer.find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    @Test
    public void webPageRowLoadsTheArticleAndListsItsRelatedNews() throws Exception {
        ActivityController<? extends Activity> controller = visible(StandInServer.tapRow("财经", "网页：个税年度汇算办理指南"),
                "com.tencent.thinker.bizmodule.news.web.WebDetailActivity");
        Activity page = controller.get();
        String url = loadedUrl(page);
        assertTrue(url, url.startsWith(server.base + "getSubNewsContent") && url.contains("id=N309"));
        controller.resume();
        // The related news: the other articles of the channel (not its ads), under the article.
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(page.getWindow().getDecorView()).contains("一季度消费数据公布，餐饮增长明显\n财经观察\n")));
        String shown = TestServer.texts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("房贷利率下调，首套房月供减少\n财经观察\n"));
        assertFalse(shown, shown.contains("理财小课堂：一分钟看懂基金定投"));
        assertFalse(shown, shown.contains("网页：个税年度汇算办理指南"));
        // Leaving the page, no comment shown, reports the comments seen (none) and goes.
        controller.pause().stop().destroy();
        assertTrue(page.isDestroyed());
    }

    @Test
    public void webPagesBigPictureRelatedRowsShowWithTheirPictures() throws Exception {
        ActivityController<? extends Activity> controller = visible(StandInServer.tapRow("财经", "网页：个税年度汇算办理指南"),
                "com.tencent.thinker.bizmodule.news.web.WebDetailActivity");
        Activity page = controller.resume().get();
        RecyclerView list = TestServer.find(TestServer.find(page.getWindow().getDecorView(), DetailListView.class), RecyclerView.class);
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(list).contains("财经观察")));
        // Scrolled down to the related rows of one big picture (picShowType 3), below the first row.
        assertTrue(TestServer.waitUntil(() -> {
            list.scrollBy(0, list.getHeight() / 4);
            return NewsServer.shown(list, "小视频：一分钟学会记账") != null;
        }));
        View row = (View) NewsServer.shown(list, "小视频：一分钟学会记账").getParent();
        SingleImageView picture = TestServer.find(row, SingleImageView.class);
        assertTrue(picture.isShown() && picture.getHeight() > picture.getWidth() / 2 && picture.getWidth() > row.getWidth() / 2);
        assertTrue(TestServer.texts(row), TestServer.texts(row).contains("小视频：一分钟学会记账\n"));
    }

    @Test
    public void pluginRowOpensItsLandingPageWithTheRowsTitleWhichBackCloses() throws Exception {
        SplashActivity home = StandInServer.openHome().get();
        StandInServer.tapChannel(home, "科技");
        assertEquals(null, StandInServer.tapShownRow(home, "插件：周末小游戏大厅"));
        assertTrue(TestServer.waitUntil(() -> home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof IPluginVirtualLandingPage && f.getView() != null && f.getView().isShown())));
        View landing = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof IPluginVirtualLandingPage).findFirst().get().getView();
        StandInServer.settle(home);
        assertEquals("插件：周末小游戏大厅\n", TestServer.texts(landing));
        assertEquals(home.getWindow().getDecorView().getHeight(), landing.getHeight(), home.getWindow().getDecorView().getHeight() / 10);

        // Back closes it: 首页 shows 科技's list as it was.
        ListView list = NewsServer.currentList(home);
        int first = list.getFirstVisiblePosition();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        StandInServer.settle(home);
        assertFalse(landing.isShown());
        assertFalse(home.isFinishing());
        assertTrue(list.isShown() && list == NewsServer.currentList(home) && StandInServer.barChannel(home, "科技").isSelected());
        assertEquals(first, list.getFirstVisiblePosition());
        assertTrue(NewsServer.shown(list, "插件：周末小游戏大厅").getHeight() > 0);
    }

    @Test
    public void keywordRowListsTheNewsOfItsKeyword() throws Exception {
        Activity page = TestServer.start(StandInServer.tapRow("财经", "大家都在看：家庭账本怎么记"));
        assertEquals("com.tencent.reading.search.activity.NewsListActivity", page.getClass().getName());
        View list = page.findViewById(R.id.fragment_container);
        assertTrue(TestServer.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return TestServer.texts(list).contains("理财小课堂：一分钟看懂基金定投");
        }));
        String shown = TestServer.texts(list);
        assertTrue(shown, shown.contains("家庭理财规划免费咨询") && !shown.contains("加载失败"));
        assertEquals("理财", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
        assertTrue(list.getHeight() > 0);
    }

    @Test
    public void channelSpecialRowsMoreOpensThePreviewOfItsChannel() throws Exception {
        SplashActivity home = StandInServer.openHome().get();
        StandInServer.tapChannel(home, "财经");
        ListView list = NewsServer.currentList(home);
        View[] more = new View[1];
        NewsServer.waitUntil(() -> {
            int special = StandInServer.position(list, "体育频道：今日赛事");
            list.setSelection(special >= 0 ? special : list.getCount() - 1);
            StandInServer.settle(home);
            for (int i = 0; i < list.getChildCount() && more[0] == null; i++) {
                more[0] = NewsServer.shown(list.getChildAt(i), "体育频道：今日赛事") == null ? null : NewsServer.shown(list.getChildAt(i), "更多");
            }
            return more[0] != null;
        });
        assertTrue(more[0].getHeight() > 0);
        more[0].performClick();
        Activity page = TestServer.start(NewsServer.nextPage(home));
        assertEquals("com.tencent.reading.ui.ChannelPreViewActivity", page.getClass().getName());
        assertTrue(TestServer.waitUntil(() -> {
            StandInServer.settle(page);
            return NewsServer.shown(page.getWindow().getDecorView(), "女排联赛决赛今晚开打") != null;
        }));
        View decor = page.getWindow().getDecorView();
        assertTrue(TestServer.texts(decor), NewsServer.shown(decor, "体育频道") != null);
        assertTrue(NewsServer.shown(decor, "城市马拉松报名开启，名额两万个").getHeight() > 0);
    }

    @Test
    public void webArticlesTitleTagOpensTheTagsNews() throws Exception {
        Activity page = visible(StandInServer.tapRow("财经", "个税汇算常见问题解答"),
                "com.tencent.thinker.bizmodule.news.web.WebDetailActivity").get();
        WebView web = TestServer.find(page.getWindow().getDecorView(), WebView.class);
        shadowOf(web).getWebViewClient().onPageFinished(web, loadedUrl(page));
        TextLayoutView[] title = new TextLayoutView[1];
        assertTrue(TestServer.waitUntil(() -> {
            StandInServer.settle(page);
            NewsTitleView titleView = TestServer.find(page.getWindow().getDecorView(), NewsTitleView.class);
            title[0] = titleView == null ? null : titleView.findViewById(R.id.title);
            return title[0] != null && title[0].isShown() && title[0].getHeight() > 0;
        }));
        Layout text = title[0].getLayout();
        assertEquals("个税汇算常见问题解答", text.getText().toString());
        // A tap on the tag, the title's first word.
        float x = title[0].getPaddingLeft() + text.getPrimaryHorizontal(1);
        float y = title[0].getPaddingTop() + text.getLineBottom(0) / 2f;
        title[0].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        title[0].dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        Activity tag = TestServer.start(NewsServer.nextPage(page));
        assertEquals("com.tencent.reading.search.activity.FocusTagDetailActivity", tag.getClass().getName());
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(tag.getWindow().getDecorView()).contains("网页：个税年度汇算办理指南")));
        String shown = TestServer.texts(tag.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("返回\n#个税#\n") && shown.contains("个税汇算常见问题解答") && !shown.contains("加载失败"));
    }

    @Test
    public void webPageScriptsShareMenuShowsTheShareTargets() throws Exception {
        Activity page = visible(StandInServer.tapRow("财经", "网页：个税年度汇算办理指南"),
                "com.tencent.thinker.bizmodule.news.web.WebDetailActivity").resume().get();
        WebView web = TestServer.find(page.getWindow().getDecorView(), WebView.class);
        StandInServer.callBridge(web, "showShareMenu", server.base + "a/N309", "个税年度汇算办理指南", "三月一日起可办理", server.base + "img/adc1.png", "kb_news_finance");
        android.app.Dialog panel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        // The page's article is shared: its share targets show, not only the text size and cancel.
        String shown = TestServer.texts(panel.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("QQ空间\n复制链接\n"));
    }

    @Test
    public void webPageScriptsCopyWeixinCopiesTheIdAndOffersWeChat() throws Exception {
        Activity page = visible(StandInServer.tapRow("财经", "网页：个税年度汇算办理指南"),
                "com.tencent.thinker.bizmodule.news.web.WebDetailActivity").resume().get();
        WebView web = TestServer.find(page.getWindow().getDecorView(), WebView.class);
        StandInServer.callBridge(web, "copyWeixin", "kuaibao_X601");
        assertEquals("kuaibao_X601", ((android.text.ClipboardManager) page.getSystemService(Activity.CLIPBOARD_SERVICE)).getText().toString());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View screen = dialog.getWindow().getDecorView();
        assertEquals("微信号已复制\n打开微信，粘贴搜索即可关注\n打开微信\n取消\n", TestServer.texts(screen));
        assertTrue(titled(screen, "打开微信").getHeight() > 0 && titled(screen, "取消").getHeight() > 0);
        // 取消 closes it; 打开微信 opens WeChat's start page and closes it.
        titled(screen, "取消").performClick();
        assertFalse(dialog.isShowing());
        StandInServer.callBridge(web, "copyWeixin", "kuaibao_X601");
        android.app.Dialog again = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        titled(again.getWindow().getDecorView(), "打开微信").performClick();
        assertFalse(again.isShowing());
        Intent wechat = shadowOf(page).getNextStartedActivity();
        assertEquals("com.tencent.mm/com.tencent.mm.ui.LauncherUI", wechat.getComponent().flattenToString());
        assertEquals(Intent.ACTION_MAIN, wechat.getAction());
    }

    @Test
    public void customWebRowLoadsItsUrl() throws Exception {
        Activity page = visible(StandInServer.tapRow("财经", "专栏：今日汇率一览"),
                "com.tencent.thinker.bizmodule.news.web.CustomWebBrowserForItemActivity").get();
        assertTrue(loadedUrl(page), loadedUrl(page).startsWith(server.base + "a/N310"));
        assertTrue(page.findViewById(R.id.title_bar).getHeight() > 0);
    }

    @Test
    public void customWebPageScriptLimitsTheSlideBackToTheLeftEdge() throws Exception {
        Activity page = visible(StandInServer.tapRow("财经", "专栏：今日汇率一览"),
                "com.tencent.thinker.bizmodule.news.web.CustomWebBrowserForItemActivity").get();
        // The page slides back by its fragment's sliding layout.
        Object fragment = ((androidx.fragment.app.FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("/detail/web/item/custom");
        java.lang.reflect.Field layout = com.tencent.thinker.basecomponent.widget.sliding.SlidingBaseFragment.class.getDeclaredField("slidingLayout");
        layout.setAccessible(true);
        Object sliding = layout.get(fragment);
        java.lang.reflect.Field onlyLeftEdge = sliding.getClass().getDeclaredField("mOnlyLeftEdge");
        onlyLeftEdge.setAccessible(true);
        assertFalse(onlyLeftEdge.getBoolean(sliding));
        StandInServer.callBridge(TestServer.find(page.getWindow().getDecorView(), WebView.class), "setGestureQuit", true);
        assertTrue(onlyLeftEdge.getBoolean(sliding));
    }

    @Test
    public void webRowPageScriptsActionMenuShowsTheShareTargets() throws Exception {
        Activity page = visible(StandInServer.tapRow("财经", "外链：本周油价调整一览"),
                "com.tencent.thinker.bizmodule.news.web.WebBrowserForItemActivity").resume().get();
        assertTrue(loadedUrl(page), loadedUrl(page).startsWith(server.base + "a/N315"));
        WebView web = TestServer.find(page.getWindow().getDecorView(), WebView.class);
        // The page has loaded when its script asks for the menu.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        StandInServer.callBridge(web, "showActionMenu");
        android.app.Dialog panel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        View shown = panel.getWindow().getDecorView();
        assertTrue(TestServer.texts(shown), TestServer.texts(shown).startsWith("QQ空间\n复制链接\n"));
        assertTrue(titled(shown, "QQ空间").getHeight() > 0);
    }

    @Test
    public void postRowShowsThePostWithItsCommentsOpen() throws Exception {
        Activity page = TestServer.start(StandInServer.tapRow("财经", "财经快评：消费回暖从餐饮开始"));
        assertEquals("com.tencent.thinker.bizmodule.weibo.WeiboDetailActivity", page.getClass().getName());
        assertTrue(TestServer.waitUntil(() -> TestServer.html(page) != null));
        assertTrue(TestServer.html(page), TestServer.html(page).contains("餐饮是消费回暖最早的信号。"));
        String bar = TestServer.texts(page.findViewById(R.id.detail_writing_comment_view));
        assertEquals("抢沙发…\n", bar);
    }

    @Test
    public void answerRowShowsItsQuestionAndAnswer() throws Exception {
        Activity page = TestServer.start(StandInServer.tapRow("科技", "问答：旧手机怎样安全地清除数据？"));
        assertEquals("com.tencent.thinker.bizmodule.qa.AnswerDetailActivity", page.getClass().getName());
        assertTrue(TestServer.waitUntil(() -> TestServer.html(page) != null));
        assertTrue(TestServer.texts(page.getWindow().getDecorView()).contains("问答：旧手机怎样安全地清除数据？"));
        assertTrue(TestServer.html(page), TestServer.html(page).contains("先备份，再恢复出厂设置，最后取出存储卡。"));
        assertEquals(1, server.requests("/getAnswerDetail").size());
    }

    @Test
    public void questionRowListsEachAnswerOnceAndItsFoldedAnswersApart() throws Exception {
        Activity page = TestServer.start(StandInServer.tapRow("要闻", "问答：新线开通后公交线路会调整吗？"));
        assertEquals("com.tencent.thinker.bizmodule.qa.QaContentActivity", page.getClass().getName());
        View answers = answerList(page);
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(answers).contains("查看被折叠的回答")));
        // The stand-in lists its one answer both as hot and as new, each list under its title;
        // shown once, with its writer and text, and the link to the folded answers.
        String shown = TestServer.texts(answers);
        assertTrue(shown, shown.startsWith("问答：新线开通后公交线路会调整吗？\n 城市日报 · 2026-03-02 07:40\n2\n早起的鸟\n希望保留早班的直达线路\n03-02\n9\n已经到底了\n") && !shown.contains("坐地铁就行了"));
        page.findViewById(R.id.see_folded_answers).performClick();
        Activity folded = TestServer.start(shadowOf(page).getNextStartedActivity());
        assertEquals("com.tencent.thinker.bizmodule.qa.QaFoldedListActivity", folded.getClass().getName());
        View foldedAnswers = answerList(folded);
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(foldedAnswers).contains("已经到底了")));
        assertEquals("路过\n坐地铁就行了，公交无所谓\n03-02\n已经到底了\n", TestServer.texts(foldedAnswers));
        assertEquals("返回\n折叠回答", TestServer.texts(folded.findViewById(R.id.detail_title_bar)).trim());
    }

    /** The answer list of a question page, once its web part has loaded. */
    private static View answerList(Activity page) throws InterruptedException {
        assertTrue(TestServer.waitUntil(() -> TestServer.html(page) != null));
        WebView web = TestServer.find(page.getWindow().getDecorView(), WebView.class);
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/");
        return TestServer.find(page.getWindow().getDecorView(), DetailListView.class);
    }

    @Test
    public void imageSetRowEndsWithMoreSets() throws Exception {
        Activity page = TestServer.start(StandInServer.tapRow("要闻", "组图：清晨的江边公园"));
        ViewPagerEx2 pager = page.findViewById(R.id.image_detail_viewpager);
        assertTrue(TestServer.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5));
        // On the pictures, the picture count reads light on the dark page (the mask under the pictures).
        View desc = page.findViewById(R.id.image_desc_view);
        assertTrue(TestServer.waitUntil(() -> titled(desc, "1/4") != null));
        assertTrue(titled(desc, "1/4").getHeight() > 0);
        assertTrue(Color.luminance(titled(desc, "1/4").getCurrentTextColor()) > 0.5f);
        // The first picture shows on the page, the loading dot gone.
        View shown = pager.findViewWithTag(0);
        server.assertShows("park1", shown.findViewById(R.id.gallerySubImage));
        assertEquals(View.GONE, shown.findViewById(R.id.pb_loading_layout).getVisibility());
        View screen = page.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        int[] countAt = new int[2];
        titled(desc, "1/4").getLocationOnScreen(countAt);
        assertTrue(Color.luminance(shot.getPixel(countAt[0] - 4, countAt[1])) < 0.2f);
        pager.setCurrentItem(4, false);
        assertTrue(TestServer.waitUntil(() -> TestServer.texts(pager).contains("春季花展开幕，百种花卉亮相植物园")));
        // The sets show two a row, their titles light on the dark page.
        TextView first = titled(pager, "春季花展开幕，百种花卉亮相植物园");
        TextView second = titled(pager, "房贷利率下调，首套房月供减少");
        View firstCell = (View) first.getParent();
        View secondCell = (View) second.getParent();
        assertTrue(first.getHeight() > 0 && firstCell.getWidth() < pager.getWidth() / 2);
        assertEquals(firstCell.getTop(), secondCell.getTop());
        assertTrue(secondCell.getLeft() >= firstCell.getRight());
        assertTrue(Color.luminance(first.getCurrentTextColor()) > 0.5f);
        // Each set shows its picture (faded in over the placeholder).
        server.assertShows("flower1", firstCell.findViewById(R.id.list_item_echelonimage));
        // Over the sets the bar's words are light, the grid starts under the bar, and the picture
        // count is gone.
        View bar = page.findViewById(R.id.title_bar);
        assertTrue(Color.luminance(titled(bar, "返回").getCurrentTextColor()) > 0.5f);
        assertTrue(Color.luminance(titled(bar, "更多").getCurrentTextColor()) > 0.5f);
        int[] barAt = new int[2];
        int[] cellAt = new int[2];
        bar.getLocationOnScreen(barAt);
        firstCell.getLocationOnScreen(cellAt);
        assertTrue(cellAt[1] >= barAt[1] + bar.getHeight());
        assertEquals("", TestServer.texts(desc));
    }

    /** The shown text view under view whose text is title, or null. */
    private static TextView titled(View view, String title) {
        if (view instanceof TextView && view.isShown() && title.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = titled(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
