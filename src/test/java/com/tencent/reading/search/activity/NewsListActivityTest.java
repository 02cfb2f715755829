package com.tencent.reading.search.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.request.NewsApiRequests;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The keyword list (from a channel's cell) and the answers page (from a search's answer box) list what the server found. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class NewsListActivityTest {
    private MockWebServer server;
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (!path.contains("searchNews") && !path.contains("getNewsListByKeywords")) {
                    return new MockResponse().setResponseCode(404);
                }
                paths.add(path);
                return new MockResponse().setBody("{\"ret\":\"0\",\"queryid\":\"q1\",\"data\":[{\"secType\":\"news\","
                        + "\"secName\":\"News\",\"objectItemList\":[{\"id\":\"A1\",\"title\":\"Rain all week\"}]}]}");
            }
        });
        server.start();
        NewsApiRequests.apiBaseUrl = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The titles of the articles the page's list holds, once the server has answered. */
    private static List<String> titles(View page) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 200 && titles.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            ListView list = findList(page.findViewById(R.id.fragment_container));
            ListAdapter adapter = list == null ? null : list.getAdapter();
            for (int j = 0; adapter != null && j < adapter.getCount(); j++) {
                if (adapter.getItem(j) instanceof Item) {
                    titles.add(((Item) adapter.getItem(j)).getTitle());
                }
            }
        }
        return titles;
    }

    @Test
    public void keywordListShowsTheServersArticles() throws Exception {
        // The extras a channel's vertical cell gives the page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class)
                .putExtra("ptype", "1").putExtra("keywords", "rain").putExtra("lastIds", "")
                .putExtra("fromSrc", "cellChlidData").putExtra("com.tencent_news_detail_chlid", "kb_news_hot");
        NewsListActivity page = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        assertEquals("[Rain all week]", titles(page.getWindow().getDecorView()).toString());
        assertTrue(paths.toString(), paths.get(0).contains("getNewsListByKeywords"));
        TextView title = page.findViewById(R.id.text_title);
        assertEquals("rain", title.getText().toString());
        assertTrue(title.getHeight() > 0 && page.findViewById(R.id.fragment_container).getHeight() > 0);
    }

    @Test
    public void answersPageShowsTheServersAnswers() throws Exception {
        // The extras the answer box of a search result gives its "more" button.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QaSearchActivity.class)
                .putExtra("query", "rain").putExtra("chilName", "rain").putExtra("from", "jump_from_search_result");
        QaSearchActivity page = Robolectric.buildActivity(QaSearchActivity.class, intent).setup().get();
        assertEquals("[Rain all week]", titles(page.getWindow().getDecorView()).toString());
        assertTrue(paths.toString(), paths.get(0).contains("searchNews"));
        assertTrue(page.findViewById(R.id.fragment_container).getHeight() > 0);
    }
}
