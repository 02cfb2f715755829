package com.tencent.thinker.bizmodule.redirect.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.reading.module.detail.news.NewsDetailFragment;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A qnreading:// article link from outside the app reaches RouterActivity, which fetches the
 * article by its id and opens its page, showing the article.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class RouterActivityTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/getFullNews") && request.getPath().contains("id=20261215A0DEEP00")) {
                    return new MockResponse().setBody("{\"ret\":0,\"id\":\"20261215A0DEEP00\",\"content\":{\"text\":"
                            + "\"<p>Snow closes the pass.</p>\"},\"newslist\":{\"id\":\"20261215A0DEEP00\","
                            + "\"articletype\":\"0\",\"title\":\"Snow in the hills\"}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        NewsApiRequests.apiBaseUrl = server.url("/").toString();
        NewsApiRequests.API_BASE_URL = NewsApiRequests.apiBaseUrl;
        NewsApiRequests.INTEREST_BASE_URL = NewsApiRequests.apiBaseUrl;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void articleLinkOpensThatArticle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qnreading://article_detail?nm=20261215A0DEEP00&chlid=kb_news_hot"));
        ResolveInfo handler = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(RouterActivity.class.getName(), handler.activityInfo.name);
        link.setClassName(app, handler.activityInfo.name);
        Robolectric.buildActivity(RouterActivity.class, link).setup();

        Intent opened = null;
        for (int i = 0; i < 200 && opened == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(opened);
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
        // The title comes with the fetched article, the text from its detail.
        assertNotNull(html);
        assertTrue(html, html.contains("Snow in the hills"));
        assertTrue(html, html.contains("Snow closes the pass."));
    }
}
