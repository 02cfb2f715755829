package com.tencent.reading.skin;

import android.content.Intent;
import android.view.View;

import com.tencent.reading.system.GuideDoneApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The theme page the mine tab opens: with no theme online it says so and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class SkinActivityTest {

    @Test
    public void withoutThemesThePageSaysSoAndCloses() {
        SkinActivity page = Robolectric.buildActivity(SkinActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SkinActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        View tip = ShadowToast.getLatestToast().getView();
        ArrayList<View> found = new ArrayList<>();
        tip.findViewsWithText(found, "尽请等待皮肤上线哟~", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
