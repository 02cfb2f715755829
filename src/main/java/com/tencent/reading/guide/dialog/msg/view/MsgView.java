/*
 * The notification-permission float. attach calls initViews, which inflates the layout, applies
 * the remote dismiss delay and text, and wires the two buttons. onShown posts the inherited
 * dismissRunnable and sends an exposure report. Close dismisses and reports. The action button
 * requests permission, dismisses at once, reports, and later shows a tip if permission went from
 * off to on. It uses no controller and ignores bindData.
 */
package com.tencent.reading.guide.dialog.msg.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.AreaElementReport;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.guide.dialog.base.BaseFloatView;
import com.tencent.reading.guide.dialog.base.FloatContract;
import com.tencent.reading.guide.dialog.msg.MsgFloatHelper;
import com.tencent.reading.guide.dialog.msg.model.MsgFloatInfo;
import com.tencent.reading.push.notify.NotifyPermissionHelper;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;

public class MsgView extends BaseFloatView {

    /**
     * Milliseconds before auto-dismiss: 5000 by default, or dismissInterval seconds × 1000 from
     * config, so 8 becomes 8000.
     */
    private int dismissDelay;

    private View clickView;

    private View closeView;

    private TextView descView;

    private Context context;

    public MsgView(Context context) {
        super(context);
        this.dismissDelay = 5000;
        this.context = context;
    }

    @Override
    protected void initViews() {
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // so the findViewById calls below can find them. The views must exist before bindInfo uses
        // descView.
        LayoutInflater.from(this.context).inflate(R.layout.view_float_msg, this, true);
        this.descView = (TextView) findViewById(R.id.float_msg_desc);
        this.clickView = findViewById(R.id.float_msg_click);
        this.closeView = findViewById(R.id.float_msg_close);
        bindInfo();
        initListeners();
    }

    private void bindInfo() {
        MsgFloatInfo info = MsgFloatHelper.getMsgFloatInfo();
        // Zero or negative intervals keep the 5000 ms default.
        if (info.dismissInterval > 0) {
            this.dismissDelay = info.dismissInterval * 1000;
        }
        // Empty or null text leaves the layout's own text in place.
        if (!TextUtils.isEmpty(info.desc)) {
            this.descView.setText(info.desc);
        }
    }

    private void initListeners() {
        this.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MsgView.this.dismiss();
                ElementAreaReport.create().setAction(BossCommonParams.closeAction()).setElement(BossCommentParams.buildElement("comment_notice", "close")).setArea("popup_bottom").send();
            }
        });
        this.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result arrives through a callback, and the toast is routed through
                // ThreadUtils.runOnUiThread, whichever thread delivers it.
                NotifyPermissionHelper.requestPermission(MsgView.this.getContext(), new NotifyPermissionHelper.PermissionCallback() {
                    @Override
                    public void onResult(boolean enabledBefore, boolean enabledNow) {
                        // Only a change from disabled to enabled shows the tip. Results that were
                        // already on, or are still off, show nothing.
                        if (!enabledBefore && enabledNow) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TipsToaster.getInstance().showDefault(MsgView.this.getContext().getResources().getString(R.string.float_msg_tips));
                                }
                            });
                        }
                    }
                });
                // The float hides straight after the request starts, without waiting for the
                // callback.
                MsgView.this.dismiss();
                ElementAreaReport.create().setAction(BossCommonParams.clickAction()).setElement(BossCommentParams.buildElement("comment_notice", "do")).setArea("popup_bottom").send();
            }
        });
    }

    @Override
    public void onShown() {
        super.onShown();
        // The delay is counted from this call. Each call to onShown posts another runnable.
        scheduleDismiss();
        AreaElementReport.create().setElement(BossCommentParams.buildElement("comment_notice", "")).setArea("popup_bottom").send();
    }

    private void scheduleDismiss() {
        // Posted to this view, so dismiss runs on the UI thread after dismissDelay milliseconds.
        postDelayed(this.dismissRunnable, this.dismissDelay);
    }

    @Override
    public void bindData(Object obj) {
    }

    @Override
    public FloatContract.Controller createController() {
        // Returns null, so attach leaves controller null for this view.
        return null;
    }
}
