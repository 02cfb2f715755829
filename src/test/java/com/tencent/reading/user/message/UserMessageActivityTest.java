package com.tencent.reading.user.message;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.QQUserInfoV2;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A message push opens the messages page, which asks for the replies to the user and shows them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class UserMessageActivityTest {
    private MockWebServer server;
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private String replies = "[[{\"replyId\":\"R1\",\"replyContent\":\"Nice one\",\"status\":\"0\",\"pubTime\":\"1700000000\"}],"
            + "[{\"replyId\":\"R2\",\"reply_content\":\"hidden\",\"status\":\"1\"}]]";

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                if (request.getPath().contains("getAtComments")) {
                    return new MockResponse().setBody("{\"ret\":\"0\",\"next\":\"0\",\"newList\":" + replies + "}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        NewsApiRequests.apiBaseUrl = server.url("/").toString();
        NewsApiRequests.API_BASE_URL = NewsApiRequests.apiBaseUrl;
        QQUserInfoV2 user = new QQUserInfoV2();
        user.setUin("OPENID1");
        user.setAccessToken("token1");
        AccountManager.getInstance().saveUser(user, true);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void pushOpensTheMessagesWithTheVisibleReplies() throws Exception {
        UserMessageActivity.startUserMessageActivity("kb_news", "svc", "seq1", "", "xg");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserMessageActivity.class.getName(), started.getComponent().getClassName());

        UserMessageActivity activity = Robolectric.buildActivity(UserMessageActivity.class, started).setup().get();
        for (int i = 0; i < 200 && !activity.listViewHasData(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(paths.toString(), paths.get(paths.size() - 1).contains("getAtComments"));
        assertTrue(paths.toString(), paths.toString().contains("pushId=seq1"));
        assertTrue(activity.listViewHasData());
        ListView list = activity.findViewById(R.id.timeline_list);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        ShadowLooper.idleMainLooper();
        View row = list.getChildAt(list.getHeaderViewsCount());
        TextView reply = row.findViewById(R.id.comment_content);
        assertEquals("Nice one", reply.getText().toString());
        assertTrue(reply.getHeight() > 0);
        View head = row.findViewById(R.id.message_user_icon);
        View headImage = head.findViewById(R.id.user_icon);
        assertTrue(headImage.getHeight() > 0);
        assertEquals(head.getWidth() + "x" + head.getHeight(), headImage.getWidth() + "x" + headImage.getHeight());
    }

    @Test
    public void aPushToTheOpenMessagesAsksWithThatPushsId() throws Exception {
        ActivityController<UserMessageActivity> page = Robolectric.buildActivity(UserMessageActivity.class).setup();
        for (int i = 0; i < 200 && !page.get().listViewHasData(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        paths.clear();
        UserMessageActivity.startUserMessageActivity("kb_news", "svc", "seq2", "", "xg");
        page.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        for (int i = 0; i < 200 && paths.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(paths.toString(), paths.get(0).contains("getAtComments"));
        assertTrue(paths.toString(), paths.get(0).contains("pushId=seq2"));
        assertTrue(paths.toString(), paths.get(0).contains("from=push"));
    }

    @Test
    public void noRepliesShowTheEmptyTip() throws Exception {
        replies = "[]";
        UserMessageActivity activity = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.timeline_list);
        View empty = null;
        for (int i = 0; i < 200 && (empty == null || empty.findViewById(R.id.tips) == null || empty.getHeight() == 0); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            empty = list.getChildAt(list.getChildCount() - 1);
        }
        TextView tips = empty.findViewById(R.id.tips);
        assertEquals("暂无消息", tips.getText().toString());
        assertTrue(tips.getHeight() > 0);
        assertTrue(empty.findViewById(R.id.icon).getHeight() > 0);
    }

    @Test
    public void aLikeFromAMediaShowsItsFollowButton() throws Exception {
        replies = "[[{\"replyId\":\"R3\",\"isSupport\":\"1\",\"replyContent\":\"like\",\"status\":\"0\","
                + "\"pubTime\":\"1700000000\",\"sysInfo_userlist\":[],\"card\":{\"chlid\":\"5001\",\"chlname\":\"City\"}}]]";
        UserMessageActivity activity = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
        for (int i = 0; i < 200 && !activity.listViewHasData(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.timeline_list);
        View button = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.media_card_sub_icon_btn);
        ImageView image = button.findViewById(R.id.subscribe_btn_img);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(R.drawable.unsubscribe, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertTrue(image.getHeight() > 0 && image.getWidth() > image.getHeight());
    }

    @Test
    public void aLikeRowShownAgainForFewerLikersHidesTheOtherAvatars() throws Exception {
        replies = "[[{\"replyId\":\"R4\",\"isSupport\":\"1\",\"replyContent\":\"like\",\"status\":\"0\","
                + "\"pubTime\":\"1700000000\",\"sysInfo_userlist\":[{\"nick\":\"A\"},{\"nick\":\"B\"},{\"nick\":\"C\"}]}],"
                + "[{\"replyId\":\"R5\",\"isSupport\":\"1\",\"replyContent\":\"like\",\"status\":\"0\","
                + "\"pubTime\":\"1700000000\",\"sysInfo_userlist\":[{\"nick\":\"D\"}]}]]";
        UserMessageActivity activity = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
        for (int i = 0; i < 200 && !activity.listViewHasData(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ListView list = activity.findViewById(R.id.timeline_list);
        int first = list.getHeaderViewsCount();
        // The list hands the row of the three-liker message back for the one-liker message.
        View row = list.getAdapter().getView(first, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.up_user3).getVisibility());
        row = list.getAdapter().getView(first + 1, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.up_user1).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.up_user2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.up_user3).getVisibility());
    }
}
