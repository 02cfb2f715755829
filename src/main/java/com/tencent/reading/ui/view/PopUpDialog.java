package com.tencent.reading.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.share.DialogCancelListener;

/**
 * The share panel at the bottom of the screen: a place for a long picture, the row of share
 * targets only (style 7), the two rows of share targets and actions, and a cancel button.
 * Styles: 1 normal, 6 video full screen, 7 share targets only, 8 an item that can't be shared.
 */
public class PopUpDialog extends Dialog {

    /** Height of the panel over a full screen page, set by the share dialog before it opens. */
    public static int fullScreenHeight;

    private final int style;
    private FrameLayout longPictureContainer;
    private RecyclerView shareGridView;
    private RecyclerView topGridView;
    private RecyclerView bottomGridView;
    private DialogCancelListener cancelListener;

    public PopUpDialog(Context context) {
        this(context, 0, 1);
    }

    public PopUpDialog(Context context, int theme, int style) {
        super(context, theme);
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    public void initViews() {
        Context context = getContext();
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);

        longPictureContainer = new FrameLayout(context);
        panel.addView(longPictureContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // The sheet under the page: the rows and the cancel button.
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundResource(R.color.popup_dialog_bg);
        panel.addView(sheet, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        shareGridView = new RecyclerView(context);
        shareGridView.setLayoutManager(new GridLayoutManager(context, 1));
        sheet.addView(shareGridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        topGridView = new RecyclerView(context);
        topGridView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        sheet.addView(topGridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        bottomGridView = new RecyclerView(context);
        bottomGridView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        sheet.addView(bottomGridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancelButton = new TextView(context);
        cancelButton.setText(R.string.share_cancel);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        sheet.addView(cancelButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(panel);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            if (style == 6 && fullScreenHeight > 0) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, fullScreenHeight);
            }
        }
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }
            }
        });
    }

    public RecyclerView getShareGridView() {
        return shareGridView;
    }

    public RecyclerView getTopGridView() {
        return topGridView;
    }

    public RecyclerView getBottomGridView() {
        return bottomGridView;
    }

    public ViewGroup getLongPictureContainer() {
        return longPictureContainer;
    }

    /**
     * The share targets of the targets-only row all fit in it, one column each.
     */
    public void setTopCount(int count) {
        if (shareGridView != null) {
            shareGridView.setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, count)));
        }
    }

    public void setCancelListener(DialogCancelListener listener) {
        this.cancelListener = listener;
    }
}
