package com.tencent.reading.module.detail.news;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.articlehistory.readhistory.ReadHistoryHelper;
import com.tencent.reading.login.activity.LoginFloatDialogActivity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.webdetails.cascadecontent.DetailListView;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A click in a channel list records the article in the read history and opens the article page,
 * which shows its source's name in the title bar, clear of 返回, fetches the article, renders it
 * into its web view, then asks for its comments and lists them under the article; on its bottom
 * bar, favourite asks a guest to log in and the input box opens the comment box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class NewsDetailFragmentTest {
    private MockWebServer server;
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                if (request.getPath().contains("getSubNewsContent")) {
                    return new MockResponse().setBody("{\"ret\":0,\"id\":\"20261215A0ABCD00\",\"content\":{\"text\":"
                            + "\"<p>Rain all week in the north.</p><!--IMG_0-->\"},\"attribute\":{\"IMG_0\":"
                            + "{\"url\":\"http://img.example/rain.jpg\",\"width\":\"640\",\"height\":\"480\",\"desc\":\"Clouds\"}}}");
                }
                if (request.getPath().contains("getQQNewsComment")) {
                    return new MockResponse().setBody("{\"ret\":\"0\",\"commentId\":\"c1\",\"commentTotalNew\":1,"
                            + "\"newList\":[[{\"replyId\":\"r1\",\"commentid\":\"c1\",\"nick\":\"Ann\","
                            + "\"replyContent\":\"Nice read\",\"pubTime\":\"1797300000\",\"commentType\":1}]]}");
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
    public void listClickOpensTheArticleAndRendersIt() throws Exception {
        Activity list = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Item item = new Item();
        item.setId("20261215A0ABCD00");
        item.setArticletype("0");
        item.setTitle("Rain in the north");
        item.setChlname("news");
        assertFalse(ReadHistoryHelper.hasReadHistory());
        ChannelItemUtils.openDetailPage(list, item, 0, -1, null, "list", "list", false, false);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity", intent.getComponent().getClassName());

        FragmentActivity detail = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        NewsDetailFragment page = (NewsDetailFragment) detail.getSupportFragmentManager().findFragmentByTag("/detail/normal");
        assertNotNull(page);
        String html = null;
        for (int i = 0; i < 300 && html == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            WebView web = page.getWebView();
            html = web == null ? null : shadowOf(web).getLastLoadDataWithBaseURL() == null ? null
                    : shadowOf(web).getLastLoadDataWithBaseURL().data;
        }
        assertTrue(paths.toString(), paths.toString().contains("id=20261215A0ABCD00"));
        assertNotNull(html);
        assertTrue(html, html.contains("Rain all week in the north."));
        assertTrue(html, html.contains("rain.jpg"));
        assertTrue(html, html.contains("Clouds"));
        assertTrue(ReadHistoryHelper.hasReadHistory());

        // The title bar shows the channel's name (the item has no source) clear of 返回.
        ShadowLooper.idleMainLooper();
        TextView name = detail.findViewById(R.id.user_name);
        assertEquals("news", name.getText().toString());
        assertTrue(name.isShown() && name.getWidth() > 0);
        int[] nameAt = new int[2];
        int[] backAt = new int[2];
        name.getLocationOnScreen(nameAt);
        View back = detail.findViewById(R.id.detail_title_bar).findViewById(R.id.btn_back);
        back.getLocationOnScreen(backAt);
        assertTrue(nameAt[0] + " " + backAt[0], nameAt[0] >= backAt[0] + back.getWidth());
        assertTrue(nameAt[1] >= backAt[1] && nameAt[1] + name.getHeight() <= backAt[1] + back.getHeight());

        // Once the web view has shown the article, the page asks for the article's comments.
        shadowOf(page.getWebView()).getWebViewClient().onPageFinished(page.getWebView(), "file:///android_asset/");
        for (int i = 0; i < 200 && !paths.toString().contains("getQQNewsComment"); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        String commentRequest = "";
        for (String path : paths) {
            if (path.contains("getQQNewsComment")) {
                commentRequest = path;
            }
        }
        assertTrue(paths.toString(), commentRequest.contains("20261215A0ABCD00"));

        // The served comment becomes a row of the comment list under the article.
        DetailListView comments = findList(detail.getWindow().getDecorView());
        assertNotNull(comments);
        for (int i = 0; i < 200 && comments.getCommentAdapter().getDataCount() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(1, comments.getCommentAdapter().getDataCount());
        assertEquals("Nice read", comments.getCommentAdapter().getItem(0).getComment()[0].getReplyContent());

        // A guest who taps favourite on the bottom bar is asked to log in first.
        detail.findViewById(R.id.favor).performClick();
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginFloatDialogActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(13, login.getIntExtra("com.tencent.reading.login_from", 0));

        // The input box of the bottom bar opens the comment box for this article.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        detail.findViewById(R.id.btn_input).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment box = detail.getFragmentManager().findFragmentByTag("PublishDialogFragment");
        assertNotNull(box);
        assertEquals("20261215A0ABCD00", ((Item) box.getArguments().getParcelable("com.tencent.reading.write")).getId());
    }

    private static DetailListView findList(View view) {
        if (view instanceof DetailListView) {
            return (DetailListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DetailListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
