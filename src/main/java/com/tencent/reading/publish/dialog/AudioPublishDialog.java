package com.tencent.reading.publish.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.reading.publish.audio.AudioRecorder;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;

/**
 * Bottom dialog for a voice comment: hold the button to record, release to hand the clip to the
 * {@link PublishListener}, which publishes it. The data bundle (item under
 * "com.tencent.reading.write", channel under "com.tencent.reading.write.channel") is passed back
 * unchanged.
 */
public class AudioPublishDialog extends Dialog {

    /** Receives the recorded clip; publishing it is the listener's job. */
    public interface PublishListener {
        void onAudioRecorded(Bundle data, String audioPath, long durationMs);

        void onCancel();
    }

    private static final int REQUEST_RECORD_AUDIO = 0x4155;

    private final Bundle data;
    private final PublishListener publishListener;
    private final AudioRecorder recorder;
    private AudioRecorder.RecordCallback recordListener;
    private TextView button;

    /**
     * Opens the dialog, or returns null when context is not a live Activity or the microphone
     * permission is missing (it is then requested).
     */
    public static AudioPublishDialog show(Context context, Bundle data, PublishListener listener) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        Activity activity = (Activity) context;
        if (Build.VERSION.SDK_INT >= 23
                && activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            TipsToaster.getInstance().showWarning(activity.getString(R.string.audio_publish_no_permission));
            return null;
        }
        AudioPublishDialog dialog = new AudioPublishDialog(activity, data, listener);
        dialog.show();
        return dialog;
    }

    public AudioPublishDialog(Context context, Bundle data, PublishListener listener) {
        super(context);
        this.data = data == null ? new Bundle() : data;
        this.publishListener = listener;
        this.recorder = new AudioRecorder(context);
        recorder.setCallback(new AudioRecorder.RecordCallback() {
            @Override
            public void onRecordStart() {
                if (recordListener != null) {
                    recordListener.onRecordStart();
                }
            }

            @Override
            public void onRecordFinish(String path, long durationMs) {
                if (recordListener != null) {
                    recordListener.onRecordFinish(path, durationMs);
                }
                if (publishListener != null) {
                    publishListener.onAudioRecorded(AudioPublishDialog.this.data, path, durationMs);
                }
                dismiss();
            }

            @Override
            public void onRecordError(int errorCode) {
                if (recordListener != null) {
                    recordListener.onRecordError(errorCode);
                }
                if (errorCode == AudioRecorder.ERROR_TOO_SHORT) {
                    TipsToaster.getInstance().showWarning(getContext().getString(R.string.audio_publish_too_short));
                }
                resetButton();
            }
        });
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContent(context));
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface dialog) {
                recorder.cancel();
                if (publishListener != null) {
                    publishListener.onCancel();
                }
            }
        });
    }

    /** Also told about each recording (start, finish, error). */
    public void setRecordListener(AudioRecorder.RecordCallback listener) {
        this.recordListener = listener;
    }

    private View createContent(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (24 * density);
        root.setPadding(pad, pad, pad, pad);

        button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(24 * density);
        bg.setColor(0xFFF2F2F2);
        button.setBackground(bg);
        resetButton();
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        button.setText(R.string.audio_publish_release_to_send);
                        recorder.start();
                        return true;
                    case MotionEvent.ACTION_UP:
                        recorder.stop();
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        recorder.cancel();
                        resetButton();
                        return true;
                    default:
                        return true;
                }
            }
        });
        root.addView(button, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        return root;
    }

    private void resetButton() {
        if (button != null) {
            button.setText(R.string.audio_publish_hold_to_talk);
        }
    }

    @Override
    public void dismiss() {
        recorder.cancel();
        super.dismiss();
    }
}
