/*
 * Declares the contracts between skin-download presenters and the screens they drive. Presenter is
 * told to start, pause or cancel, and receives completion, failure, error and network-change
 * callbacks. View and View2 hand back the host activity and network state, and show loading,
 * progress, errors, messages and toasts. View binds to Presenter, while View2 accepts any
 * presenter type, and SkinView lets a class written against getHostActivity serve as a View2.
 */
package com.tencent.reading.skin;

import android.app.Activity;

import com.tencent.reading.utils.mvp.BasePresenter;
import com.tencent.reading.utils.mvp.BaseView;
import com.tencent.thinker.framework.base.download.filedownload.listener.FileDownloadListener;
import com.tencent.thinker.framework.base.download.filedownload.connection.DownloadNetworkState;

public interface SkinContract {

    public interface Presenter extends BasePresenter {
        void cancel();

        void onDownloadComplete(FileDownloadListener downloadInfo);

        void onDownloadFailed(FileDownloadListener downloadInfo, String errorCode);

        void onError(String info);

        void onNetworkChanged(boolean isRetry);

        void pause();

        void start();

        void start2();
    }

    public interface View extends BaseView<Presenter> {
        Activity getHostActivity();

        DownloadNetworkState.NetworkState getNetworkState();

        void hideLoading();

        void showError(String message);

        void showLoading();

        void showMessage(String message);

        void showProgress(int progress);

        void showToast(String progress, String countText);
    }

    /**
     * The view a SkinPreviewPresenter drives: it is handed the presenter, gives the activity to
     * download in and the listener to register for network changes, and shows the progress.
     */
    public interface View2 extends BaseView<Object> {
        Activity getActivity4();

        DownloadNetworkState.NetworkState getNetworkState();

        void hideLoading();

        void showError(String message);

        void showLoading();

        void showMessage(String message);

        void showProgress(int progress);

        void showToast(String text, String name);
    }

    /**
     * A View2 that names its activity the host activity.
     */
    public interface SkinView extends View2 {
        Activity getHostActivity();

        /**
         * SkinView implementers supply only getHostActivity; getActivity4 returns that same
         * activity.
         */
        @Override
        default Activity getActivity4() {
            return getHostActivity();
        }
    }
}
