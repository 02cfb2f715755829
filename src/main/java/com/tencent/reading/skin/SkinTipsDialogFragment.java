/*
 * Shows a centered skin-recommendation dialog that lets the user download and apply a skin.
 * showTips packs a SkinInfo into fragment arguments, and onActivityCreated builds a
 * SkinPreviewPresenter from them, finds the views, binds the clicks and only then calls start2.
 * The presenter answers through the SkinView methods: showMessage loads the preview image,
 * download progress redraws the TextProgressBar, showLoading dismisses the dialog, and showToast
 * switches the channel and notifies the SkinTipsListener. The fragment is also its own
 * network-state listener, and onDetach cancels and then pauses the presenter.
 */
package com.tencent.reading.skin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tencent.reading.module.home.main.skin.SkinInfo;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.TextProgressBar;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ViewUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.base.BaseDialogFragment;
import com.tencent.thinker.framework.base.download.filedownload.connection.DownloadNetworkState;
import com.tencent.thinker.framework.base.download.filedownload.listener.DownloadProgressListener;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

/**
 * 推荐皮肤弹窗
 */
public class SkinTipsDialogFragment extends BaseDialogFragment implements SkinContract.SkinView, DownloadProgressListener, DownloadNetworkState.StateListener {

    /**
     * Null until onActivityCreated, which always replaces any presenter passed in through
     * setPresenter or setSkinPresenter, so onDetach has to check for null.
     */
    private SkinContract.Presenter presenter;


    /**
     * These views are found in initViews. hideLoading and onDownloadProgress return early while
     * downloadButton is still null.
     */
    private View closeButton;
    private ImageLoaderView previewImage;
    private TextProgressBar downloadButton;
    /**
     * Set only by newInstance and not stored in the arguments, so a fragment the system recreates
     * has no listener; showToast checks for that.
     */
    private SkinTipsListener listener;

