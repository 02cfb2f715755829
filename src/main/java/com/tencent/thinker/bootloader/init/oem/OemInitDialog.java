/*
 * Shows a centered startup dialog that back presses and outside taps cannot close, with a message
 * and a privacy-link row that depend on the ROM RomUtils detects. A caller builds it with
 * newInstance and a DialogListener, then calls showFrom with an Activity. The fragment transaction
 * adds it, the framework calls onCreateDialog to build the window, and onActivityCreated binds the
 * views once that dialog exists. Button taps go through onClick, which dismisses the dialog and
 * reports to the listener, while a tap on the privacy link starts a browser activity instead.
 */
package com.tencent.thinker.bootloader.init.oem;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.oem.WebBrowserActivityInInit;
import com.tencent.thinker.bootloader.init.BootloaderResourceIds;

public class OemInitDialog extends DialogFragment implements View.OnClickListener {

    private DialogListener listener;
    private LinearLayout privacyLayout;
    private TextView privacyLink;
    private TextView positiveButton;
    private TextView negativeButton;
    private TextView messageView;

    /**
     * Silently does nothing for a non-Activity context, because only an Activity supplies the
     * FragmentManager.
     */
    public void showFrom(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        showAllowingStateLoss(((Activity) context).getFragmentManager(), "OemInitDialogFragment");
    }

    /**
     * The listener is kept in a field, not in the arguments Bundle. If the framework recreates the
     * fragment through its no-arg constructor, listener is null and the buttons only close the
     * dialog.
     */
    public static OemInitDialog newInstance(DialogListener listener) {
        OemInitDialog ret = new OemInitDialog();
        ret.listener = listener;
        return ret;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The transparent window background lets the layout's own background show, and
        // WRAP_CONTENT with CENTER sizes the window to its content in the middle of the screen.
        Dialog dialog = new Dialog(getActivity(), BootloaderResourceIds.StyleRes.Theme_FullWidth_NoTitleBar_Dialog);
        dialog.setContentView(BootloaderResourceIds.LayoutRes.fragment_oem_init_dialog_layout);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(false);
        // Together with the line above, this means back and outside taps never close the dialog.
        // Only the buttons do.
        setCancelable(false);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle arguments) {
        super.onActivityCreated(arguments);
        // Binding waits until here because DialogFragment builds its Dialog before this callback,
        // so getDialog() returns the window that onCreateDialog filled.
        bindViews();
    }

    private void bindViews() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        privacyLink = dialog.findViewById(BootloaderResourceIds.IdRes.oem_dialog_more);
        positiveButton = dialog.findViewById(BootloaderResourceIds.IdRes.oem_dialog_positive);
        negativeButton = dialog.findViewById(BootloaderResourceIds.IdRes.oem_dialog_negative);
        messageView = dialog.findViewById(BootloaderResourceIds.IdRes.oem_dialog_message);
        privacyLayout = dialog.findViewById(BootloaderResourceIds.IdRes.oem_dialog_privacy_ll);
        if (RomUtils.isOppo()) {
            // On any other ROM the message keeps the text set in the layout.
            messageView.setText(getResources().getText(BootloaderResourceIds.StringRes.oppo_splash_alert_message));
        } else if (RomUtils.isEmotionUi()) {
            messageView.setText(getResources().getText(BootloaderResourceIds.StringRes.oem_huawei_splash_alert_msg));
        }
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        if (RomUtils.isOppo() || RomUtils.isEmotionUi()) {
            String privacyMsg = "继续使用代表您已阅读并同意：看点快报应用隐私政策";
            String privacyStr = "看点快报应用隐私政策";
            String privateUrl = "http://app.example/privacy";
            SpannableString spannableString = new SpannableString(privacyMsg);
            // The message is 24 characters: a 14-character lead-in ending in a full-width colon,
            // then the 10-character policy name, so the span covers indexes 14 to 24, which is
            // exactly the name.
            spannableString.setSpan(new URLSpan(privateUrl), 14, 14 + privacyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyLink.setText(spannableString);
            privacyLink.setOnClickListener(this);
            privacyLayout.setVisibility(View.VISIBLE);
        } else {
            privacyLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == BootloaderResourceIds.IdRes.oem_dialog_more) {
            openPrivacyPage();
        } else if (id == BootloaderResourceIds.IdRes.oem_dialog_positive) {
            // The listener is told before dismiss here, but after dismiss in the negative branch.
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        } else if (id == BootloaderResourceIds.IdRes.oem_dialog_negative) {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    private void openPrivacyPage() {
        Intent intent = new Intent(getActivity(), WebBrowserActivityInInit.class);
        intent.putExtra("oem_alert_dialog_url", "http://app.example/privacy");
        startActivity(intent);
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        if (ft == null) {
            return;
        }
        // An instance that is already added is shown again rather than added a second time,
        // because adding the same fragment twice throws IllegalStateException.
        if (isAdded()) {
            ft.show(this);
        } else {
            ft.add(this, tag);
        }
        // Unlike commit(), this does not throw after the Activity has saved its state, but the
        // transaction can then be lost when that state is restored.
        ft.commitAllowingStateLoss();
    }

    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }
}
