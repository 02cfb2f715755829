package com.tencent.reading.module.upgrade;

/**
 * The interfaces between the upgrade dialog and its presenter; UpgradeDialog implements this, so
 * they are also named UpgradeDialog.UpgradeDialogListener and UpgradeDialog.UpgradeDialogView.
 */
public interface UpgradeDialogContract {

    /**
     * What the dialog's buttons ask of its presenter.
     */
    public interface UpgradeDialogListener {
        void onUpgradeClick();

        void onUpgradeLater();

        void loadVersion();
    }

    /**
     * What the presenter shows in the dialog.
     */
    public interface UpgradeDialogView {
        void setPresenter(UpgradeDialogListener listener);

        void setVersionInfo(String title, String newContent, String message);

        void setForceUpgrade(boolean force, String forceTips);

        void updateButton(String text, int progress);

        void show();

        void dismiss();
    }
}