    @Override
    public void setPresenter(Object presenter) {
        setSkinPresenter((SkinContract.Presenter) presenter);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_FullWidth_NoTitleBar_Dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_skin_recommend_tips);
        Window window = dialog.getWindow();
        // The transparent window background and wrap-content size leave only the layout's own
        // content visible, centered on the screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        return dialog;
    }

    public static SkinTipsDialogFragment newInstance(Bundle bundle, SkinTipsListener listener) {
        SkinTipsDialogFragment skinTipsDialogFragment = new SkinTipsDialogFragment();
        skinTipsDialogFragment.listener = listener;
        skinTipsDialogFragment.setArguments(bundle);
        return skinTipsDialogFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is built here because the dialog and its arguments exist by now. Views are
        // found and listeners bound before presenter.start2(), so anything it triggers can already
        // reach them.
        presenter = new SkinPreviewPresenter(this,getArguments());
        Dialog dialog = getDialog();
        initViews(dialog);
        bindListeners();
        presenter.start2();
    }

    private void initViews(Dialog dialog) {
        closeButton = dialog.findViewById(R.id.skin_tips_close);// 关闭按钮
        previewImage = (ImageLoaderView) dialog.findViewById(R.id.iv_skin_tips_src);//预览头图
        previewImage.scaleType(ScaleType.FIT_CENTER);
        downloadButton = (TextProgressBar) dialog.findViewById(R.id.tv_skin_change_btn);
        downloadButton.setTextColor(getResources().getColor(R.color.skin_change_btn_txt_color));
        downloadButton.setText(Application.getInstance().getResources().getString(R.string.skin_download_start_txt));
        downloadButton.setTextSize(DisplayUtils.dpToPx(16));
    }

    private void bindListeners() {
        // 扩大一下关闭按钮的热区
        final int scrollButtonPaddingTopBottom = DisplayUtils.dpToPx(10);
        ViewUtils.expandTouchArea(closeButton,scrollButtonPaddingTopBottom, scrollButtonPaddingTopBottom, scrollButtonPaddingTopBottom, scrollButtonPaddingTopBottom);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then reports to presenter.onError with this class name as the
                // tag.
                dismiss();
                presenter.onError("SkinTipsDialogFragment");
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This handler does not dismiss the dialog. The presenter gets the fragment itself
                // plus the class-name tag, so it can send progress back here.
                presenter.onDownloadFailed(SkinTipsDialogFragment.this, "SkinTipsDialogFragment");
            }
        });



    }

    @Override
    public void showError(String getMessage) {
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void showProgress(int status) {
        // Only status 772 changes anything here, setting the complete text and the selected
        // background; every other status is ignored.
        if (status == 772) {
            downloadButton.setText(Application.getInstance().getResources().getString(R.string.skin_download_complete_txt));
            downloadButton.setBackgroundResource(R.drawable.skin_change_btn_selected);
        }
    }

    @Override
    public void showLoading() {
        dismiss();
    }

    @Override
    public void hideLoading() {
        if (null == downloadButton) {
            return;
        }
        downloadButton.setProgress(0);
        downloadButton.setText(Application.getInstance().getResources().getString(R.string.skin_download_start_txt));
        downloadButton.setBackgroundResource(R.drawable.skin_change_btn_selector);
    }

    @Override
    public void showToast(String mode, String msg) {
        // mode and msg are passed unchanged as switchChannel's two arguments, and the dialog is
        // dismissed before the listener's onComplete runs.
        ChannelsDatasManager.getInstance().switchChannel(mode, msg);
        dismiss();
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void showMessage(String extra) {
        previewImage.loadUrl(extra).clearTarget();
    }

    @Override
    public DownloadNetworkState.StateListener getNetworkState() {
        return this;
    }


    @Override
    public void onWifiStateChanged(boolean isWifi) {
        // The flag is inverted for the presenter. When isWifi is false, it sends
        // onNetworkChanged(true) and stops. When isWifi is true, it sends onNetworkChanged(false)
        // and then onDownloadComplete(this).
        presenter.onNetworkChanged(!isWifi);
        if (isWifi) {
            presenter.onDownloadComplete(this);
        }
    }


    @Override
    public void onDownloadProgress(String url, int status, int progress, String extra) {
        if (null == downloadButton) {
            return;
        }
        updateDownloadButton(status, extra, progress);

    }

    private void updateDownloadButton(int status, String extra, int progress) {
        // Status 774 shows the reported progress with the progress text. 772 fills the bar to 100,
        // shows the complete text, disables the button so it cannot be tapped again, and then
        // calls presenter.start(). Any status not listed leaves the button unchanged.
        switch (status) {
            case 774:
                downloadButton.setProgress(progress);
                downloadButton.setText(Application.getInstance().getResources().getString(R.string.skin_download_progress_txt));
                break;

            case 772:
                downloadButton.setProgress(100);
                downloadButton.setText(Application.getInstance().getResources().getString(R.string.skin_download_complete_txt));
                downloadButton.setEnabled(false);
                presenter.start();
                break;

            // 没有开始
            case 769:
                downloadButton.setProgress(0);
                downloadButton.setText(Application.getInstance().getResources().getString(R.string.skin_download_start_txt));
                break;

            // 下载暂停
            case 770:
            case 776:
                downloadButton.setProgress(progress);
                downloadButton.setText("继续");
                break;

            default:
                break;
        }
    }


    /**
     * 需要处理释放
     */
    @Override
    public void onDetach() {
        // cancel runs while the fragment is still attached and pause only after super.onDetach;
        // both are skipped when presenter is null.
        if (presenter != null) {
            presenter.cancel();
        }

        super.onDetach();

        if (presenter != null) {
            presenter.pause();
        }
    }

    public void setSkinPresenter(SkinContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     *
     * @param context
     * @param previewSkinInfo 要预览的皮肤信息
     * @param listener 更换皮肤成功的监听器
     */
    public static void showTips(Context context, SkinInfo previewSkinInfo, SkinTipsListener listener){
        // Does nothing unless context is an Activity, because the dialog is shown through its
        // platform FragmentManager. previewSkinInfo must be non-null.
        if (null != context && context instanceof Activity) {
            Bundle args = new Bundle();
            // These keys make up the bundle that SkinPreviewPresenter receives through
            // getArguments().
            args.putString("url", previewSkinInfo.themePreviewUrl);
            args.putLong("id",previewSkinInfo.id);
            args.putString("dlUrl",previewSkinInfo.themeDownloadUrl);
            args.putString("skinName",previewSkinInfo.title);
            args.putString("skinVersion",previewSkinInfo.subVersion);
            args.putString("skin_md5",previewSkinInfo.themeDownloadMD5);
            args.putString("chlid",previewSkinInfo.chlid);
            args.putString("skin_new_tips_url",previewSkinInfo.newTipsUrl);
            SkinTipsDialogFragment dialog = SkinTipsDialogFragment.newInstance(args,listener);
            dialog.show(((Activity) context).getFragmentManager(), "SkinTipsDialogFragment");
            ReportHelper.reportSkinTipsExposure(previewSkinInfo);
        }
    }

    /**
     * 更换皮肤成功监听器
     */
    public interface SkinTipsListener{
        /**
         * Called from showToast after the channel has been switched and the dialog dismissed.
         */
        void onComplete();
    }

}
