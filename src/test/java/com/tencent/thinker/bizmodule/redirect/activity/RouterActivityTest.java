package com.tencent.thinker.bizmodule.redirect.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.module.detail.news.NewsDetailFragment;
import com.tencent.reading.module.home.main.Navigate.NavigationBar;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.StandInServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * qnreading:// links fired by another app reach RouterActivity, against the news server stand-in:
 * an article link opens that article (an unknown id offers a retry), a tab link opens the home
 * page on that tab, an unknown link ends on the home page after one router page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RouterActivityTest {

    private static StandInServer server;
    private RouterActivity router;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Fires the link as another app does and returns the page the router starts, or null. */
    private Intent fire(String link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        router = (RouterActivity) Robolectric.buildActivity(RouterActivity.class, intent).setup().get();
        Intent opened = null;
        for (int i = 0; i < 100 && opened == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            opened = shadowOf(app).getNextStartedActivity();
        }
        return opened;
    }

    private static SplashActivity home(Intent opened) throws Exception {
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        SplashActivity home = Robolectric.buildActivity(SplashActivity.class, opened).setup().get();
        for (int i = 0; i < 100 && home.findViewById(R.id.home_viewpager) == null; i++) {
            home.getRoot().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return home;
    }

    private static TextView shown(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown() && view.getHeight() > 0) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void articleLinkOpensThatArticleAndAnUnknownIdOffersARetry() throws Exception {
        Intent opened = fire("qnreading://article_detail?nm=N101&chlid=kb_news_hot");
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("kb_news_hot", opened.getStringExtra("com.tencent_news_detail_chlid"));
        FragmentActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, opened).setup().get();
        NewsDetailFragment page = (NewsDetailFragment) detail.getSupportFragmentManager().findFragmentByTag("/detail/normal");
        String html = null;
        for (int i = 0; i < 300 && html == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            WebView web = page.getWebView();
            html = web == null || shadowOf(web).getLastLoadDataWithBaseURL() == null ? null
                    : shadowOf(web).getLastLoadDataWithBaseURL().data;
        }
        // The page shows the stand-in's article: its title and its text.
        assertNotNull(html);
        assertTrue(TestServer.texts(detail.getWindow().getDecorView()).contains("城市地铁新线今日开通，沿线居民出行更方便"));
        assertTrue(html, html.contains("地铁六号线正式开通运营"));

        assertNull(fire("qnreading://article_detail?nm=N999&chlid=kb_news_hot"));
        TextView retry = null;
        for (int i = 0; i < 100 && retry == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            retry = shown(router.getWindow().getDecorView(), "加载失败，点击重试");
        }
        assertNotNull(retry);
    }

    @Test
    public void tabLinkOpensTheHomePageOnThatTab() throws Exception {
        SplashActivity home = home(fire("qnreading://tab_video"));
        assertEquals("video", home.getContentManager().getCurrentFragment().getTag());
        assertTrue(home.getContentManager().getCurrentFragment().getView().getHeight() > 0);
        ViewGroup tabs = (ViewGroup) ((NavigationBar) home.findViewById(R.id.navigation_bar)).getChildAt(0);
        assertTrue(tabs.getChildAt(1).isSelected());
    }

    @Test
    public void unknownLinkEndsOnTheHomePageAfterOneRouterPage() throws Exception {
        Intent opened = fire("qnreading://no_such_place");
        assertTrue(router.isFinishing());
        // No second router page follows.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        SplashActivity home = home(opened);
        assertEquals("kuaibao", home.getContentManager().getCurrentFragment().getTag());
        assertTrue(home.findViewById(R.id.home_viewpager).getHeight() > 0);
    }
}
