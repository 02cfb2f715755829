package com.tencent.reading.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The about page the settings open: a light page, its title bar on top, the version under it, the
 * licence and privacy buttons in words; the licence opens in the web page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutActivityTest {

    private static void assertShown(View view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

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
        View titleBar = about.findViewById(R.id.about_title);
        assertShown(titleBar);
        assertShown(version);
        assertTrue(version.getTop() >= titleBar.getBottom());
        TextView license = about.findViewById(R.id.btn_license);
        TextView privacy = about.findViewById(R.id.btn_privacy);
        assertShown(license);
        assertShown(privacy);
        assertEquals("用户协议", license.getText().toString());
        assertEquals("隐私政策", privacy.getText().toString());
        // Dark words on a light page: the window's theme gives the page its background.
        assertTrue(Color.red(version.getCurrentTextColor()) < 0x80);
        View page = about.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(shot));
        int background = shot.getPixel(page.getWidth() / 2, page.getHeight() * 3 / 4);
        assertTrue(Integer.toHexString(background), Color.red(background) > 0xE0 && Color.green(background) > 0xE0 && Color.blue(background) > 0xE0);

        about.findViewById(R.id.btn_license).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(NewsApiRequests.apiBaseUrl + "treaty/androidCh.html", web.getStringExtra("com.tencent.reading.url"));
    }
}
