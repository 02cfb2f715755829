/*
 * Floating welfare popup that stays hidden until a WelfareInfo arrives, then shows its money and
 * button text and hides after a timeout. initViews starts the WelfarePresenter made by
 * createController, and the presenter hands data to onDataReceived. That method inflates the
 * layout once, fills it, shows the view and schedules dismissRunnable. show, dismiss and
 * cancelAnimations each call WelfareHelper.notifyStateChanged, and cancelAnimations also stops the
 * presenter.
 */
package com.tencent.reading.guide.dialog.welfare.view;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.guide.dialog.base.BaseFloatView;
import com.tencent.reading.guide.dialog.base.FloatContract;
import com.tencent.reading.guide.dialog.welfare.WelfareHelper;
import com.tencent.reading.guide.dialog.welfare.model.WelfareInfo;
import com.tencent.reading.guide.dialog.welfare.model.WelfareType;
import com.tencent.reading.guide.dialog.welfare.presenter.WelfarePresenter;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.operational.OperationalActivity;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.bizservice.router.Router;

public class WelfareView extends BaseFloatView<WelfareInfo> {

    /**
     * Milliseconds before the popup hides itself. A positive show_time from the data replaces it,
     * and the new value is kept for later shows.
     */
    private long showDuration = 4000;

    /**
     * Guards the one-time inflation. It is set before inflating, so the layout and listeners are
     * added only once.
     */
    private boolean inflated = false;

    private View closeView;

    private TextView moneyView;

    private WelfareInfo welfareInfo;

    private TextView checkView;

    public WelfareView(Context context, AttributeSet attrs, int defStyle, int scope) {
        super(context, attrs, defStyle, scope);
    }

    public WelfareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WelfareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WelfareView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // Starts listening for welfare requests; controller is the base class field and is skipped
        // when null.
        startPresenter();
        // The view stays hidden until data arrives.
        setVisibility(View.GONE);
    }

    private void startPresenter() {
        if (this.controller != null) {
            this.controller.start();
        }
    }

    private void setupListeners() {
        this.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WelfareView.this.welfareInfo != null) {
                    WelfareView.this.openUrl(WelfareView.this.getContext(), WelfareView.this.welfareInfo.url);
                }
            }
        });
        this.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WelfareView.this.dismiss();
            }
        });
    }

    @Override
    public FloatContract.Presenter createController() {
        /* Falls back to type 1 when no WelfareType is provided. */
        int type = 1;
        // Uses the data source's WelfareType value when one is supplied. For example,
        // createInactive gives 0, so only type-0 requests reach this view.
        if (!(this.dataSource == null || !(this.dataSource.getData() instanceof WelfareType))) {
            type = ((WelfareType) this.dataSource.getData()).value;
        }
        FloatContract.Presenter<WelfareInfo> presenter = new WelfarePresenter(type);
        presenter.setCallback(this);
        return presenter;
    }

    @Override
    public void cancelAnimations() {
        super.cancelAnimations();
        // Stopping the presenter unsubscribes its model from the event bus, so no more data
        // arrives after a cancel.
        if (this.controller != null) {
            this.controller.stop();
        }
        WelfareHelper.notifyStateChanged();
    }

    @Override
    public void onDataReceived(final WelfareInfo data) {
        if (data != null) {
            this.welfareInfo = data;
            // Inflation and view updates go through ThreadUtils.runOnUiThread because the data
            // comes from an event bus callback. welfareInfo is set before that for the click
            // handler.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WelfareView.this.inflateIfNeeded();
                    if (WelfareView.this.moneyView != null) {
                        WelfareView.this.moneyView.setText(data.money);
                    }
                    // An empty btn_text keeps the layout's default button label.
                    if (!(WelfareView.this.checkView == null || TextUtils.isEmpty(data.btn_text))) {
                        WelfareView.this.checkView.setText(data.btn_text);
                    }
                    if (data.show_time > 0) {
                        // For example, show_time 6 gives 6000 ms; 0 or less leaves the current
                        // duration, which starts at 4000 ms.
                        WelfareView.this.showDuration = (long) (data.show_time * 1000);
                    }
                    WelfareView.this.invalidate();
                    // The view is filled before show, and the hide timer starts only once it is
                    // showing.
                    WelfareView.this.show();
                    WelfareView.this.scheduleHide();
                }
            });
        }
    }

    private void inflateIfNeeded() {
        if (!this.inflated) {
            this.inflated = true;
            LayoutInflater.from(getContext()).inflate(R.layout.view_float_welfare_from_qq, this);
            this.moneyView = (TextView) findViewById(R.id.welfare_float_crash);
            this.checkView = (TextView) findViewById(R.id.welfare_float_check_welfare);
            this.closeView = findViewById(R.id.welfare_float_close);
            setupListeners();
            // Keeps the newly inflated view hidden until show() is called later in the same
            // runnable.
            setVisibility(View.GONE);
        }
    }

    private void openUrl(Context context, String url) {
        // Does nothing for an empty url or a null context. OperationalActivity.jump is tried
        // first, and the router is used only when it returns false.
        if (!TextUtils.isEmpty(url) && context != null && !OperationalActivity.jump(context, url, true, "WelfareFloatView")) {
            Item item = new Item();
            item.setUrl(url);
            // Wraps the url in an Item and starts the custom web detail route with it and a
            // welfare_h5_type of -1.
            Router.buildRequestFromString(getContext(), "/detail/web/item/custom").putExtra("com.tencent.reading.detail", (Parcelable) item).putExtra("welfare_h5_type", -1).start();
        }
    }

    private void scheduleHide() {
        // dismissRunnable comes from the base class and runs once showDuration has passed.
        postDelayed(this.dismissRunnable, this.showDuration);
    }

    @Override
    protected void show() {
        super.show();
        WelfareHelper.notifyStateChanged();
    }

    @Override
    protected void dismiss() {
        super.dismiss();
        WelfareHelper.notifyStateChanged();
    }
}
