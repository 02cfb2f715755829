package com.tencent.reading.comment.publish;

import android.app.Application;

import com.tencent.reading.login.activity.LoginFloatDialogActivity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.LocationItem;
import com.tencent.reading.model.pojo.PublishHelperObject;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.system.GuideDoneApplication;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The comment box hands its comment to CommentManager: a logged-in user's comment is posted to the
 * server, a guest is asked to log in first and nothing is posted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class CommentManagerTest {
    private MockWebServer server;
    private QQUserInfoV2 user;

    private int failures;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (failures > 0 && request.getPath().contains("publishQQNewsMulti")) {
                    failures--;
                    return new MockResponse().setResponseCode(500);
                }
                return new MockResponse().setBody("{\"ret\":0}");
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
        if (user != null) {
            AccountManager.getInstance().removeUser(user.getLoginType());
        }
    }

    private static PublishHelperObject comment(String requestId) {
        Item item = new Item();
        item.setId("20261215A0ABCD00");
        item.setArticletype("0");
        item.setTitle("Rain in the north");
        return new PublishHelperObject(requestId, 1, 0, false, false, false, false, false, "", "news", "",
                "Great piece", "", "", "c1", "", "", "", "", "", "", "", "", "", "", "20261215A0ABCD00", "",
                "", "", "", new LocationItem(), null, item, "");
    }

    @Test
    public void loggedInUserPostsTheComment() throws Exception {
        user = new QQUserInfoV2();
        user.setUin("OPENID1");
        user.setAccessToken("token1");
        AccountManager.getInstance().saveUser(user, true);
        Application app = RuntimeEnvironment.application;

        CommentManager.getInstance().send(comment("request_publish1"), app);
        RecordedRequest request = null;
        for (int i = 0; i < 100 && (request == null || !request.getPath().contains("publishQQNewsMulti")); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            request = server.takeRequest(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(request);
        assertTrue(request.getPath(), request.getPath().contains("publishQQNewsMulti"));
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("Great"));
        assertTrue(body, body.contains("20261215A0ABCD00"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void guestIsAskedToLogInAndNothingIsPosted() throws Exception {
        Application app = RuntimeEnvironment.application;
        CommentManager.getInstance().send(comment("request_publish2"), app);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(LoginFloatDialogActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        for (RecordedRequest r; (r = server.takeRequest(500, TimeUnit.MILLISECONDS)) != null; ) {
            assertFalse(r.getPath(), r.getPath().contains("publishQQNewsMulti"));
        }
    }

    @Test
    public void aCommentWhosePostFailedIsPostedWhenSentAgain() throws Exception {
        user = new QQUserInfoV2();
        user.setUin("OPENID1");
        user.setAccessToken("token1");
        AccountManager.getInstance().saveUser(user, true);
        Application app = RuntimeEnvironment.application;
        failures = 1;

        for (int attempt = 0; attempt < 2; attempt++) {
            RecordedRequest request = null;
            // Sent again until it goes out: the failure may come back after a while under load.
            for (int i = 0; i < 100 && (request == null || !request.getPath().contains("publishQQNewsMulti")); i++) {
                CommentManager.getInstance().send(comment("request_publish3"), app);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                request = server.takeRequest(100, TimeUnit.MILLISECONDS);
            }
            assertNotNull("attempt " + attempt, request);
            assertTrue(request.getPath(), request.getPath().contains("publishQQNewsMulti"));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }
}
