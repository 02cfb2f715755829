/*
 * Base for lazily built content panels: constructors only record the context, intent and
 * ThemeManager, and the view hierarchy is built the first time changeStatus moves the panel out of
 * status 0 toward 1 or 2. setupContent fills the view from a layout resource or from
 * createContentView, then runs handleIntent, initViews, initData and loadData in that order.
 * Afterwards changeStatus moves the status among codes 1 to 4, and the HTTP callbacks default to
 * no-ops for subclasses to override.
 */
package com.tencent.reading.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.reading.module.home.core.ActivityListener;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.reading.utils.startup.StartupGuard;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;

public abstract class MainContentSubView extends RelativeLayout implements ThemeManager.ThemeChangeListener, HttpCallback {
    protected Context context;
    protected ThemeManager dataHelper;
    protected Intent intent;
    protected boolean initialized;
    protected ActivityListener startActivityListener;
    /**
     * Lifecycle code: 0 until setupContent finishes, then 1, with 2, 3 and 4 set by
     * setStatusLoading, setStatusEmpty and setStatusDone.
     */
    private int status;
    private int subViewIndex;

    protected abstract void handleIntent(Intent intent);

    protected void initData() {
    }

    protected void initViews() {
    }

    public void loadData() {
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest httpRequest) {
    }

    @Override
    public void onHttpRecvError(HttpRequest httpRequest, HttpCode httpCode, String str) {
    }

    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object obj) {
    }

    public void refresh() {
    }

    protected View createContentView() {
        return null;
    }

    protected boolean shouldInflateLayout() {
        return true;
    }

    public MainContentSubView(Context context) {
        this(context, (Intent) null);
    }

    public MainContentSubView(Context context, Intent intent) {
        super(context);
        this.status = 0;
        this.initialized = false;
        this.subViewIndex = 0;
        this.dataHelper = null;
        init(context, intent, (AttributeSet) null, 0);
    }

    public MainContentSubView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Construction with attributes passes a null intent, so handleIntent must accept null on this
     * path.
     */
    public MainContentSubView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.status = 0;
        this.initialized = false;
        this.subViewIndex = 0;
        this.dataHelper = null;
        init(context, (Intent) null, attributeSet, i);
    }

    private final void init(Context context, Intent intent, AttributeSet attributeSet, int i) {
        StartupGuard.getInstance().isRestarted();
        this.context = context;
        this.intent = intent;
        this.dataHelper = ThemeManager.getInstance();
    }

    private final void setupContent() {
        StartupGuard.getInstance().isRestarted();
        // When this returns true, getLayoutResID must be overridden because the default -1 is not
        // a layout; when false, createContentView must be, since ViewGroup.addView rejects the
        // default null.
        if (shouldInflateLayout()) {
            LayoutInflater.from(this.context).inflate(getLayoutResID(), this);
        } else {
            addView(createContentView());
        }
        StartupGuard.getInstance().isRestarted();
        handleIntent(this.intent);
        initViews();
        StartupGuard.getInstance().isRestarted();
        initData();
        StartupGuard.getInstance().isRestarted();
        loadData();
        StartupGuard.getInstance().isRestarted();
        // Status and initialized change only after every hook returns, so an exception in any hook
        // leaves status at 0.
        this.status = 1;
        this.initialized = true;
    }

    protected void setStatusLoading() {
        this.status = 2;
    }

    protected void setStatusEmpty() {
        this.status = 3;
    }

    protected void setStatusDone() {
        // Stops theme change callbacks to this view before it is marked done.
        if (this.dataHelper != null) {
            this.dataHelper.removeThemeChangeListener(this);
        }
        this.status = 4;
    }

    /**
     * Returns the status after the request; a request that does not fit the current status leaves
     * it unchanged. Example: from 0, changeStatus(3) returns 0, while changeStatus(2) runs
     * setupContent (0 to 1) and then sets 2.
     */
    public int changeStatus(int i) {
        // Asking for the current status returns at once, except 2, which is applied again each
        // time.
        if (this.status == i && i != 2) {
            return this.status;
        }
        switch (i) {
            case 1:
                if (this.status == 0) {
                    setupContent();
                    break;
                }
                break;
            case 2:
                if (this.status == 0) {
                    setupContent();
                }
                // Because i is always 2 in this case, every status reaching this line, 4 included,
                // becomes 2.
                if (this.status == 1 || this.status == 3 || i == 2) {
                    setStatusLoading();
                }
                break;
            case 3:
                if (this.status == 2) {
                    setStatusEmpty();
                    break;
                }
                break;
            case 4:
                // Moves a loading panel (2) through empty (3) first; from any other status this
                // call changes nothing, yet setStatusDone still sets 4, even from 0 with no setup
                // done.
                changeStatus(3);
                setStatusDone();
                break;
        }
        return this.status;
    }

    public void setSubViewIndex(int i) {
        this.subViewIndex = i;
    }

    public int getSubViewIndex() {
        return this.subViewIndex;
    }

    public void setStartActivityListener(ActivityListener activityListener) {
        this.startActivityListener = activityListener;
    }

    protected int getStatus() {
        return this.status;
    }

    protected int getLayoutResID() {
        return -1;
    }

    public MainContentSubView getCurrentContentSubView() {
        return this;
    }
}
