package com.tencent.reading.dislike;

import android.content.Context;

public class ReportDialog extends android.app.Dialog {
    public ReportDialog(Context context) {
        super(context);
    }
}
