package com.tencent.reading.system;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.readingplus.R;
import com.tencent.thinker.bootloader.init.InitAppActivity;
import com.tencent.thinker.bootloader.init.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first-run guide runs in its own ":init" process, where the Application sets nothing up;
 * agreeing starts SplashActivity in the main process, which the system starts anew and which finds
 * the guide done in the preferences the guide saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InitProcessApplication.class)
public class FirstRunGuideTest {

    @Test
    public void agreeingInTheGuideOpensTheHomePage() throws Exception {
        Application initProcess = (Application) RuntimeEnvironment.getApplication();
        PackageManager pm = initProcess.getPackageManager();
        assertTrue(AppUtils.isInitProcess());
        assertTrue(AppUtils.isEnabled());
        assertNull(initProcess.getInitManager());

        // The main process starts the guide; the manifest puts it in this process.
        AppUtils.startInitActivity(initProcess);
        Intent guide = shadowOf(initProcess).getNextStartedActivity();
        assertEquals(InitProcessApplication.PROCESS, pm.getActivityInfo(guide.getComponent(), 0).processName);
        Activity activity = Robolectric.buildActivity(InitAppActivity.class, guide).setup().get();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("PrivacyDialogFragment");
        dialog.getDialog().findViewById(R.id.agree).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(initProcess.getPackageName(), pm.getActivityInfo(launch.getComponent(), 0).processName);

        // The main process starts anew: its Application reads what the guide saved.
        InitProcessApplication.runAs(initProcess, initProcess.getPackageName());
        Application main = new Application();
        main.attachBaseContext(initProcess.getBaseContext());
        main.onCreate();
        assertNotNull(main.getInitManager());

        SplashActivity home = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The channel pages come with the first draw.
        home.getRoot().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(home.isFinishing());
        assertTrue(home.findViewById(R.id.navigation_bar).getHeight() > 0);
        // With no server yet, the channel bar shows the channels the app ships (assets/config).
        ViewGroup bar = home.findViewById(R.id.channel_bar);
        assertEquals(3, ((ViewGroup) ((ViewGroup) bar.getChildAt(0)).getChildAt(0)).getChildCount());
    }
}
