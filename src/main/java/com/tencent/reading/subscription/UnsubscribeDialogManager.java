/*
 * Shows a confirmation dialog before unsubscribing and reports the user's answer as IntEvents
 * posted on EventBus with this class as source. Confirm posts 1; cancel, the back key and null
 * input post 3. unsubscribe shows the dialog on the current activity and returns the bus
 * observable for IntEvent, so the caller listens for that answer. At most one dialog is held in
 * the dialog field, and dismissDialog clears it. UnsubscribeReporter sends the exposure and click
 * analytics events.
 */
package com.tencent.reading.subscription;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.subscription.event.IntEvent;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.CustomCommonDialog;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

import rx.Observable;

public class UnsubscribeDialogManager {

    /**
     * The one dialog this singleton tracks; it is null whenever nothing is shown.
     */
    private CustomCommonDialog dialog;
    private static final UnsubscribeDialogManager INSTANCE = new UnsubscribeDialogManager();

    public static UnsubscribeDialogManager getInstance() {
        return INSTANCE;
    }

    private UnsubscribeDialogManager() {

    }

    public String getStringRes(int id){
        return Application.getInstance().getResources().getString(id);
    }

    /**
     * Returns empty with no dialog and no event when there is no current activity. The returned
     * stream carries every IntEvent posted on the bus, not only this dialog's.
     */
    public Observable<IntEvent> unsubscribe(RssCatListItem item){
        Activity activity = ThemeManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return Observable.empty();
        }

        showUnsubscribeDialog(activity, item);
        return EventBus.getInstance().toObservable(IntEvent.class);
    }

    public void showUnsubscribeDialog(final Context context, final RssCatListItem data) {
        // Null input still posts 3 so a waiting caller gets an answer; an invalid context only
        // dismisses and posts nothing.
        if (data == null || context == null) {
            EventBus.getInstance().post(new IntEvent(UnsubscribeDialogManager.class, 3));
            dismissDialog();
            return;
        }

        if (isContextInvalid(context)) {
            dismissDialog();
            return;
        }

        // A dialog already showing is kept and this request is ignored without posting any event.
        if (dialog != null) {
            if (dialog.isShowing()) {
                return;
            }
            dismissDialog();
        }

        dialog = new CustomCommonDialog(context)
                .setTitleText(Application.getInstance().getResources().getString(R.string.unsub_tips,
                        data.chlname))
                .setCancelButton(getStringRes(R.string.dialog_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cancel button is reported as a close click, while the confirm button
                        // below is reported as the cancelSub click.
                        UnsubscribeReporter.reportCloseClick();
                        dismissDialog();
                        EventBus.getInstance().post(new IntEvent(UnsubscribeDialogManager.class, 3));
                    }
                })
                .setConfirmButton(getStringRes(R.string.unsub_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissDialog();
                        UnsubscribeReporter.reportCancelClick();
                        EventBus.getInstance().post(new IntEvent(UnsubscribeDialogManager.class, 1));
                    }
                });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // setCancelable(false) stops the dialog from closing on back by itself, so this
                // listener consumes the back key, posts 3 and dismisses.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    EventBus.getInstance().post(new IntEvent(UnsubscribeDialogManager.class, 3));
                    dismissDialog();
                    return true;
                }
                return false;
            }
        });

        //屏蔽返回键和点击外部关闭
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        UnsubscribeReporter.reportExposure();
        dialog.show();
    }

    /**
     * A finishing Activity is invalid, and so is a destroyed one, but isDestroyed is only checked
     * on API 17 and up. Non-Activity contexts always pass.
     */
    private boolean isContextInvalid(Context context) {
        if (context == null) {
            return true;
        } else if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return true;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && ((Activity) context).isDestroyed()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Dismisses any held dialog without posting an event, so a listening caller gets no answer.
     */
    public void release() {
        dismissDialog();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static class UnsubscribeReporter {
        /**
         * Sent just before show, so each exposure event matches one dialog actually displayed.
         */
        public static void reportExposure(){
            BossReporter.trackEvent(Application.getInstance(),"boss_cancelSub_exposure");
        }

        public static void reportCloseClick(){
            PropertiesSafeWrapper props = new PropertiesSafeWrapper();
            props.put("button", "close");
            BossReporter.trackEventWithProps(Application.getInstance(), "boss_cancelSub_click", props);
        }

        public static void reportCancelClick(){
            PropertiesSafeWrapper props = new PropertiesSafeWrapper();
            props.put("button", "cancelSub");
            BossReporter.trackEventWithProps(Application.getInstance(), "boss_cancelSub_click", props);
        }
    }
}
