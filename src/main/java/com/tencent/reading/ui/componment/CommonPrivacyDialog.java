package com.tencent.reading.ui.componment;

import android.content.Context;

public class CommonPrivacyDialog extends android.app.Dialog {
    public CommonPrivacyDialog(Context context) {
        super(context);
    }
}
