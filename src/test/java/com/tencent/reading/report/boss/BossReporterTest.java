package com.tencent.reading.report.boss;

import com.tencent.reading.beacon.BeaconManager;
import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.QQUserInfoV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Boss reports carry the user's login state: "1" logged in, "2" not. */
@RunWith(RobolectricTestRunner.class)
public class BossReporterTest {

    @Test
    public void reportsCarryWhetherTheUserIsLoggedIn() {
        BossReportHelper.reportBossGood();
        assertEquals("2", ElementInfoBuilder.getLoginFlag());

        QQUserInfoV2 user = new QQUserInfoV2();
        user.setUin("OPENID1");
        user.setAccessToken("token1");
        AccountManager.getInstance().saveUser(user, true);
        assertEquals("1", ElementInfoBuilder.getLoginFlag());
        LoginManager.getInstance().logout();
    }

    @Test
    public void reportsCarryTheDeviceQimeiNotTheLaunchPageType() {
        Map<String, String> scheme = new HashMap<String, String>();
        scheme.put("_pagetype", "news");
        AppBackUtils.setLaunchScheme(scheme);
        BossReportHelper.reportBossGood();
        assertEquals(BeaconManager.getInstance().getQimei(),
                com.tencent.reading.boss.good.BossReporter.delegate.getQimei());
        AppBackUtils.setLaunchScheme(null);
    }
}
