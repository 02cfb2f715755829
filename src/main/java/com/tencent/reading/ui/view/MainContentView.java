package com.tencent.reading.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * A page's content as a view that its host activity drives through setLifecycleState: 1 creates
 * it (reads the intent, inflates the layout, builds the views and shows it), 2 resumes it, 3
 * pauses and hides it, 4 destroys it. Subclasses fill in the hooks they need.
 */
public class MainContentView extends RelativeLayout {
    public static final int STATE_CREATE = 1;
    public static final int STATE_RESUME = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_DESTROY = 4;

    protected Context context;
    protected Intent intent;
    /** True until the page's first exposure has been reported. */
    protected boolean firstReport = true;
    private int lifecycleState;

    public MainContentView(Context context) {
        this(context, (Intent) null);
    }

    public MainContentView(Context context, Intent intent) {
        super(context);
        this.context = context;
        this.intent = intent;
    }

    public MainContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MainContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /** Moves the page to state; a state it is in already is ignored. */
    public void setLifecycleState(int state) {
        if (state == lifecycleState) {
            return;
        }
        lifecycleState = state;
        switch (state) {
            case STATE_CREATE:
                readIntentExtras(intent);
                int layoutResId = getLayoutResID();
                if (layoutResId != 0) {
                    LayoutInflater.from(context).inflate(layoutResId, this, true);
                }
                initViews();
                onShow();
                break;
            case STATE_RESUME:
                onResume();
                break;
            case STATE_PAUSE:
                onPauseView();
                onHide();
                break;
            case STATE_DESTROY:
                onDestroy();
                break;
            default:
                break;
        }
    }

    protected void readIntentExtras(Intent intent) {
    }

    /** The layout inflated into this view when it is created; 0 for none. */
    protected int getLayoutResID() {
        return 0;
    }

    protected void initViews() {
    }

    protected void onShow() {
    }

    protected void onResume() {
    }

    public void onPauseView() {
    }

    protected void onHide() {
    }

    protected void onDestroy() {
    }

    /** Reloads the page's content. */
    public void onRefresh() {
    }

    /** Where the page was started from, for reports. */
    public int getTypeFromStart() {
        return 0;
    }
}
