package com.tencent.reading.mediacenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.mediacenter.intent.UserCenterIntentBuilder;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.rss.channels.NewsServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.user.view.RecordView;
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
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A commenter's name tapped under an article opens their user center, loaded from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCenterActivityTest {
    private MockWebServer server;
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private volatile String names = "\"nick\":\"Reader Nick\"";

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                if (request.getPath().startsWith("/getCommentUserInfo?")) {
                    return new MockResponse().setBody("{\"ret\":\"0\",\"userinfo\":{\"coral_uid\":\"u42\","
                            + "\"uin\":\"n42\"," + names + ",\"commentFlag\":1,\"qaFlag\":1,\"commentCount\":2,\"qaCount\":1}}");
                }
                if (request.getPath().startsWith("/getUserHome?")) {
                    return new MockResponse().setBody("{\"ret\":0,\"bnext\":0,\"recordList\":[[{\"replyId\":\"r1\",\"commentId\":\"c1\","
                            + "\"articleId\":\"A1\",\"articleTitle\":\"Rain all week\",\"replyContent\":\"Nice piece\",\"pubTime\":\"1700000000\"}]]}");
                }
                if (request.getPath().startsWith("/getMyQAComments?")) {
                    return new MockResponse().setBody("{\"ret\":0,\"bnext\":0,\"recordList\":[[{\"replyId\":\"r2\",\"commentId\":\"q1\","
                            + "\"articleId\":\"Q1\",\"articleTitle\":\"Why rain?\",\"replyContent\":\"Clouds cool\",\"pubTime\":\"1700000000\"}]]}");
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
    public void openingAUserLoadsTheirProfile() throws Exception {
        UserCenterActivity activity = open();
        assertTrue(paths.toString(), paths.stream().anyMatch(p -> p.startsWith("/getCommentUserInfo?") && p.contains("uid=u42")));
        assertEquals("Reader Nick", ((TextView) activity.findViewById(R.id.cover_name)).getText().toString());
        // 2 评论 and 1 问答 in the header, a line between the two counts.
        View counts = activity.findViewById(R.id.cover_counts_container);
        View line = activity.findViewById(R.id.cover_qa_count).findViewById(R.id.extra_divider);
        assertTrue(TestServer.waitUntil(() -> "2\n评论\n1\n问答\n".equals(TestServer.texts(counts))));
        assertTrue(line.isShown() && onScreen(NewsServer.shown(counts, "评论")).right < onScreen(line).left);
        assertTrue(onScreen(line).right < onScreen(NewsServer.shown(counts, "问答")).left);
    }

    @Test
    public void aUserWithAMediaNicknameIsShownByIt() throws Exception {
        names = "\"nick\":\"Reader Nick\",\"mb_nick_name\":\"Rain Desk\"";
        UserCenterActivity activity = open("Rain Desk");
        assertEquals("Rain Desk", ((TextView) activity.findViewById(R.id.cover_name)).getText().toString());
    }

    private UserCenterActivity open() throws Exception {
        return open("Reader Nick");
    }

    private UserCenterActivity open(String shownName) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserCenterIntentBuilder.create(from, "u42", "n42", "comment", false, -1).setBossRef("list_article", null);
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), started.getComponent().getClassName());

        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class, started).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.cover_name);
        for (int i = 0; i < 250 && !shownName.contentEquals(name.getText()); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return activity;
    }

    @Test
    public void theUsersCommentsAreListed() throws Exception {
        UserCenterActivity activity = open();
        ListView comments = null;
        for (int i = 0; i < 200 && (comments == null || comments.getCount() <= comments.getHeaderViewsCount() + comments.getFooterViewsCount()); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            comments = findList(activity.findViewById(R.id.media_center_viewpager));
        }
        View row = comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments);
        assertTrue(texts(row, new StringBuilder()).contains("Nice piece"));
        assertTrue(paths.toString(), paths.stream().anyMatch(p -> p.startsWith("/getUserHome?") && p.contains("ver=u42")));

        // Another user's comment offers 回复, not the delete of one's own.
        ListView list = comments;
        assertTrue(TestServer.waitUntil(() -> NewsServer.shown(list, "回复") != null && NewsServer.shown(list, "回复").getHeight() > 0));
        assertFalse(TestServer.find(list, RecordView.class).findViewById(R.id.comment_del_icon).isShown());
    }

    @Test
    public void theUsersAnswersAreListedUnderTheirTab() throws Exception {
        UserCenterActivity activity = open();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.cover_tab_bar)).getChildAt(0)).getChildAt(0);
        int marked = colour(tabs.getChildAt(0));
        int unmarked = colour(tabs.getChildAt(1));
        assertTrue(marked != unmarked);
        tabs.getChildAt(1).performClick();
        View pager = activity.findViewById(R.id.media_center_viewpager);
        assertTrue(TestServer.waitUntil(() -> onPage(pager, "Clouds cool")));
        assertEquals("问答\n", TestServer.texts(tabs.getChildAt(1)));
        assertTrue(paths.toString(), paths.stream().anyMatch(p -> p.startsWith("/getMyQAComments?") && p.contains("ver=u42")));
        // The bar marks 问答, the page shown; a tap on 评论 shows the comments again and marks 评论.
        assertEquals(marked, colour(tabs.getChildAt(1)));
        assertEquals(unmarked, colour(tabs.getChildAt(0)));
        tabs.getChildAt(0).performClick();
        assertTrue(TestServer.waitUntil(() -> onPage(pager, "Nice piece")));
        assertEquals(marked, colour(tabs.getChildAt(0)));
        assertEquals(unmarked, colour(tabs.getChildAt(1)));
    }

    private static int colour(View tab) {
        return TestServer.find(tab, TextView.class).getCurrentTextColor();
    }

    /** Whether the text shows on the pager's page in view, not on a page beside it. */
    private static boolean onPage(View pager, String text) {
        View shown = NewsServer.shown(pager, text);
        return shown != null && shown.getHeight() > 0 && onScreen(shown).left >= onScreen(pager).left
                && onScreen(shown).left < onScreen(pager).right;
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out.toString();
    }
}
