package com.tencent.reading.privacy;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.http.RequestParamProvider;
import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.reading.ui.SettingActivity;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizservice.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The privacy page the settings open: its title and each row's name; switching personal
 * recommendation off and on again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class PrivacySettingActivityTest {

    @Test
    public void settingsRowOpensThePageWithItsTitleAndEachRowNamed() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settings.findViewById(R.id.setting_privacy).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrivacySettingActivity.class.getName(), intent.getComponent().getClassName());
        PrivacySettingActivity activity = Robolectric.buildActivity(PrivacySettingActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        TextView title = ((TitleBar) activity.findViewById(R.id.privacy_setting_title)).getTitleTextView();
        assertEquals("隐私设置", title.getText().toString());
        assertTrue(title.isShown() && title.getHeight() > 0);
        int[] rows = {R.id.privacy_setting_location, R.id.privacy_setting_camera, R.id.privacy_setting_speaker,
                R.id.privacy_setting_phone, R.id.privacy_setting_storage, R.id.privacy_setting_recommend};
        String[] names = {"允许访问位置信息", "允许访问相机", "允许访问麦克风", "允许访问电话信息", "允许访问存储", "个性化推荐"};
        for (int i = 0; i < rows.length; i++) {
            TextView name = activity.findViewById(rows[i]).findViewById(R.id.setting_item_left_desc);
            assertEquals(names[i], name.getText().toString());
            assertTrue(names[i], name.isShown() && name.getWidth() > 0 && name.getHeight() > 0);
        }
    }

    @Test
    public void recommendationSwitchAsksBeforeTurningOffAndTellsTheServer() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Router.buildRequestFromString(app, "/setting/privacy").open();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacySettingActivity.class.getName(), intent.getComponent().getClassName());
        PrivacySettingActivity activity = Robolectric.buildActivity(PrivacySettingActivity.class, intent).setup().get();

        View recommend = activity.findViewById(R.id.privacy_setting_recommend);
        TextView state = recommend.findViewById(R.id.setting_item_right_desc);
        assertEquals("已允许", state.getText().toString());
        assertNull(new RequestParamProvider().getCommonParams("https://r.example/getSubNewsChlidInterest").get("p_rec_off"));

        // Turning it off asks first; "仍然关闭" confirms.
        recommend.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag(PersonalPrivacyController.PrivacyDialogFragment.TAG);
        TextView title = dialog.getDialog().findViewById(R.id.title);
        assertEquals("确定关闭个性化推荐吗", title.getText().toString());
        dialog.getDialog().findViewById(R.id.left_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(PersonalPrivacyController.Companion.getInstance().isPersonalRecommendEnabled());
        assertEquals("已禁止", state.getText().toString());
        assertEquals("1", new RequestParamProvider().getCommonParams("https://r.example/getSubNewsChlidInterest").get("p_rec_off"));

        // Turning it on needs no confirmation.
        recommend.performClick();
        assertTrue(PersonalPrivacyController.Companion.getInstance().isPersonalRecommendEnabled());
        assertEquals("已允许", state.getText().toString());
        assertNull(new RequestParamProvider().getCommonParams("https://r.example/getSubNewsChlidInterest").get("p_rec_off"));
    }
}
