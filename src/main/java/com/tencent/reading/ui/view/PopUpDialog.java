package com.tencent.reading.ui.view;

import android.content.Context;

public class PopUpDialog extends android.app.Dialog {
    public PopUpDialog(Context context) {
        super(context);
    }
}
