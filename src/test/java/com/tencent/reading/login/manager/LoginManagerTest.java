package com.tencent.reading.login.manager;

import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.QQUserInfoV2;
import com.tencent.thinker.framework.base.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Logging out forgets the stored account, also after a restart, and tells the pages. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    @Test
    public void logoutClearsTheStoredAccountAndPostsTheLogoutEvent() {
        QQUserInfoV2 user = new QQUserInfoV2();
        user.setUin("OPENID1");
        user.setAccessToken("token1");
        AccountManager.getInstance().saveUser(user, true);
        AccountManager.refreshAccount();
        assertTrue(LoginManager.getInstance().isQqLoggedIn());
        List<AccountEvent> events = new ArrayList<>();
        Subscription sub = EventBus.getInstance().toObservable(AccountEvent.class).subscribe(events::add);

        LoginManager.getInstance().logout();
        sub.unsubscribe();

        assertFalse(LoginManager.getInstance().isLoggedIn());
        assertEquals(1, events.size());
        assertEquals(3, events.get(0).type);
        AccountManager.refreshAccount();
        assertNull(AccountManager.getInstance().getUserInfo(LoginManager.LOGIN_TYPE_QQ));
        assertFalse(AccountManager.getInstance().getCurrentUser().isAvailable());
    }
}
