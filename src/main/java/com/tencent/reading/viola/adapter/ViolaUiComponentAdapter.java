package com.tencent.reading.viola.adapter;

import android.content.Context;

import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.viola.adapter.IComponentAdapter;

/**
 * Gives Viola pages the app's own UI pieces: its toast.
 */
public class ViolaUiComponentAdapter implements IComponentAdapter {

    @Override
    public void showToast(Context context, String text) {
        TipsToaster.getInstance().showText(text);
    }
}
