package com.tencent.reading.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.tencent.reading.push.PushMainService;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.system.observer.SettingManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/** The push switch of the settings page starts or stops the push service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class PushSwitchTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = Shadows.shadowOf(app);
    private final boolean pushSetting = SettingManager.getInstance().getSettingInfo().isIfPush();

    @After
    public void tearDown() {
        SettingManager.getInstance().getSettingInfo().setIfPush(pushSetting);
    }

    private Intent switchTo(boolean on) {
        SettingManager.getInstance().getSettingInfo().setIfPush(on);
        while (shadowApp.getNextStartedService() != null) {
            // drop the services the app start asked for
        }
        PushSwitchHelper.applyPushSwitch(app);
        return shadowApp.getNextStartedService();
    }

    @Test
    public void pushIsOnByDefaultAndStartedWithTheApp() {
        assertTrue(PushSwitchHelper.isPushEnabled());
        PushStarter.startPush();
        Intent started = shadowApp.getNextStartedService();
        while (started != null && !"app_init".equals(started.getStringExtra("From"))) {
            started = shadowApp.getNextStartedService();
        }
        assertEquals(PushMainService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void switchingOffTellsTheServiceToStop() {
        Intent intent = switchTo(false);

        assertEquals(PushMainService.class.getName(), intent.getComponent().getClassName());
        assertEquals("valueSettingOff", PushSwitchHelper.getSwitchAction(intent));
        assertFalse(PushSwitchHelper.isPushEnabled());
        PushStarter.startPush();
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void switchingOnStartsTheService() {
        switchTo(false);
        Intent intent = switchTo(true);

        assertEquals("valueSettingOn", PushSwitchHelper.getSwitchAction(intent));
        assertTrue(PushSwitchHelper.isPushEnabled());
    }
}
