package com.tencent.reading.push.system.otherapp;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtherAppPushConfigStoreTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void thePushSwitchAndNotificationPermissionArePublishedForOtherApps() throws Exception {
        OtherAppPushConfigStore.baseDir = folder.newFolder("omg").getAbsolutePath() + File.separator;
        Context context = RuntimeEnvironment.getApplication();
        String pkg = context.getPackageName();
        assertFalse(OtherAppPushConfigStore.hasConfig(pkg));

        assertEquals(0, OtherAppPushConfigStore.initConfig(context));
        assertTrue(OtherAppPushConfigStore.hasConfig(pkg));
        // An empty config says nothing is enabled.
        assertFalse(OtherAppPushConfigStore.readConfig(pkg).pushEnabled);

        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        assertEquals(0, OtherAppPushConfigStore.setPushEnabled(context, true));
        OtherAppPushConfigStore.PushConfigState state = OtherAppPushConfigStore.readConfig(pkg);
        assertTrue(state.pushEnabled);
        assertFalse(state.notificationEnabled);
    }

    @Test
    public void aConfigWithoutTheKeysReadsAsEnabled() throws Exception {
        OtherAppPushConfigStore.baseDir = folder.newFolder("omg").getAbsolutePath() + File.separator;
        PushStorageUtil.writeFile(OtherAppPushConfigStore.baseDir + "other_push_config.data", "{}");
        OtherAppPushConfigStore.PushConfigState state = OtherAppPushConfigStore.readConfig("other");
        assertTrue(state.pushEnabled);
        assertTrue(state.notificationEnabled);
    }
}
