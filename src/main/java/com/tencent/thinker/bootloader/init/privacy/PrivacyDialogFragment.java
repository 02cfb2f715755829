/*
 * Shows a full-width privacy agreement dialog that cannot be cancelled, with two tappable phrases
 * in its text and the agree button as its exit. A caller creates it with newInstance and shows it
 * through showIfNotFinished or showDialog. Once the activity is created, bindViews finds the text
 * view and button and builds the styled text, and then bindAgreeClickListener wires the button.
 * Pressing agree stores the choice in PrivacyPrefs, dismisses the dialog and then notifies the
 * listener.
 */
package com.tencent.thinker.bootloader.init.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.tencent.reading.privacy.PrivacyTextProvider;
import com.tencent.thinker.bootloader.init.BootloaderResourceIds;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrivacyDialogFragment extends DialogFragment {
    /**
     * Set only by newInstance and held in this field rather than in the fragment arguments, so an
     * instance built through the empty constructor has none; the click handler checks for null.
     */
    private PrivacyDialogFragment.OnAgreeListener agreeListener;
    private ContentClickableTextView contentView;
    private Button agreeButton;

    public PrivacyDialogFragment() {
    }

    public static PrivacyDialogFragment newInstance(OnAgreeListener listener) {
        PrivacyDialogFragment dialog = new PrivacyDialogFragment();
        dialog.agreeListener = listener;
        return dialog;
    }

    /**
     * Does nothing unless the context is an Activity that is neither finishing nor destroyed, so
     * the dialog is never attached to a dying activity.
     */
    public void showIfNotFinished(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                FragmentManager fragmentManager = activity.getFragmentManager();
                this.showDialog(fragmentManager, "PrivacyDialogFragment");
            }
        }
    }

    /**
     * An instance that is already added is shown again instead of being added a second time.
     * commitAllowingStateLoss lets the commit go through even after the activity has saved its
     * state.
     */
    public void showDialog(FragmentManager fragmentManager, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction != null) {
            if (this.isAdded()) {
                transaction.show(this);
            } else {
                transaction.add(this, tag);
            }

            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(this.getActivity(), BootloaderResourceIds.StyleRes.Theme_FullWidth_NoTitleBar_Privacy_Dialog);
        dialog.setContentView(BootloaderResourceIds.LayoutRes.dialog_privacy_agreement);
        // Cancelling and dismissal by an outside touch are both turned off here; the back key
        // needs the separate listener below.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Swallow the back key so the dialog can only be left by agreeing
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for Back consumes both its down and up events.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog and its content exist by this point. Views must be bound before the click
        // listener, because the listener is set on agreeButton.
        this.bindViews();
        this.bindAgreeClickListener();
    }

    private void bindViews() {
        Dialog dialog = this.getDialog();
        if (dialog == null) {
            return;
        }
        this.contentView = (ContentClickableTextView) dialog.findViewById(BootloaderResourceIds.IdRes.content);
        this.agreeButton = (Button) dialog.findViewById(BootloaderResourceIds.IdRes.agree);
        this.fillContentText();
    }

    private void fillContentText() {
        String appName = PrivacyTextProvider.getAppName();
        // The content is formatted with the app name. The two phrase strings are looked up
        // separately and must occur inside it, because their first positions decide where the link
        // spans start and end.
        String needClickContent = this.getActivity().getResources().getString(BootloaderResourceIds.StringRes.privacy_dlg_content, new Object[]{appName});
        String privacyString = this.getActivity().getResources().getString(BootloaderResourceIds.StringRes.privacy_dlg_content_part_privacy);
        String softwareString = this.getActivity().getResources().getString(BootloaderResourceIds.StringRes.privacy_dlg_content_part_software);
        int privacyIndex = this.findIndex(needClickContent, privacyString);
        int softwareIndex = this.findIndex(needClickContent, softwareString);
        SpannableString ss = new SpannableString(needClickContent);
        Bundle extra = new Bundle();
        int linkColor = Color.parseColor("#ff4a2d");
        PrivacyLinkSpan privacySpan = new PrivacyLinkSpan(linkColor, privacyString, PrivacyLinkHelper.privacyLinkListener(this.getActivity(), extra));
        PrivacyLinkSpan softwareSpan = new PrivacyLinkSpan(linkColor, softwareString, PrivacyLinkHelper.softwareLinkListener(this.getActivity(), extra));
        ss.setSpan(privacySpan, privacyIndex, privacyIndex + privacyString.length(), 17);
        ss.setSpan(softwareSpan, softwareIndex, softwareIndex + softwareString.length(), 17);
        int lineSize = this.getActivity().getResources().getDimensionPixelSize(BootloaderResourceIds.DimenRes.line_size);
        Pattern enterPattern = Pattern.compile("\n");
        Matcher matcher = enterPattern.matcher(needClickContent);

        // A LineSpacingSpan is set on the single character after each newline. For content
        // "ab\ncd", the newline ends at index 3 and the span covers 'c' at index 3.
        while (matcher.find()) {
            int pos = matcher.end();
            ss.setSpan(new LineSpacingSpan(lineSize, pos), pos, pos + 1, 33);
        }

        this.contentView.setText(ss);
    }

    private int findIndex(String string, String substr) {
        return string.indexOf(substr);
    }

    private void bindAgreeClickListener() {
        this.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The choice is saved before dismissing, and both steps share one try, so a
                    // failure in either is only printed. The listener below still runs in that
                    // case.
                    PrivacyPrefs.setAgreed(PrivacyDialogFragment.this.getActivity(), true);
                    PrivacyDialogFragment.this.dismiss();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if (PrivacyDialogFragment.this.agreeListener != null) {
                    PrivacyDialogFragment.this.agreeListener.onAgree();
                }

            }
        });
    }

    public interface OnAgreeListener {
        void onAgree();
    }
}
