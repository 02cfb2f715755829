package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.readingplus.R;

/**
 * The footer of a list: loading, "tap to load more", a load error to retry, the end of the list
 * or a message of the caller's. Type 2 footers also show a guide back to the timeline at the end.
 */
public class LoadAndRetryBar extends FrameLayout {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_GUIDE_BACK = 2;

    private ProgressBar progressBar;
    private TextView messageView;
    private View guideBackContainer;
    private int type;
    private boolean neverShow;
    private final android.util.SparseArray<String> typeMessages = new android.util.SparseArray<>();

    public LoadAndRetryBar(Context context) {
        this(context, TYPE_NORMAL);
    }

    public LoadAndRetryBar(Context context, int type) {
        super(context);
        this.type = type;
        init(context);
    }

    public LoadAndRetryBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_load_and_retry_bar, this, true);
        progressBar = (ProgressBar) findViewById(R.id.load_more_progress);
        messageView = (TextView) findViewById(R.id.load_more_text);
        guideBackContainer = findViewById(R.id.guide_back_container);
        applyBarTheme();
    }

    public void setType(int type) {
        this.type = type;
    }

    /** True keeps the bar hidden whatever it is asked to show. */
    public void setNeverShow(boolean neverShow) {
        this.neverShow = neverShow;
        if (neverShow) {
            setVisibility(GONE);
        }
    }

    private void show(boolean loading, CharSequence message, boolean guideBack) {
        if (neverShow) {
            return;
        }
        setVisibility(VISIBLE);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        messageView.setText(message);
        guideBackContainer.setVisibility(guideBack && type == TYPE_GUIDE_BACK ? VISIBLE : GONE);
    }

    public void showLoadingBar() {
        show(true, getResources().getString(R.string.load_more_loading), false);
    }

    public void showManualMessage() {
        show(false, getResources().getString(R.string.load_more_manual), false);
    }

    public void showUnfoldManualBar() {
        show(false, getResources().getString(R.string.load_more_unfold), false);
    }

    public void showErrorMsg() {
        show(false, getResources().getString(R.string.load_more_error), false);
    }

    public void showComplete() {
        String message = typeMessages.get(type);
        show(false, message != null ? message : getResources().getString(R.string.load_more_complete), true);
    }

    /** The end-of-list message of footers of the given type. */
    public void register(int type, String completeMessage) {
        typeMessages.put(type, completeMessage);
    }

    public void showUserDefinedMsgFootBar(String message) {
        show(false, message, false);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public View getGuideBackContainer() {
        return guideBackContainer;
    }

    public void setBackGuideListener(OnClickListener listener) {
        guideBackContainer.setOnClickListener(listener);
    }

    /**
     * Back to the normal foot bar after the bar was stretched over an empty list: its own height
     * again.
     */
    public void resumeFromFullWidthEmptyBar() {
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height != android.view.ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }
    }

    public void applyBarTheme() {
        messageView.setTextColor(SkinManager.getInstance().getColor(R.color.load_more_text_color));
    }
}
