/*
 * Shows a centered dialog with a skin preview image and a progress button that starts the skin
 * download and shows its status. The static show() packs a SkinInfo into arguments, and
 * onActivityCreated builds a SkinPreviewPresenter over them, binds the views, then calls start2,
 * which loads the preview image. The dialog is also the presenter's download listener and network
 * listener: progress callbacks update the button, and a restored network restarts the download
 * through the presenter. onDetach cancels the download and then pauses the presenter.
 */
package com.tencent.reading.skin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.job.image.ImageJob;
import com.tencent.reading.module.home.main.skin.SkinInfo;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.TextProgressBar;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ViewUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.base.BaseDialogFragment;
import com.tencent.thinker.framework.base.download.filedownload.listener.FileDownloadListener;
import com.tencent.thinker.framework.base.download.filedownload.connection.DownloadNetworkState;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

public class SkinPreviewDialog extends BaseDialogFragment
        implements SkinContract.View2
        , FileDownloadListener
        , DownloadNetworkState.NetworkListener {
    /**
     * Progress button whose text, progress and background follow the download status; stays null
     * until initViews runs, which onProgress and hideLoading guard against.
     */
    private TextProgressBar changeButton;
    /**
     * Set twice on creation: the SkinPreviewPresenter constructor calls setPresenter, which binds
     * itself here, and onActivityCreated then assigns the same instance.
     */
    private SkinContract.Presenter presenter;
    private ImageLoaderView previewImage;
    private View closeButton;

    /**
     * Resolved once when the class loads, so the Application instance must already have resources
     * available by then.
     */
    private static final int horizontalMargin = Application.getInstance().getResources()
            .getDimensionPixelSize(R.dimen.ds80);

    @Override
    public void setPresenter(Object presenter) {
        bindPresenter((SkinContract.Presenter) presenter);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog pd = new Dialog(getActivity(), R.style.Theme_FullWidth_NoTitleBar_Dialog);
        // Touching outside does not cancel; the close button is the way out, and it also sends the
        // close report.
        pd.setCanceledOnTouchOutside(false);
        pd.setContentView(R.layout.dialog_skin_preview);
        pd.getWindow().setBackgroundDrawableResource(R.drawable.skin_preview_bg);
        // Starts as wrap-content; onStart later replaces the width with a screen-based value and
        // keeps the height.
        pd.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pd.getWindow().setGravity(Gravity.CENTER);

        return pd;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            display.getMetrics(mDisplayMetrics);
            int fullWidth = mDisplayMetrics.widthPixels;
            // Leaves horizontalMargin of free width, for example a 1080 px screen with a 120 px
            // margin gives 960; if the margin is not smaller than the screen, the full width is
            // kept.
            fullWidth = ((fullWidth - horizontalMargin) > 0) ? fullWidth - horizontalMargin : fullWidth;
            getDialog().getWindow().setLayout(fullWidth, getDialog().getWindow().getAttributes().height);
        } catch (Exception e) {
        }
    }

    public static SkinPreviewDialog newInstance(Bundle args) {
        SkinPreviewDialog fragment = new SkinPreviewDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new SkinPreviewPresenter(this, getArguments());
        initViews(getDialog());
        setupClickListeners();
        // Must follow initViews, because start2 reads the arguments and calls showError, which
        // loads into previewImage.
        presenter.start2();
    }

    private void initViews(Dialog dialog) {
        closeButton = dialog.findViewById(R.id.skin_preview_close);
        previewImage = (ImageLoaderView) dialog.findViewById(R.id.iv_skin_preview_src);
        // Sizes the image to the screen width minus three margins, at 1.5 times that width in
        // height.
        adjustImageSize(previewImage, 1.5f, horizontalMargin, horizontalMargin, horizontalMargin);
        // Shows a bundled logo until showError replaces it with the preview URL.
        previewImage.imageJob(new ImageJob(BitmapLoader.getResourceUri(R.drawable.default_big_logo), BitmapLoader.getDefaultOptions())).scaleType(ScaleType.FIT_CENTER);
        changeButton = (TextProgressBar) dialog.findViewById(R.id.tv_skin_change_btn);
        changeButton.setTextColor(getResources().getColor(R.color.skin_change_btn_txt_color));
        changeButton.setText(Application.getInstance().getResources().getString(R.string.skin_download_start_txt));
        changeButton.setTextSize(DisplayUtils.dpToPx(17));
    }

    /**
     * Width is screen width minus the three margins and height is imageScale times that width, for
     * example 1080 minus 3 times 120 gives 720 wide and 1080 high at 1.5. Returns false only for a
     * null view or a non-positive scale; it still returns true when the params are not
     * RelativeLayout params and nothing is changed.
     */
    public static boolean adjustImageSize(View imageView, float imageScale, int leftMargin, int horiziontalMargin, int rightMargin) {
        if (null == imageView || imageScale <= 0.0f) {
            return false;
        }
        int fullWidth = DisplayUtils.getScreenWidth();
        fullWidth = fullWidth - leftMargin - horiziontalMargin - rightMargin;
        int fullHeight = (int) (imageScale * fullWidth);

        if (imageView.getLayoutParams() != null) {
            if (imageView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.width = fullWidth;
                layoutParams.height = fullHeight;
                imageView.setLayoutParams(layoutParams);
            }
        }
        return true;
    }

    private void setupClickListeners() {
        int paddingSarch = DisplayUtils.dpToPx(20);
        ViewUtils.setPadding(closeButton, paddingSarch, paddingSarch, paddingSarch, paddingSarch);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // onError with this tag only sends the preview-close report in the presenter.
                presenter.onError("SkinPreviewDialogFragment");
            }
        });

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the download through the presenter's network check; the tag selects the
                // transform report, and this dialog receives the progress callbacks.
                presenter.onDownloadFailed(SkinPreviewDialog.this, "SkinPreviewDialogFragment");
            }
        });
    }

    public static void show(Context context, SkinInfo skinInfo) {
        // Non-Activity or null contexts show nothing and report nothing, since a fragment manager
        // is taken from the Activity.
        if (null != context && context instanceof Activity) {
            Bundle data = new Bundle();
            // These keys must match the ones SkinPreviewPresenter.readArguments reads back.
            data.putString("url", skinInfo.themePreviewUrl);
            data.putLong("id", skinInfo.id);
            data.putString("dlUrl", skinInfo.themeDownloadUrl);
            data.putString("skinName", skinInfo.title);
            data.putString("skinVersion", skinInfo.subVersion);
            data.putString("skin_md5", skinInfo.themeDownloadMD5);
            data.putString("chlid", skinInfo.chlid);
            data.putString("skin_new_tips_url", skinInfo.newTipsUrl);
            SkinPreviewDialog dialog = SkinPreviewDialog.newInstance(data);
            // State loss is allowed, so the dialog can be shown even after the Activity saved its
            // state.
            dialog.showAllowingStateLoss(((Activity) context).getFragmentManager(), "SkinPreviewDialogFragment");
            ReportHelper.reportSkinPreviewExposure(skinInfo);
        }
    }

    @Override
    public void onProgress(String attachedFileKey, int status, int progress, String errMsg) {
        // Download callbacks can arrive before initViews has bound the button.
        if (null == changeButton) {
            return;
        }
        updateProgressState(status, errMsg, progress);
    }

    private void updateProgressState(int status, String errMsg, int progress) {
        switch (status) {
            // 770 and 776 keep the reported progress and show a fixed resume label.
            case 770:
                changeButton.setProgress(progress);
                changeButton.setText("继续");
                break;
            case 772:
                // 772 fills the bar, disables the button and calls presenter.start, which checks
                // storage permission and applies the skin.
                changeButton.setProgress(100);
                changeButton.setText(Application.getInstance().getResources().getString(R.string.skin_download_complete_txt));
                changeButton.setEnabled(false);
                presenter.start();
                break;
            case 769:
                // 769 resets the button to its initial start state.
                changeButton.setProgress(0);
                changeButton.setText(Application.getInstance().getResources().getString(R.string.skin_download_start_txt));
                break;
            case 776:
                changeButton.setProgress(progress);
                changeButton.setText("继续");
                break;
            case 774:
                changeButton.setProgress(progress);
                changeButton.setText(Application.getInstance().getResources().getString(R.string.skin_download_progress_txt));
                break;
            // Any other status leaves the button unchanged.
            default:
                break;
        }
    }

    @Override
    public void onNetworkChanged(boolean available) {
        // The presenter receives the inverse, so a lost network sets its pending no-network toast
        // flag and a restored one clears it.
        presenter.onNetworkChanged(!available);
        if (available) {
            // On a restored network the download is retried directly through downloadInternal,
            // bypassing the WiFi check of the button path.
            presenter.onDownloadComplete(this);
        }
    }


    @Override
    public Activity getActivity4() {
        return getActivity();
    }

    @Override
    public void showError(String url) {
        // Called from readArguments with the preview URL to replace the placeholder image.
        previewImage.loadUrl(url).clearTarget();
    }

    @Override
    public void showProgress(int status) {
        // Only 772 is handled, switching to the completed text and selected background; other
        // statuses are ignored.
        switch (status) {
            case 772:
                changeButton.setText(Application.getInstance().getResources().getString(R.string.skin_download_complete_txt));
                changeButton.setBackgroundResource(R.drawable.skin_change_btn_selected);
                break;
            default:
                break;
        }
    }

    @Override
    public void showToast(String toastString, String skinName) {
        // Called from the presenter after the skin loads successfully: records the skin change for
        // the channel, closes the dialog, and closes the hosting SkinActivity too.
        ChannelsDatasManager.getInstance().updateSkin(toastString, skinName);
        dismiss();
        if (getActivity() != null && getActivity() instanceof SkinActivity) {
            ((SkinActivity) getActivity()).quitActivity();
        }
    }

    @Override
    public void hideLoading() {
        if (null == changeButton) {
            return;
        }
        // Used after a failed MD5 check or a failed skin load, so the user can try again.
        changeButton.setProgress(0);
        changeButton.setText(Application.getInstance().getResources().getString(R.string.skin_download_start_txt));
        changeButton.setBackgroundResource(R.drawable.skin_change_btn_selector);
    }

    @Override
    public void showLoading() {
        // Called when storage permission is denied; it just closes the dialog.
        dismiss();
    }

    @Override
    public void showMessage(String msgUrl) {

    }

    public void bindPresenter(SkinContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDetach() {
        // The download is cancelled before the fragment detaches; pause runs after, clearing the
        // presenter's activity so a later start does nothing.
        if (null != this.presenter) {
            this.presenter.cancel();
        }
        super.onDetach();
        if (null != this.presenter) {
            this.presenter.pause();
        }
    }


    @Override
    public DownloadNetworkState.NetworkListener getNetworkState() {
        // Lets the presenter register this dialog for network changes through initNetworkListener.
        return this;
    }
}
