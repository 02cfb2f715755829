package com.tencent.reading.module.webdetails.presenter.callback;

import com.tencent.reading.module.webdetails.presenter.DetailResult;

/**
 * Told how a detail load goes. Codes: 3 success, 4 failure.
 */
public interface DetailCallback {
    void showLoading();

    void onAlreadyLoading();

    void onSuccess(int code, DetailResult result);

    void onFailure(int code, DetailResult result);
}
