package com.tencent.reading.module.webdetails.cascadecontent;

import android.view.View;

import com.tencent.reading.module.webdetails.cascadecontent.binder.CascadeBinder;

/**
 * View holder that carries the binder which created its view.
 */

public class CascadeViewHolder extends BaseCascadeViewHolder {

    /**
     * Null when the view type had no binder; such holders are skipped on bind.
     */
    public CascadeBinder binder;

    public CascadeViewHolder(View itemView, CascadeBinder viewBinder) {
        super(itemView);
        this.binder = viewBinder;
    }
}
