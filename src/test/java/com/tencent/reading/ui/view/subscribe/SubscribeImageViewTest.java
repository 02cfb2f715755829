package com.tencent.reading.ui.view.subscribe;

import android.app.Activity;
import android.widget.ImageView;

import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class SubscribeImageViewTest {

    @Test
    public void anItemSubscribedWithTypeTwoShowsTheSubscribedIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SubscribeImageView button = new SubscribeImageView(activity);

        button.setSubscribedState(true, 2);

        ImageView icon = button.findViewById(R.id.subscribe_btn_img);
        assertEquals(R.drawable.subscribe, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
