/*
 * A dialog with a title, an optional subtitle and up to two buttons, set up through chained
 * setters that return this. A button is hidden when its text is empty, and clicking a button runs
 * its listener and then dismisses the dialog. show first calls adjustLayout, which gives a dialog
 * with no subtitle a fixed size, a 14sp plain title and a dp40 top margin on the title. The size
 * comes from the dp260 and dp140 dimensions.
 */
package com.tencent.reading.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

public class CustomCommonDialog extends Dialog {
    private final int maxHeight;
    private final int maxWidth;
    private View root;
    private TextView titleView;
    private TextView subTitleView;
    private Button cancelButton;
    private Button confirmButton;


    public CustomCommonDialog(Context context) {
        super(context, R.style.MMTheme_DataSheet);
        initViews();
        // Read after initViews, and used only by adjustLayout to size the root when there is no
        // subtitle.
        maxWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp260);
        maxHeight = context.getResources().getDimensionPixelOffset(R.dimen.dp140);
    }

    private void initViews() {
        setContentView(R.layout.normal_custom_dialog);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.rssWxDialogWindowAnim);
        }
        root = findViewById(R.id.root);
        titleView = findViewById(R.id.title);
        subTitleView = findViewById(R.id.sub_title);
        cancelButton = findViewById(R.id.cancel);
        confirmButton = findViewById(R.id.confirm);
    }

    public CustomCommonDialog setSubTitleText(String subTitleText) {
        subTitleView.setText(subTitleText);
        // The subtitle becomes visible even when set to an empty string, but adjustLayout checks
        // the text, not the visibility.
        subTitleView.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomCommonDialog setTitleText(String titleText) {
        titleView.setText(titleText);
        return this;
    }

    public CustomCommonDialog setConfirmButton(String text, View.OnClickListener listener) {
        confirmButton.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        confirmButton.setText(text);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must not be null, because it is called before dismiss with no
                // check.
                listener.onClick(v);
                dismiss();
            }
        });
        return this;
    }

    public CustomCommonDialog setCancelButton(String text, View.OnClickListener listener) {
        cancelButton.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        cancelButton.setText(text);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });
        return this;
    }

    public CustomCommonDialog setConfirmTextColor(int color) {
        confirmButton.setTextColor(color);
        return this;
    }

    public CustomCommonDialog setCancelTextColor(int color) {
        cancelButton.setTextColor(color);
        return this;
    }

    @Override
    public void show() {
        // The layout is adjusted before super.show so the new sizes are in place when the window
        // first appears.
        adjustLayout();
        super.show();
    }

    private void adjustLayout() {
        // Runs only when the subtitle text is empty. The changes are never undone, so setting a
        // subtitle after a first show does not restore the title's original size or margin.
        if (TextUtils.isEmpty(subTitleView.getText())) {
            if (root.getLayoutParams() != null) {
                root.getLayoutParams().height = maxHeight;
                root.getLayoutParams().width = maxWidth;

                titleView.setTextSize(14);
                // The top margin is applied only if the title sits in a ConstraintLayout; the
                // other changes apply either way.
                if (titleView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ((ConstraintLayout.LayoutParams) titleView.getLayoutParams()).topMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dp40);
                }
                titleView.setTypeface(Typeface.DEFAULT);
                root.requestLayout();
            }
        }
    }
}
