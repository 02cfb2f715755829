package com.tencent.reading.ui;

import android.content.Intent;
import android.widget.TextView;

import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The about page the settings open: the version, and the licence opening in the web page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class AboutActivityTest {

    @Test
    public void aboutRowOpensThePageWithVersionAndLicence() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settings.findViewById(R.id.setting_about).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        TextView version = about.findViewById(R.id.about_app_version);
        assertEquals("版本号 : v" + DeviceIdentity.getVersionName(), version.getText().toString());

        about.findViewById(R.id.btn_license).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(NewsApiRequests.apiBaseUrl + "treaty/androidCh.html", web.getStringExtra("com.tencent.reading.url"));
    }
}
