package com.tencent.reading.ui.view;

import android.content.Context;

public class DislikePopUpDialog extends android.app.Dialog {
    public DislikePopUpDialog(Context context) {
        super(context);
    }
}
