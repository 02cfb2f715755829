package com.tencent.reading.ui.componment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.readingplus.R;

/**
 * Tells the user that the page is provided by a third party, with its disclaimer.
 */
public class CommonPrivacyDialog extends Dialog {
    private String title;
    private String desc;

    public CommonPrivacyDialog(Context context) {
        super(context);
    }

    public void setDisclaimer(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_privacy);
        TextView titleView = (TextView) findViewById(R.id.privacy_title);
        TextView descView = (TextView) findViewById(R.id.privacy_desc);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        }
        findViewById(R.id.privacy_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
