package com.tencent.renews.network.utils;

import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.QQUserInfoV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class UrlHeaderUtilsTest {

    @Test
    public void theLoginCookieGoesOnlyToTheAppsOwnHosts() {
        QQUserInfoV2 user = new QQUserInfoV2();
        user.setUin("OPENID1");
        user.setAccessToken("token1");
        AccountManager.getInstance().saveUser(user, true);
        assertTrue(UrlHeaderUtils.getHeaders("https://news.qq.com/a.html").containsKey("Cookie"));
        assertFalse(UrlHeaderUtils.getHeaders("https://other.example/a.html").containsKey("Cookie"));
    }
}
