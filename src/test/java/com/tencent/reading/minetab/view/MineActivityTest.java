package com.tencent.reading.minetab.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.request.TestServer;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.SettingActivity;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.QQUserInfoV2;
import com.tencent.thinker.framework.base.event.EventBus;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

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

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine page opened from the home avatar: the login choices when logged out, the user's header when logged in, phone login; the header follows a login or logout while open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class MineActivityTest {

    private static int taps;

    @Before
    public void loggedOut() {
        // The accounts live in a static manager that outlives a test.
        LoginManager.getInstance().clearAccount();
    }

    private MineActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineActivity.class);
        intent.putExtra("cFrom", "top_right");
        MineActivity activity = Robolectric.buildActivity(MineActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    @Test
    public void loggedOutShowsTheLoginChoices() {
        MineActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_tab_unlogin_header).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mine_tab_login_header).getVisibility());
        // The header's entries to the user's pages read in words.
        TextView favourites = activity.findViewById(R.id.mine_tab_unlogin_header).findViewById(R.id.mine_tab_header_collect_tv);
        assertTrue(favourites.isShown() && favourites.getHeight() > 0);
        assertEquals("收藏", favourites.getText().toString());
    }

    @Test
    public void loggedInShowsTheUsersHeaderAndLogoutSwitchesBack() throws Exception {
        QQUserInfoV2 user = new QQUserInfoV2();
        user.setUin("OPENID1");
        user.setAccessToken("token1");
        user.setName("Ann");
        AccountManager.getInstance().saveUser(user, true);
        MineActivity activity = open();
        assertTrue(TestServer.waitUntil(() -> activity.findViewById(R.id.mine_tab_login_header).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.mine_tab_unlogin_header).getVisibility());
        TextView name = activity.findViewById(R.id.mine_tab_better_header_user_name);
        assertEquals("Ann", name.getText().toString());

        LoginManager.getInstance().logout();
        assertTrue(TestServer.waitUntil(() -> activity.findViewById(R.id.mine_tab_unlogin_header).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.mine_tab_login_header).getVisibility());
    }

    /** Phone login through the page's inputs; the server answers phoneLogin with the given body. */
    private MineActivity phoneLogin(String answer, List<String> bodies, List<AccountEvent> events) throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/phoneLogin")) {
                    return new MockResponse().setResponseCode(404);
                }
                bodies.add(request.getBody().readUtf8());
                return new MockResponse().setBody(answer);
            }
        });
        server.start();
        NewsApiRequests.INTEREST_BASE_URL = server.url("/").toString();
        Subscription sub = EventBus.getInstance().toObservable(AccountEvent.class).subscribe(events::add);
        try {
            MineActivity activity = open();
            // The header drops a tap within 300 ms of the last one, kept across tests while each
            // test's clock starts over: every test taps later than the ones before.
            ShadowLooper.idleMainLooper(++taps, TimeUnit.SECONDS);
            activity.findViewById(R.id.mine_tab_header_phone_if).performClick();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_tab_phone_input_layout).getVisibility());
            ((EditText) activity.findViewById(R.id.mine_tab_phone_number)).setText("13800138000");
            ((EditText) activity.findViewById(R.id.mine_tab_phone_code)).setText("1234");
            activity.findViewById(R.id.mine_tab_phone_login).performClick();
            for (int i = 0; i < 150 && (bodies.isEmpty() || events.isEmpty()); i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            return activity;
        } finally {
            sub.unsubscribe();
            server.shutdown();
        }
    }

    @Test
    public void phoneLoginFromThePageStoresTheAccountAndTellsItsListeners() throws Exception {
        List<String> bodies = new CopyOnWriteArrayList<>();
        List<AccountEvent> events = new ArrayList<>();
        MineActivity activity = phoneLogin("{\"ret\":0,\"uin\":\"P100\",\"token\":\"tk\",\"nick\":\"Bo\"}", bodies, events);

        assertEquals(1, bodies.size());
        assertTrue(bodies.get(0), bodies.get(0).contains("phone=13800138000") && bodies.get(0).contains("smsCode=1234"));
        assertEquals(1, events.size());
        assertEquals(1, events.get(0).type);
        assertEquals("P100", AccountManager.getInstance().getCurrentUser().getUin());
        assertEquals(6, AccountManager.getInstance().getCurrentUser().getLoginType());
        assertEquals(View.GONE, activity.findViewById(R.id.mine_tab_phone_input_layout).getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_tab_login_header).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mine_tab_unlogin_header).getVisibility());
    }

    @Test
    public void refusedPhoneLoginKeepsTheInputsAndStoresNothing() throws Exception {
        List<String> bodies = new CopyOnWriteArrayList<>();
        List<AccountEvent> events = new ArrayList<>();
        MineActivity activity = phoneLogin("{\"ret\":-4}", bodies, events);

        assertEquals(1, bodies.size());
        assertTrue(events.isEmpty());
        assertFalse(AccountManager.isLoggedIn());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_tab_phone_input_layout).getVisibility());
    }

    @Test
    public void settingsRowShowsAndOpensTheSettings() {
        MineActivity activity = open();
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "设置", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        View row = found.get(0);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertTrue(row.isShown() && row.getHeight() > 0);
        assertEquals("我的", ((TextView) activity.findViewById(R.id.title_left_icon)).getText().toString());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }
}
