package com.tencent.reading.login.activity;

import android.app.Activity;
import android.content.Intent;

import com.tencent.reading.system.GuideDoneApplication;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login dialog a page opens: phone login goes to the login page and its result comes back through the dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuideDoneApplication.class)
public class LoginFloatDialogActivityTest {

    private LoginFloatDialogActivity openDialog() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        LoginFloatDialogActivity.startLoginActivity(page, false, 7);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginFloatDialogActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(LoginFloatDialogActivity.class, started).setup().get();
    }

    @Test
    public void phoneLoginResultIsHandedToTheOpeningPage() {
        LoginFloatDialogActivity dialog = openDialog();
        dialog.findViewById(R.id.phone_number_login).performClick();
        ShadowActivity shadow = shadowOf(dialog);
        ShadowActivity.IntentForResult phone = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), phone.intent.getComponent().getClassName());
        assertTrue(phone.intent.getBooleanExtra("com.tencent.reading.show_phone_login_only", false));
        assertFalse(dialog.isFinishing());

        Intent result = new Intent().putExtra("com.tencent.reading.login_back", 7);
        shadow.receiveResult(phone.intent, Activity.RESULT_OK, result);

        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(7, shadow.getResultIntent().getIntExtra("com.tencent.reading.login_back", 0));
    }

    @Test
    public void closingTheDialogCancelsTheLoginForItsListeners() {
        LoginFloatDialogActivity dialog = openDialog();
        List<AccountEvent> events = new ArrayList<>();
        Subscription sub = EventBus.getInstance().toObservable(AccountEvent.class).subscribe(events::add);

        dialog.findViewById(R.id.tip_close).performClick();
        sub.unsubscribe();

        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
        assertEquals(1, events.size());
        assertEquals(5, events.get(0).type);
    }
}
