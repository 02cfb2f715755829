package com.tencent.reading.push.mipush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tencent.reading.push.PushMainService;
import com.tencent.reading.push.bridge.hooks.JsonBridge;
import com.tencent.reading.push.bridge.http.PushRequest;
import com.tencent.reading.push.config.PushConfig;
import com.tencent.reading.push.config.PushPrefs;
import com.tencent.reading.system.GuideDoneApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The push service registers with Xiaomi's push on a Xiaomi phone when it starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class MiPushRegisterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        PushConfig.getInstance().setEnableMiPush("0");
    }

    @Test
    public void failedXiaomiRegistrationLeavesNormalPushRunning() {
        PackageInfo xiaomiPush = new PackageInfo();
        xiaomiPush.packageName = "com.xiaomi.xmsf";
        Shadows.shadowOf(app.getPackageManager()).installPackage(xiaomiPush);
        PushConfig.getInstance().setEnableMiPush("1");
        PushPrefs.setMiPushRunning(true);

        Intent start = new Intent(app, PushMainService.class).putExtra("From", "appstart");
        Robolectric.buildService(PushMainService.class, start).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        boolean asked = false;
        for (Intent sent : Shadows.shadowOf(app).getBroadcastIntents()) {
            asked |= "com.xiaomi.mipush.RECEIVE_MESSAGE".equals(sent.getAction());
        }
        assertTrue(asked);
        assertFalse(PushPrefs.isMipushRunning());
        assertFalse(MiPushManager.isRunning());
    }

    @Test
    public void unregisterTellsTheServerTheStoredRegid() {
        final List<PushRequest> sent = new ArrayList<>();
        JsonBridge.JsonDispatcher http = JsonBridge.sJsonDispatcher;
        JsonBridge.setDispatcher(new JsonBridge.JsonDispatcher() {
            @Override
            public void dispatch(PushRequest request, JsonBridge.ResultHandler handler) {
                sent.add(request);
                handler.sendEmpty();
            }

            @Override
            public <T> T parse(String json, Class<T> cls) {
                return null;
            }
        });
        PushPrefs.setMipushRegId("regid-of-this-phone");
        try {
            MiPushManager.unregister();
        } finally {
            JsonBridge.setDispatcher(http);
        }

        assertEquals(1, sent.size());
        assertEquals("regid-of-this-phone", sent.get(0).getBodyParams().get("miregid"));
        assertEquals("unregister", sent.get(0).getBodyParams().get("mipushtype"));
    }
}
