package com.tencent.reading.push.system.otherapp;

import android.app.Application;
import android.content.Context;

import com.tencent.reading.push.system.PushSystemManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtherAppPushFacadeTest {

    @Test
    public void aPushRejectedForItsPackageUsesNoDailyQuota() {
        PushSystemManager.appContext = RuntimeEnvironment.getApplication();

        int result = OtherAppPushFacade.showOtherAppPush("com.not.installed", "p1", "title", "content", "https://example.com/p1");

        assertEquals(1005, result);
        assertEquals(0L, PushSystemManager.appContext.getSharedPreferences("sp_pushMsg", Context.MODE_PRIVATE)
                .getLong("daily_other_app_push_count", 0));
    }
}
