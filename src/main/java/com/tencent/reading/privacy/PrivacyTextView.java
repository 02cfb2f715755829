/*
 * Consent row built in code: a checkbox-like icon on the left and, constrained to its right,
 * agreement text with two tappable link spans. The icon starts selected, and each tap flips both
 * the drawable and the selected flag, then notifies the optional listener. The constructors differ
 * only in what they pass to ConstraintLayout before init.
 */
package com.tencent.reading.privacy;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.reading.ui.view.ContentClickableTextView;
import com.tencent.reading.ui.view.TextLinkSpan;
import com.tencent.readingplus.R;

public class PrivacyTextView extends ConstraintLayout {
    private ContentClickableTextView agreementText;

    private ImageView checkIcon;
    /**
     * Static, so every instance shares these sizes and each init overwrites them with the current
     * context's dimensions.
     */
    private static int leftMargin = 0;
    private static int iconSize = 0;
    private static int textSize = 0;
    private Context context;
    private SelectedStateListener stateListener;
    private int selectedIcon = R.drawable.login_privacy_selected;
    private int unselectedIcon = R.drawable.login_privacy_unselected;

    //icon view id
    private int iconId = R.id.image;

    /**
     * Defaults to true to match the selected drawable set in initIcon; the listener is not told
     * the initial value.
     */
    private boolean selected = true;

    public PrivacyTextView(Context context) {
        super(context);
        init(context);
    }

    public PrivacyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PrivacyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnSelectedStateListener(SelectedStateListener listener) {
        this.stateListener = listener;
    }

    private void init(Context context) {
        this.context = context;
        leftMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.dp6);
        iconSize = this.context.getResources().getDimensionPixelOffset(R.dimen.dp12);
        textSize = this.context.getResources().getDimensionPixelOffset(R.dimen.dp11);

        // initIcon assigns the id that initText's left constraint points to.
        initIcon();
        initText();

    }

    private void initIcon() {
        checkIcon = new ImageView(context);
        checkIcon.setImageDrawable(context.getResources().getDrawable(selectedIcon));
        checkIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        checkIcon.setId(iconId);
        ConstraintLayout.LayoutParams layoutParams = new LayoutParams(iconSize, iconSize);
        // topToTop and bottomToBottom of 0 are PARENT_ID, so the icon is centered vertically in
        // this layout.
        layoutParams.topToTop = 0;
        layoutParams.bottomToBottom = 0;
        addView(checkIcon, layoutParams);
        checkIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the new value after the flip, e.g. a first tap moves selected from true
                // to false and calls onSelectedChanged(false).
                if (selected) {
                    checkIcon.setImageDrawable(context.getResources().getDrawable(unselectedIcon));
                    selected = false;
                } else {
                    checkIcon.setImageDrawable(context.getResources().getDrawable(selectedIcon));
                    selected = true;
                }
                if (stateListener != null) {
                    stateListener.onSelectedChanged(selected);
                }
            }
        });
    }

    private void initText() {
        agreementText = new ContentClickableTextView(context);
        agreementText.setTextColor(context.getResources().getColor(R.color.privacy_in_float_login));
        // Sized in pixels from a dp dimension, so it follows density rather than the user's font
        // scale.
        agreementText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        ConstraintLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftToRight = iconId;
        layoutParams.leftMargin = leftMargin;
        layoutParams.topToTop = 0;
        layoutParams.bottomToBottom = 0;
        addView(agreementText, layoutParams);
        String agreementStatement = context.getResources().getString(R.string.privacy_in_login);
        String privacyText = context.getResources().getString(R.string.privacy_text_in_login);
        // This local shadows the field of the same name, which is why the final setText goes
        // through this.agreementText.
        String agreementText = context.getResources().getString(R.string.agreement_text_in_login);
        // Both link texts must occur in the statement: indexOf returns -1 otherwise, and setSpan
        // rejects a negative start. For example, "Privacy" found at index 9 gives a span from 9 to
        // 16.
        int privacyIndex = indexOfText(agreementStatement, privacyText);
        int agreementIndex = indexOfText(agreementStatement, agreementText);
        SpannableString spString = new SpannableString(agreementStatement);
        Bundle extraBundle = new Bundle();
        // Both link listeners receive the same bundle carrying the disable-sliding flag.
        extraBundle.putBoolean("params_disable_sliding", true);
        TextLinkSpan privacySpan = new TextLinkSpan(context.getResources().getColor(R.color.privacy_link_color), privacyText, PrivacyLinkHelper.createPrivacyLinkListener(extraBundle));
        TextLinkSpan agreementSpan = new TextLinkSpan(context.getResources().getColor(R.color.privacy_link_color), agreementText, PrivacyLinkHelper.createLicenseLinkListener(extraBundle));
        // INCLUSIVE_EXCLUSIVE: text inserted at a span's start joins the link, text at its end
        // does not.
        spString.setSpan(privacySpan, privacyIndex, privacyIndex + privacyText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spString.setSpan(agreementSpan, agreementIndex, agreementIndex + agreementText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        this.agreementText.setText(spString);
    }

    private int indexOfText(String sourece, String target) {
        return sourece.indexOf(target);
    }

    public interface SelectedStateListener {
        public void onSelectedChanged(boolean selected);
    }
}
