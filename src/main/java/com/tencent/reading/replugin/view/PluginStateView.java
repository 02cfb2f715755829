package com.tencent.reading.replugin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.readingplus.R;

/**
 * Shown in place of a plugin's view while it downloads or after it failed: a spinner with a
 * label, or an error label with a retry button.
 */
public class PluginStateView extends LinearLayout {

    public interface ActionListener {
        void onClickDownload();

        void onClickClearSpace();

        void onClickRetry(int retryCount);
    }

    private ProgressBar progress;
    private TextView label;
    private Button retry;
    private ActionListener actionListener;
    private int retryCount;

    public PluginStateView(Context context) {
        super(context);
        init(context);
    }

    public PluginStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        retry = new Button(context);
        retry.setText(R.string.plugin_state_retry);
        retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryCount++;
                showDownloading();
                if (actionListener != null) {
                    actionListener.onClickRetry(retryCount);
                }
            }
        });
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(retry, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        showDownloading();
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void showDownloading() {
        progress.setVisibility(VISIBLE);
        label.setText(R.string.plugin_state_loading);
        retry.setVisibility(GONE);
    }

    public void showError() {
        progress.setVisibility(GONE);
        label.setText(R.string.plugin_state_error);
        retry.setVisibility(VISIBLE);
    }

    public int getRetryCount() {
        return retryCount;
    }
}
