/*
 * Dialog offering to open an external app. The open button launches the launcher activity named in
 * the ComponentName in a new task and then dismisses, and the cancel button just dismisses. init
 * sets the content and finds the views before wiring listeners, since the listeners attach to
 * those views. applyTheme only colors the views and must be called separately.
 */
package com.tencent.reading.ui.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;

public class RssWXDialog extends Dialog {
    private Context context;
    private LinearLayout rootLayout;
    private TextView p1l2Text;
    private TextView p1l3Text;
    private TextView openWeChatButton;
    private TextView cancelButton;
    private ThemeManager themeManager;

    public RssWXDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.themeManager = ThemeManager.getInstance();
        initViews();
        initListeners();
    }

    private void initViews() {
        setContentView(R.layout.layout_rss_wxdialog);
        // The dialog window's enter and exit animations come from the rssWxDialogWindowAnim style.
        getWindow().setWindowAnimations(R.style.rssWxDialogWindowAnim);
        this.rootLayout = (LinearLayout) findViewById(R.id.layout_root);
        this.p1l2Text = (TextView) findViewById(R.id.p1l2);
        this.p1l3Text = (TextView) findViewById(R.id.p1l3);
        this.openWeChatButton = (TextView) findViewById(R.id.p2);
        this.cancelButton = (TextView) findViewById(R.id.p3);
    }

    private void initListeners() {
        this.openWeChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The MAIN action, LAUNCHER category and explicit component together match a
                    // home-screen launch. NEW_TASK is added because the stored context need not be
                    // an activity.
                    Intent intent = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction("android.intent.action.MAIN");
                    intent.addCategory("android.intent.category.LAUNCHER");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    RssWXDialog.this.context.startActivity(intent);
                    RssWXDialog.this.dismiss();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    RssWXDialog.this.dismiss();
                    TipsToaster.getInstance().showDefault("打开微信失败或未安装微信");
                }
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RssWXDialog.this.dismiss();
            }
        });
    }

    /**
     * Not called from init, so the layout's own colors apply until a caller invokes it. The same
     * color resource is used for both buttons.
     */
    public void applyTheme() {
        this.themeManager.applyBackground(this.context, this.rootLayout, R.drawable.rss_wx_dlg_bg);
        this.p1l2Text.setTextColor(this.context.getResources().getColor(R.color.rss_wx_dlg_p1l2_text));
        this.p1l3Text.setTextColor(this.context.getResources().getColor(R.color.rss_wx_dlg_p1l3_text));
        this.openWeChatButton.setTextColor(this.context.getResources().getColor(R.color.rss_wx_dlg_p2_text));
        this.cancelButton.setTextColor(this.context.getResources().getColor(R.color.rss_wx_dlg_p2_text));
    }
}
