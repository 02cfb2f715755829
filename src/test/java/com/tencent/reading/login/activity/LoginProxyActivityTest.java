package com.tencent.reading.login.activity;

import android.content.Intent;

import com.tencent.reading.system.GuideDoneApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** The login proxy given a login type it doesn't know starts nothing and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class LoginProxyActivityTest {

    @Test
    public void unknownLoginTypeCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginProxyActivity.class)
                .putExtra("login_type", "weibo");
        LoginProxyActivity proxy = Robolectric.buildActivity(LoginProxyActivity.class, intent).create().get();
        assertTrue(proxy.isFinishing());
    }
}
