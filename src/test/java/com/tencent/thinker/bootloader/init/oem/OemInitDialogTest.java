package com.tencent.thinker.bootloader.init.oem;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.tencent.thinker.bootloader.init.BootloaderResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OemInitDialogTest {

    @Test
    public void aDialogRebuiltAfterRotationStillClosesOnItsButton() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        OemInitDialog.newInstance(new OemInitDialog.DialogListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        }).showFrom(controller.get());
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        OemInitDialog rebuilt = (OemInitDialog) controller.get().getFragmentManager().findFragmentByTag("OemInitDialogFragment");
        assertNotNull(rebuilt);
        rebuilt.getDialog().findViewById(BootloaderResourceIds.IdRes.oem_dialog_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(rebuilt.isAdded());
    }
}
