package com.tencent.reading.push.feedback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.tencent.reading.push.report.BossReporter;

import java.util.List;

/**
 * The choices of push feedback on the detail page, offered in a list dialog; the choice is
 * reported with the article id.
 */
public class DetailPushFeedbackView {

    public interface FeedbackSelectListener {
        void onFeedbackSelected();
    }

    public static void show(Context context, View anchor, final List<PushFeedbackConfig> configList,
                            final String articleId, final FeedbackSelectListener listener) {
        if (context == null || configList == null || configList.isEmpty()) {
            return;
        }
        String[] items = new String[configList.size()];
        for (int i = 0; i < items.length; i++) {
            PushFeedbackConfig config = configList.get(i);
            items[i] = config != null && config.text != null ? config.text : "";
        }
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PushFeedbackConfig config = configList.get(which);
                        BossReporter.reportEvent("" + articleId, "" + (config != null ? config.id : null), "boss_push_feedback_select");
                        if (listener != null) {
                            listener.onFeedbackSelected();
                        }
                    }
                })
                .show();
    }
}
