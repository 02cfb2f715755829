package com.tencent.reading.utils.toast;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafeToastTest {

    @Test
    public void aToastThatFailsToShowDoesNotCrashTheApp() {
        Context context = RuntimeEnvironment.getApplication();
        final int[] shown = {0};
        Toast failing = new Toast(context) {
            @Override
            public void show() {
                shown[0]++;
                throw new IllegalStateException("window token gone");
            }
        };
        View view = new View(context);
        SafeToast toast = SafeToast.create(context, failing, view);

        toast.show();
        assertEquals(1, shown[0]);

        // The view's window manager swallows a failed window add too.
        WindowManager windowManager = (WindowManager) view.getContext().getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(null, new WindowManager.LayoutParams());
    }
}
