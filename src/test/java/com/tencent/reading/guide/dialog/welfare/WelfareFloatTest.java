package com.tencent.reading.guide.dialog.welfare;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.guide.dialog.welfare.model.WelfareType;
import com.tencent.reading.guide.dialog.welfare.view.WelfareView;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The welfare float a detail response carries: shown on the page of its type, then gone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class WelfareFloatTest {

    private static final String RESPONSE = "{\"welfare_popup\":{\"money\":\"0.5\",\"btn_text\":\"领取\","
            + "\"url\":\"https://example.invalid/welfare\",\"show_time\":3}}";

    private SplashActivity activity;

    @Before
    public void openPage() {
        activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        WelfareHelper.showInActivity(activity, WelfareType.createActive());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private WelfareView findFloat() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof WelfareView) {
                return (WelfareView) content.getChildAt(i);
            }
        }
        throw new AssertionError("no welfare float attached");
    }

    @Test
    public void responseWithWelfareShowsTheAmountThenHides() throws Exception {
        WelfareView welfare = findFloat();
        assertNull(welfare.findViewById(R.id.welfare_float_crash));

        WelfareHelper.showFromJson(new JSONObject(RESPONSE), WelfareType.createActive());
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, welfare.getVisibility());
        assertEquals("0.5", ((TextView) welfare.findViewById(R.id.welfare_float_crash)).getText().toString());
        assertEquals("领取", ((TextView) welfare.findViewById(R.id.welfare_float_check_welfare)).getText().toString());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, welfare.getVisibility());
    }

    @Test
    public void welfareForAnotherPageTypeOrWithoutAmountIsNotShown() throws Exception {
        WelfareHelper.showFromJson(new JSONObject(RESPONSE), WelfareType.createInactive());
        WelfareHelper.showFromJson(new JSONObject("{\"welfare_popup\":{\"url\":\"https://example.invalid\"}}"),
                WelfareType.createActive());
        ShadowLooper.idleMainLooper();

        assertNull(findFloat().findViewById(R.id.welfare_float_crash));
    }
}
