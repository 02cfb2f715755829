package com.tencent.reading.ui.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks the user to rate the app in the store: "rate" opens the app's store page, "later" closes.
 */
public class AppStoreDialog extends Dialog {

    public AppStoreDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        TextView message = new TextView(context);
        message.setText("喜欢这个应用吗？去应用商店给个好评吧");
        message.setGravity(Gravity.CENTER);
        root.addView(message);

        TextView rate = new TextView(context);
        rate.setText("去评分");
        rate.setGravity(Gravity.CENTER);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore();
                dismiss();
            }
        });
        root.addView(rate);

        TextView later = new TextView(context);
        later.setText("以后再说");
        later.setGravity(Gravity.CENTER);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(later);
        setContentView(root);
    }

    private void openStore() {
        Context context = getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
