package newsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The stand-in's rules that the app's jobs rest on: a channel's list pages per client, posted
 * comments join the article's comments, follows and favourites stay for the run.
 */
public class NewsServerTest {

    private NewsServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = new NewsServer(new File("stubs/newsserver/data"));
        base = "http://127.0.0.1:" + server.start(0) + "/";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static List<String> ids(JSONArray items) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ids.add(items.getJSONObject(i).getString("id"));
        }
        return ids;
    }

    private List<String> page(String client, int firstLoad) throws Exception {
        JSONObject page = post("getQQNewsUnreadList", "chlid=kb_news_hot&devid=" + client + "&firstLoad=" + firstLoad);
        List<String> ids = ids(page.getJSONArray("newslist"));
        ids.add("over=" + page.getIntValue("isOver"));
        return ids;
    }

    @Test
    public void aRefreshStartsAtTheTopAndLoadMoreGoesOnForThatClientOnly() throws Exception {
        assertEquals(Arrays.asList("N101", "N102", "N103", "N104", "N105", "over=0"), page("a", 1));
        assertEquals(Arrays.asList("N106", "N107", "N108", "N109", "over=1"), page("a", 0));
        assertEquals(Arrays.asList("over=1"), page("a", 0));
        assertEquals(Arrays.asList("N101", "N102", "N103", "N104", "N105", "over=0"), page("b", 1));
        assertEquals(Arrays.asList("N101", "N102", "N103", "N104", "N105", "over=0"), page("a", 1));
        assertEquals(Arrays.asList("N106", "N107", "N108", "N109", "over=1"), page("b", 0));
        // A pull (flag 0: the rows above the top) starts at the top too.
        assertEquals(Arrays.asList("N101", "N102", "N103", "N104", "N105"),
                ids(post("getQQNewsUnreadList", "chlid=kb_news_hot&devid=b&firstLoad=0&flag=0").getJSONArray("newslist")));
    }

    @Test
    public void aPostedCommentIsListedFirstAmongTheNewAndCounted() throws Exception {
        JSONObject published = post("publishQQNewsMulti", "id=N101&commentid=N101&content=" + URLEncoder.encode("同路", "UTF-8"));
        assertEquals("0", published.getString("publish"));
        assertEquals("0", published.getJSONObject("comment").getString("ret"));

        JSONObject comments = post("getQQNewsComment", "article_id=N101&comment_id=N101");
        assertEquals(4, comments.getIntValue("commentTotalNew"));
        assertEquals("最新评论", comments.getJSONArray("newList").getJSONArray(0).getJSONObject(0).getString("title"));
        JSONObject newest = comments.getJSONArray("newList").getJSONArray(1).getJSONObject(0);
        assertEquals("同路", newest.getString("replyContent"));
        assertEquals(published.getJSONObject("comment").getString("replyID"), newest.getString("replyId"));
        assertEquals("读者小林", newest.getString("nick"));
        assertEquals(5, comments.getJSONArray("hotList").size());
        assertEquals("4", post("getQQNewsUnreadList", "chlid=kb_news_hot&firstLoad=1")
                .getJSONArray("newslist").getJSONObject(0).getString("commentNum"));
        assertEquals(1, post("getQQNewsComment", "article_id=N102&comment_id=N102").getIntValue("commentTotalNew"));
    }

    @Test
    public void followsAndFavouritesStayUntilTakenBack() throws Exception {
        assertEquals("0", post("syncSubMediaOperation", "op=add&chlids=5002,5003").getString("ret"));
        JSONObject followed = post("syncSubMediaList", "uin=&time=0");
        assertEquals("devid", followed.getString("source"));
        assertEquals(Arrays.asList("5002", "5003"), chlids(followed.getJSONArray("allSubMedia")));
        String version = post("syncSubMediaOperation", "op=del&chlids=5002").getString("version");
        followed = post("syncSubMediaList", "uin=10001&time=0");
        assertEquals(version, followed.getString("version"));
        assertEquals(Arrays.asList("5003"), chlids(followed.getJSONArray("allSubMedia")));
        assertEquals(Arrays.asList("5001", "5002", "5004", "5005"), chlids(post("discovery_recommend", "").getJSONArray("cardList")));

        post("syncFavor", "action=add&id=N201");
        post("syncFavor", "action=add&id=N302");
        post("syncFavor", "action=add&id=V601");
        JSONObject first = post("getFavoritesIndexAndItems", "idx=0&articleRequestCount=2");
        assertEquals(Arrays.asList("V601", "N302"), ids(first.getJSONArray("newslist")));
        assertEquals(1, first.getIntValue("hasMore"));
        post("syncFavor", "action=del&id=N302");
        JSONObject all = post("getFavoritesIndexAndItems", "idx=0&articleRequestCount=20");
        assertEquals(Arrays.asList("V601", "N201"), ids(all.getJSONArray("newslist")));
        assertEquals(0, all.getIntValue("hasMore"));
    }

    private static List<String> chlids(JSONArray media) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < media.size(); i++) {
            ids.add(media.getJSONObject(i).getString("chlid"));
        }
        return ids;
    }
}
