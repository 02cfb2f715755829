package com.tencent.reading.login.sso;

import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.QQUserInfoV2;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.event.EventBus;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** QQ login after the SDK authorised: profile, the app's user info, then the guest (comment) profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class QqSsoLoginTest {
    private MockWebServer server;
    private final List<UserInfo> successes = new ArrayList<>();
    private final List<String> failures = new ArrayList<>();
    private final LoginManager.LoginCallback callback = new LoginManager.LoginCallback() {
        @Override
        public void onSuccess(UserInfo userInfo) {
            successes.add(userInfo);
        }

        @Override
        public void onFailure(int type, String message) {
            failures.add(message);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        NewsApiRequests.apiBaseUrl = server.url("/").toString();
        NewsApiRequests.API_BASE_URL = NewsApiRequests.apiBaseUrl;
        LoginManager.getInstance().clearAccount();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private QqSsoLogin authorisedLogin() {
        QqSsoLogin login = new QqSsoLogin();
        login.setSilent(true);
        login.callbackRef = new WeakReference<>(callback);
        QQUserInfoV2 user = new QQUserInfoV2();
        user.setUin("OPENID1");
        user.setAccessToken("token1");
        login.userInfo = user;
        return login;
    }

    private void waitFor(List<?> a, List<?> b) throws InterruptedException {
        for (int i = 0; i < 300 && a.isEmpty() && b.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    @Test
    public void guestProfileEndsTheLoginAndIsStoredWithTheAccount() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("getCommentUserInfo")) {
                    return new MockResponse().setBody("{\"ret\":\"0\",\"userinfo\":{\"uin\":\"u1\","
                            + "\"coral_uid\":\"c1\",\"nick\":\"Guest\"}}");
                }
                return new MockResponse().setBody("{\"retcode\":\"0\",\"head\":\"http://h/s.png\"}");
            }
        });
        List<AccountEvent> events = new ArrayList<>();
        Subscription sub = EventBus.getInstance().toObservable(AccountEvent.class).subscribe(events::add);
        QqSsoLogin login = authorisedLogin();

        login.onUserInfoResp(new JSONObject("{\"ret\":0,\"nickname\":\"Ann\",\"figureurl_qq_2\":\"http://q/2.png\"}"));
        waitFor(successes, failures);
        sub.unsubscribe();

        assertTrue(failures.toString(), failures.isEmpty());
        assertEquals(1, successes.size());
        assertEquals("Ann", successes.get(0).getName());
        UserInfo stored = AccountManager.getInstance().getCurrentUser();
        assertEquals("OPENID1", stored.getUin());
        assertNotNull(stored.getGuestInfo());
        assertEquals("c1", stored.getGuestInfo().getCoral_uid());
        assertEquals(1, events.size());
        assertEquals(1, events.get(0).type);
        assertEquals(2, events.get(0).loginType);
    }

    @Test
    public void refusedProfileFailsTheLoginAndSendsNothing() throws Exception {
        QqSsoLogin login = authorisedLogin();

        login.onUserInfoResp(new JSONObject("{\"ret\":100030}"));

        assertEquals(1, failures.size());
        assertTrue(successes.isEmpty());
        assertNull(login.userInfo);
        assertEquals(0, server.getRequestCount());
        assertFalse(AccountManager.isLoggedIn());
    }
}
