package com.tencent.reading.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.login.LoginConfigAccessor;
import com.tencent.reading.config2.login.LoginRemoteConfig;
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

/**
 * The login dialog a page opens: a white card with its words, sign-in entries and close laid out;
 * phone login goes to the login page and its result comes back through the dialog.
 */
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

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void cardShowsItsWordsEntriesAndCloseApart() {
        // The server lets QQ in (openSso bit 1).
        LoginRemoteConfig login = new LoginRemoteConfig();
        login.openSso = 1;
        RemoteConfigHelper.getInstance().getRemoteConfig().putConfig(LoginConfigAccessor.TAG, login);
        LoginFloatDialogActivity dialog = openDialog();
        View card = dialog.findViewById(R.id.login_activity_root);
        assertEquals(Color.WHITE, ((ColorDrawable) card.getBackground()).getColor());
        assertTrue(card.getHeight() > 0);
        TextView tips = dialog.findViewById(R.id.tips_hint);
        assertTrue(tips.isShown() && tips.getHeight() > 0 && tips.getText().length() > 0);
        assertTrue(Color.red(tips.getCurrentTextColor()) < 0x80);
        TextView close = dialog.findViewById(R.id.tip_close);
        assertTrue(close.isShown() && close.getText().length() > 0);
        View qq = dialog.findViewById(R.id.qq_sso);
        assertTrue(qq.isShown());
        assertTrue(dialog.findViewById(R.id.qq_iconfont).getHeight() > 0);
        assertEquals("QQ登录", ((TextView) ((android.view.ViewGroup) qq).getChildAt(1)).getText().toString());

        Rect cardRect = onScreen(card);
        Rect closeRect = onScreen(close);
        Rect tipsRect = onScreen(tips);
        Rect qqRect = onScreen(qq);
        assertTrue(cardRect.contains(closeRect) && cardRect.contains(tipsRect) && cardRect.contains(qqRect));
        assertTrue(closeRect.bottom <= tipsRect.top && tipsRect.bottom <= qqRect.top);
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
