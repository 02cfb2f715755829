package com.tencent.reading.module.webdetails;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.module.detail.news.NewsDetailFragment;
import com.tencent.reading.module.rad.ui.RadDetailActivity;
import com.tencent.reading.module.webdetails.cascadecontent.DetailListView;
import com.tencent.reading.module.webdetails.cascadecontent.DetailTitleMediaCardView;
import com.tencent.reading.rapidview.container.DynamicAdLayout;
import com.tencent.reading.rapidview.data.RapidDataManager;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Scheduler;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An article whose detail allows ads (adConfig), with the detail ads switched on in the remote
 * config (adDetail), asks for its page's ads (getAdPageDynamic) and shows the floating ad
 * (list_11) as a dynamic card built from the ad's template, over the article, and the card ad
 * (list_12) in the row between the article and its comments: from the start against the news
 * server stand-in (stubs/newsserver), an article opened from a channel list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class NewsDetailManagerTest {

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
    public void anArticleShowsTheAdServedForItsPageAsACardFloatingInACorner() throws Exception {
        SplashActivity home = StandInServer.openHome().get();
        NewsServer.waitUntil(() -> RapidDataManager.getInstance().hasTemplate("card_ad_float"));
        StandInServer.tapChannel(home, "财经");
        Intent intent = StandInServer.tapRow(home, "一季度消费数据公布，餐饮增长明显");
        FragmentActivity detail = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        NewsDetailFragment page = (NewsDetailFragment) detail.getSupportFragmentManager().findFragmentByTag("/detail/normal");
        NewsServer.waitUntil(() -> page.getWebView() != null && shadowOf(page.getWebView()).getLastLoadDataWithBaseURL() != null);
        shadowOf(page.getWebView()).getWebViewClient().onPageFinished(page.getWebView(), "file:///android_asset/");
        DynamicAdLayout[] card = new DynamicAdLayout[1];
        NewsServer.waitUntil(() -> (card[0] = find(detail.getWindow().getDecorView())) != null && card[0].isShown() && card[0].getHeight() > 0);

        View like = NewsServer.shown(detail.getWindow().getDecorView(), "点赞");

        assertTrue(shadowOf(page.getWebView()).getLastLoadDataWithBaseURL().data.contains("餐饮收入同比增长百分之八。"));
        // The ad floats over the whole article as a small card in its bottom right corner: the
        // article's first lines and its like row read beside it.
        ViewGroup layer = (ViewGroup) card[0].getChildAt(0);
        View box = layer.getChildAt(0);
        assertEquals("家庭理财规划免费咨询", ((TextView) ((ViewGroup) box).getChildAt(1)).getText().toString());
        assertEquals(detail.getWindow().getDecorView().getWidth(), card[0].getWidth());
        int[] at = new int[2];
        int[] liked = new int[2];
        box.getLocationOnScreen(at);
        like.getLocationOnScreen(liked);
        assertTrue(box.getWidth() < card[0].getWidth() / 2 && at[0] > card[0].getWidth() / 2);
        assertTrue(at[1] > liked[1] + like.getHeight() && box.getBottom() > card[0].getHeight() - box.getHeight());
        // A tap beside the card goes through to the article; a tap on the card opens the ad.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertFalse(card[0].dispatchTouchEvent(down));
        box.performClick();
        Intent landing = shadowOf(detail).getNextStartedActivity();
        assertEquals(RadDetailActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("N306", landing.getStringExtra("com.tencent.reading.detail.id"));
    }

    @Test
    public void anArticleShowsTheCardAdServedForItsPageInTheRowBetweenTheArticleAndItsComments() throws Exception {
        Intent intent = StandInServer.tapRow("财经", "一季度消费数据公布，餐饮增长明显");
        NewsServer.waitUntil(() -> RapidDataManager.getInstance().hasTemplate("card_ad"));
        FragmentActivity detail = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        NewsDetailFragment page = (NewsDetailFragment) detail.getSupportFragmentManager().findFragmentByTag("/detail/normal");
        NewsServer.waitUntil(() -> page.getWebView() != null && shadowOf(page.getWebView()).getLastLoadDataWithBaseURL() != null);
        shadowOf(page.getWebView()).getWebViewClient().onPageFinished(page.getWebView(), "file:///android_asset/");
        View screen = detail.getWindow().getDecorView();
        View[] shown = likeAdAndHotComments(detail);
        // The ad's own card (its title over its picture and slogan) in the row under the article's
        // like row, above its hot comments, on screen.
        View card = (View) shown[1].getParent();
        View row = (View) card.getParent();
        assertTrue(row instanceof DynamicAdLayout);
        assertEquals("家庭理财规划免费咨询", ((TextView) ((ViewGroup) card).getChildAt(0)).getText().toString());
        assertTrue(((ViewGroup) card).getChildAt(1).getHeight() > 0 && shown[1].getHeight() > 0);
        int[] like = new int[2];
        int[] ad = new int[2];
        int[] hot = new int[2];
        shown[0].getLocationOnScreen(like);
        row.getLocationOnScreen(ad);
        shown[2].getLocationOnScreen(hot);
        assertTrue(row.getHeight() > 0 && shown[2].getHeight() > 0);
        assertTrue(like[1] + shown[0].getHeight() <= ad[1] && ad[1] + row.getHeight() <= hot[1]);
        assertTrue(hot[1] + shown[2].getHeight() <= screen.getHeight());
        // A tap on the card opens the ad.
        shadowOf(detail).clearNextStartedActivities();
        card.performClick();
        Intent landing = shadowOf(detail).getNextStartedActivity();
        assertEquals(RadDetailActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("N306", landing.getStringExtra("com.tencent.reading.detail.id"));
    }

    /** The page's like row, the card ad's slogan and 热门评论 in its list, once all three show. */
    /** The article of the title (要闻) opened by its row's tap, its article loaded. */
    private static NewsDetailFragment openArticle(String title) throws Exception {
        Intent intent = StandInServer.tapRow("要闻", title);
        FragmentActivity detail = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        NewsDetailFragment page = (NewsDetailFragment) detail.getSupportFragmentManager().findFragmentByTag("/detail/normal");
        NewsServer.waitUntil(() -> page.getWebView() != null && shadowOf(page.getWebView()).getLastLoadDataWithBaseURL() != null);
        shadowOf(page.getWebView()).getWebViewClient().onPageFinished(page.getWebView(), "file:///android_asset/");
        return page;
    }

    private static View[] likeAdAndHotComments(FragmentActivity detail) throws InterruptedException {
        DetailListView list = TestServer.find(detail.getWindow().getDecorView(), DetailListView.class);
        View[] shown = new View[3];
        NewsServer.waitUntil(() -> {
            StandInServer.settle(detail);
            shown[0] = NewsServer.shown(list, "点赞");
            shown[1] = NewsServer.shown(list, "专业顾问一对一解答");
            shown[2] = NewsServer.shown(list, "热门评论");
            return shown[0] != null && shown[1] != null && shown[2] != null;
        });
        return shown;
    }

    @Test
    public void theSectionsUnderTheArticleKeepTheirOrderWhenTheAdsAnswerReachesTheListLast() throws Exception {
        // The page's background steps (Schedulers.io) that the article's showing starts wait until
        // the ad's answer (zipped with the content's load) is among them, then run newest first,
        // the ad's last: the like and media rows reach the list before the ad.
        LinkedBlockingDeque<Runnable> held = new LinkedBlockingDeque<>();
        AtomicBoolean holding = new AtomicBoolean();
        Runnable[] ad = new Runnable[1];
        Executor pool = Executors.newCachedThreadPool();
        Scheduler io = Schedulers.from(step -> {
            if (!holding.get()) {
                pool.execute(step);
            } else if (ad[0] == null && Arrays.toString(new Throwable().getStackTrace()).contains("OperatorZip")) {
                ad[0] = step;
            } else {
                held.add(step);
            }
        });
        RxJavaHooks.setOnIOScheduler(original -> io);
        try {
            Intent intent = StandInServer.tapRow("财经", "一季度消费数据公布，餐饮增长明显");
            NewsServer.waitUntil(() -> RapidDataManager.getInstance().hasTemplate("card_ad"));
            FragmentActivity detail = (FragmentActivity) Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            NewsDetailFragment page = (NewsDetailFragment) detail.getSupportFragmentManager().findFragmentByTag("/detail/normal");
            NewsServer.waitUntil(() -> page.getWebView() != null && shadowOf(page.getWebView()).getLastLoadDataWithBaseURL() != null);
            holding.set(true);
            shadowOf(page.getWebView()).getWebViewClient().onPageFinished(page.getWebView(), "file:///android_asset/");
            NewsServer.waitUntil(() -> {
                ShadowLooper.idleMainLooper();
                return ad[0] != null;
            });
            holding.set(false);
            Thread steps = new Thread(() -> {
                for (Runnable step; (step = held.pollLast()) != null; ) {
                    step.run();
                }
            });
            steps.start();
            steps.join();
            DetailListView list = TestServer.find(detail.getWindow().getDecorView(), DetailListView.class);
            NewsServer.waitUntil(() -> {
                StandInServer.settle(detail);
                return NewsServer.shown(list, "点赞") != null && NewsServer.shown(list.findViewById(R.id.recommend_reason), " · 5300人关注") != null;
            });
            ad[0].run();
            View[] shown = likeAdAndHotComments(detail);
            TextView media = list.findViewById(R.id.comment_list_view_header_source_qie);
            assertEquals("财经观察", media.getText().toString());
            // 点赞, the ad's row, the media's row (财经观察 with 关注), then 热门评论.
            int[][] at = new int[4][2];
            View[] rows = {shown[0], shown[1], media, shown[2]};
            for (int i = 0; i < 4; i++) {
                rows[i].getLocationOnScreen(at[i]);
            }
            for (int i = 0; i < 3; i++) {
                assertTrue(i + ": " + Arrays.deepToString(at), rows[i].getHeight() > 0 && at[i][1] + rows[i].getHeight() <= at[i + 1][1]);
            }
        } finally {
            RxJavaHooks.setOnIOScheduler(null);
        }
    }

    @Test
    public void anArticleShowsItsMediasCardWhoseFollowButtonAndScriptFollow() throws Exception {
        NewsDetailFragment page = openArticle("城市地铁新线今日开通，沿线居民出行更方便");
        FragmentActivity detail = page.getActivity();
        View screen = detail.getWindow().getDecorView();
        View[] follow = new View[1];
        NewsServer.waitUntil(() -> {
            StandInServer.settle(detail);
            return NewsServer.shown(screen, "城市日报") != null && (follow[0] = screen.findViewById(R.id.iv_media_card_sub_btn)) != null;
        });
        // The article's media: its name, its line and 关注 (the button's picture reads 关注 / 已关注).
        View card = NewsServer.shown(screen, "城市日报");
        assertTrue(card.getHeight() > 0 && NewsServer.shown(screen, "本地新闻与民生") != null);
        android.widget.ImageView button = follow[0].findViewById(R.id.subscribe_btn_img);
        assertTrue(button.isShown() && button.getHeight() > 0);
        assertEquals(R.drawable.unsubscribe, shadowOf(button.getDrawable()).getCreatedFromResId());

        follow[0].performClick();
        NewsServer.waitUntil(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.subscribe);
        assertEquals(R.drawable.subscribe, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.contains("syncSubMediaOperation") && r.contains("op=add") && r.contains("5001")));

        // The page's script follows it as well: the card keeps reading 已关注, and the script
        // hears of the follow.
        StandInServer.callBridge(page.getWebView(), "firstAddRssChannel", "");
        NewsServer.waitUntil(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.subscribe
                && String.valueOf(shadowOf(page.getWebView()).getLastEvaluatedJavascript()).contains("subUserSuccess"));
        assertEquals(R.drawable.subscribe, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals("TencentNewsScriptController.subUserSuccess(1)", shadowOf(page.getWebView()).getLastEvaluatedJavascript());
    }

    @Test
    public void anArticlesTitleShowsItsMediasCardWhichFollowsAndTheScriptCancels() throws Exception {
        NewsDetailFragment page = openArticle("城市地铁新线今日开通，沿线居民出行更方便");
        FragmentActivity detail = page.getActivity();
        View screen = detail.getWindow().getDecorView();
        DetailTitleMediaCardView[] card = new DetailTitleMediaCardView[1];
        NewsServer.waitUntil(() -> {
            StandInServer.settle(detail);
            return (card[0] = TestServer.find(screen, DetailTitleMediaCardView.class)) != null && card[0].isShown();
        });
        // Under the article's title: 城市日报 with 关注, above the article.
        View title = ((View) card[0].getParent().getParent()).findViewById(R.id.title);
        TextView name = card[0].findViewById(R.id.user_name_tv);
        android.widget.ImageView button = card[0].findViewById(R.id.subscribe_btn_img);
        int[] titleAt = new int[2];
        int[] cardAt = new int[2];
        int[] webAt = new int[2];
        title.getLocationOnScreen(titleAt);
        card[0].getLocationOnScreen(cardAt);
        page.getWebView().getLocationOnScreen(webAt);
        assertEquals("城市日报", name.getText().toString());
        assertTrue(title.getHeight() > 0 && name.isShown() && card[0].getHeight() > 0 && button.isShown() && button.getHeight() > 0);
        assertTrue(titleAt[1] + title.getHeight() <= cardAt[1] && cardAt[1] + card[0].getHeight() <= webAt[1]);
        assertEquals(R.drawable.unsubscribe, shadowOf(button.getDrawable()).getCreatedFromResId());

        // Its tap follows (已关注); the page's script firstCancelRssChannel, once confirmed, unfollows (关注).
        // The media's row under 点赞 reads the same each time.
        card[0].findViewById(R.id.subscribe_sv).performClick();
        NewsServer.waitUntil(() -> {
            StandInServer.settle(detail);
            return shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.subscribe && followed(screen) == R.drawable.subscribe;
        });
        assertEquals(R.drawable.subscribe, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.subscribe, followed(screen));
        StandInServer.callBridge(page.getWebView(), "firstCancelRssChannel", "");
        NewsServer.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消关注").performClick();
        NewsServer.waitUntil(() -> {
            StandInServer.settle(detail);
            return shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.unsubscribe && followed(screen) == R.drawable.unsubscribe;
        });
        assertEquals(R.drawable.unsubscribe, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.unsubscribe, followed(screen));
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.contains("syncSubMediaOperation") && r.contains("op=del") && r.contains("5001")));
    }

    /** The word the media's row under 点赞 shows: 关注 (unsubscribe) or 已关注 (subscribe), as the picture it draws. */
    private static int followed(View screen) {
        android.widget.ImageView word = screen.findViewById(R.id.iv_media_card_sub_btn).findViewById(R.id.subscribe_btn_img);
        return word.isShown() ? shadowOf(word.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void aTapOnLikeUnderAnArticleShowsTheLikeAndThePageStaysAsDoesTheScriptsLike() throws Exception {
        for (String title : new String[] {"城市地铁新线今日开通，沿线居民出行更方便", "春季花展开幕，百种花卉亮相植物园"}) {
            NewsDetailFragment page = openArticle(title);
            FragmentActivity detail = page.getActivity();
            View[] like = new View[1];
            NewsServer.waitUntil(() -> {
                StandInServer.settle(detail);
                return (like[0] = NewsServer.shown(detail.getWindow().getDecorView(), "点赞")) != null;
            });
            View row = (View) like[0].getParent();
            int answered = server.requests("/reportInterest").size();
            row.performClick();
            com.airbnb.lottie.LottieAnimationView icon = row.findViewById(R.id.like_icon);
            NewsServer.waitUntil(() -> {
                StandInServer.settle(detail);
                return server.requests("/reportInterest").size() > answered && !icon.isAnimating();
            });
            // The page stays, its like row reads one like with the icon filled in.
            assertTrue(server.requests("/reportInterest").get(answered).endsWith(" 200"));
            assertFalse(detail.isFinishing());
            assertTrue(like[0].isShown());
            assertEquals("1", ((TextView) like[0]).getText().toString());
            assertTrue(icon.getProgress() > 0.9f);
        }
        // The page's script reports a like on another article: answered, the page stays.
        NewsDetailFragment page = openArticle("老街改造完成，三条步行街重新开放");
        int answered = server.requests("/reportInterest").size();
        StandInServer.callBridge(page.getWebView(), "displayInterestTips", "like", false);
        NewsServer.waitUntil(() -> server.requests("/reportInterest").size() > answered);
        StandInServer.settle(page.getActivity());
        assertTrue(server.requests("/reportInterest").get(answered).endsWith(" 200"));
        assertFalse(page.getActivity().isFinishing());
    }

    @Test
    public void theSecondArticleShowsTheSlideBackGuideWhereThePageAsks() throws Exception {
        SplashActivity home = StandInServer.openHome().get();
        StandInServer.tapChannel(home, "财经");
        for (int page = 1; page <= 2; page++) {
            Intent intent = StandInServer.tapRow(home, "一季度消费数据公布，餐饮增长明显");
            ActivityController<? extends Activity> article = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            NewsDetailFragment shown = (NewsDetailFragment) ((FragmentActivity) article.get()).getSupportFragmentManager().findFragmentByTag("/detail/normal");
            NewsServer.waitUntil(() -> shown.getWebView() != null && shadowOf(shown.getWebView()).getLastLoadDataWithBaseURL() != null);
            shadowOf(shown.getWebView()).getWebViewClient().onPageFinished(shown.getWebView(), "file:///android_asset/");
            if (page == 2) {
                // The guide shows a while after the article, over the page, and the page draws on.
                NewsServer.waitUntil(() -> {
                    StandInServer.settle(article.get());
                    return NewsServer.shown(article.get().getWindow().getDecorView(), "向右滑动返回") != null;
                });
                View guide = NewsServer.shown(article.get().getWindow().getDecorView(), "向右滑动返回");
                StandInServer.settle(article.get());
                // Where the page asks: a thirtieth of the screen in from the left, halfway down.
                View screen = article.get().getWindow().getDecorView();
                int[] at = new int[2];
                ((View) guide.getParent()).getLocationOnScreen(at);
                assertTrue(guide.isShown() && guide.getWidth() > 0);
                assertEquals(screen.getWidth() / 30, at[0]);
                assertEquals((screen.getHeight() - ((View) guide.getParent()).getHeight()) / 2, at[1]);
            }
            StandInServer.settle(article.get());
            article.pause().stop().destroy();
        }
    }

    /** The ad layer floating over the page: the first ad layout outside the article's list. */
    private static DynamicAdLayout find(View view) {
        if (view instanceof DynamicAdLayout) {
            return (DynamicAdLayout) view;
        }
        if (view instanceof DetailListView) {
            return null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DynamicAdLayout found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
