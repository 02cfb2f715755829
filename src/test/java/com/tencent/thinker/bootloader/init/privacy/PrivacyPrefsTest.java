package com.tencent.thinker.bootloader.init.privacy;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyPrefsTest {

    @Test
    public void agreementIsRequiredUntilStored() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(PrivacyPrefs.isAgreed(context));
        PrivacyPrefs.setAgreed(context, true);
        assertTrue(PrivacyPrefs.isAgreed(context));
        PrivacyPrefs.setAgreed(context, false);
        assertFalse(PrivacyPrefs.isAgreed(context));
    }
}
