/*
 * Builds the account-logout confirmation dialog. Confirming shows a success toast, clears the user
 * config, logs out through LoginManager, calls back onConfirm and dismisses the dialog. Cancelling
 * calls back onCancel and dismisses it.
 */
package com.tencent.reading.user.logout;

import android.content.Context;
import android.view.View;

import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.reading.ui.view.CustomCommonDialog;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;

public class LogoutDialogs {

    /**
     * Receives the user's choice. Exactly one of the two methods runs per button press, and it
     * runs before the dialog is dismissed.
     */
    public interface Callback {
        void onConfirm();
        void onCancel();
    }

    /**
     * Returns the dialog without showing it, so the caller must call show. Both buttons invoke the
     * listener without a check, so it must not be null.
     */
    public static CustomCommonDialog createLogoutDialog(final Context context,
                                                        final Callback listener) {
        final CustomCommonDialog dialog = new CustomCommonDialog(context)
                .setTitleText(context.getResources().getString(R.string.account_management))
                .setSubTitleText(context.getResources().getString(R.string.are_you_sure_logout_chuan_yue));

        dialog.setConfirmButton(context.getResources().getString(R.string.dialog_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TipsToaster.getInstance().showDefault(context.getResources().getString(R.string.dialog_logout_success));
                        // User config is cleared and logout runs before onConfirm, so the callback
                        // already sees the logged-out state.
                        ConfigManager.getInstance().clearUserConfig();
                        LoginManager.getInstance().logout();
                        listener.onConfirm();
                        dialog.dismiss();
                    }
                })
                .setCancelButton(context.getResources().getString(R.string.dialog_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCancel();
                        dialog.dismiss();
                    }
                });

        return dialog;
    }

}
