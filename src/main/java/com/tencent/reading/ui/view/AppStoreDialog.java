package com.tencent.reading.ui.view;

import android.content.Context;

public class AppStoreDialog extends android.app.Dialog {
    public AppStoreDialog(Context context) {
        super(context);
    }
}
