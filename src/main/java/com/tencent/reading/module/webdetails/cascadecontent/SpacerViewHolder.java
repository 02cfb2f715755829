package com.tencent.reading.module.webdetails.cascadecontent;

import android.view.View;

/**
 * Holder for the spacer row of SpacerAdapter; the row is a plain view with nothing to bind.
 */
public class SpacerViewHolder extends BaseCascadeViewHolder {

    public SpacerViewHolder(View itemView) {
        super(itemView);
    }
}
