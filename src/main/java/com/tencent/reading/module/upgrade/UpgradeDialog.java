package com.tencent.reading.module.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * The upgrade dialog. The button and the picture start the upgrade; the close button postpones it.
 * A forced upgrade can't be closed or cancelled.
 */
public class UpgradeDialog extends Dialog implements UpgradeDialogContract, UpgradeDialogContract.UpgradeDialogView {

    private final com.tencent.reading.module.upgrade.UpgradeDialogView contentView;
    private UpgradeDialogListener listener;
    private boolean forceUpgrade;

    public UpgradeDialog(Context context, int themeResId) {
        super(context, themeResId);
        contentView = new com.tencent.reading.module.upgrade.UpgradeDialogView(context);
        setContentView(contentView);
        contentView.setOnClickWidgetListener(new com.tencent.reading.module.upgrade.UpgradeDialogView.OnClickWidgetListener() {
            @Override
            public void onTouchClick() {
                upgrade();
            }

            @Override
            public void onCloseClick() {
                if (listener != null) {
                    listener.onUpgradeLater();
                }
                dismiss();
            }

            @Override
            public void onButtonClick() {
                upgrade();
            }
        });
    }

    /**
     * A forced upgrade keeps the dialog up while the package downloads.
     */
    private void upgrade() {
        if (listener != null) {
            listener.onUpgradeClick();
        }
        if (!forceUpgrade) {
            dismiss();
        }
    }

    @Override
    public void setPresenter(UpgradeDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVersionInfo(String title, String newContent, String message) {
        contentView.setTextData(title, newContent, message);
    }

    @Override
    public void setForceUpgrade(boolean force, String forceTips) {
        this.forceUpgrade = force;
        setCancelable(!force);
        setCanceledOnTouchOutside(!force);
        contentView.setForceTitle(force ? forceTips : null);
        if (contentView.getClose() != null) {
            contentView.getClose().setVisibility(force ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void updateButton(String text, int progress) {
        contentView.setUpgradeBtnData(TextUtils.isEmpty(text) ? "" : text, progress);
    }
}
