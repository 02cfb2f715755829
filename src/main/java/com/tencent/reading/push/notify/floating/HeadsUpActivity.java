package com.tencent.reading.push.notify.floating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.push.bridge.ImageLoader;
import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.notify.NotifyEventHub;
import com.tencent.reading.push.notify.NotifyLayoutConfig;
import com.tencent.reading.push.notify.VisualNotifyManager;
import com.tencent.reading.push.notify.data.VisualNotifyData;

/**
 * Shows a push as a heads-up card at the top of the screen for a few seconds; a tap opens it,
 * the close button or the time-out dismisses it.
 */
public class HeadsUpActivity extends Activity {

    private static final String EXTRA_DATA = "heads_up_data";
    private static final String EXTRA_PIC = "heads_up_pic";

    /** The intent of the data is transient, so the showing card keeps it here. */
    private static VisualNotifyData pending;

    private VisualNotifyData data;

    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    public static void show(VisualNotifyData data, String picUrl) {
        if (data == null) {
            return;
        }
        pending = data;
        Context context = PushBridge.getHostApplication();
        Intent intent = new Intent(context, HeadsUpActivity.class);
        intent.putExtra(EXTRA_DATA, data);
        intent.putExtra(EXTRA_PIC, picUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (VisualNotifyData) getIntent().getSerializableExtra(EXTRA_DATA);
        if (data == null) {
            finish();
            return;
        }
        if (pending != null && pending.mNotifyID == data.mNotifyID) {
            data.mPendingIntent = pending.mPendingIntent;
        }
        if (VisualNotifyManager.getInstance().getContext() == null) {
            VisualNotifyManager.getInstance().init(getApplicationContext());
        }
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        setContentView(NotifyLayoutConfig.floatLayout);

        ((TextView) findViewById(NotifyLayoutConfig.headTextId)).setText(NotifyLayoutConfig.appName);
        ((TextView) findViewById(NotifyLayoutConfig.titleId)).setText(data.mTitle);
        ((TextView) findViewById(NotifyLayoutConfig.contentId)).setText(data.mContent);
        final ImageView image = (ImageView) findViewById(NotifyLayoutConfig.imageId);
        String picUrl = getIntent().getStringExtra(EXTRA_PIC);
        if (!TextUtils.isEmpty(picUrl)) {
            ImageLoader.loadImage(picUrl, "", ImageLoader.ImageType.SMALL_IMAGE, new ImageLoader.Callback() {
                @Override
                public void onLoadComplete(String url, Object received, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        image.setImageBitmap(loadedImage);
                    }
                }

                @Override
                public void onLoadFailed(String url, Object received, Bitmap failedImage) {
                }
            });
        }
        findViewById(NotifyLayoutConfig.containerId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotifyEventHub.NotifyEventCallback listener = NotifyEventHub.getListener();
                if (listener != null) {
                    listener.onFloatNotifyClicked();
                }
                VisualNotifyManager.getInstance().openNotification(data, data.newsId);
                finish();
            }
        });
        findViewById(NotifyLayoutConfig.closeBtnId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        PushBridge.postDelayed(dismissTask, NotifyLayoutConfig.displayDurationMs);
        NotifyEventHub.NotifyEventCallback listener = NotifyEventHub.getListener();
        if (listener != null) {
            listener.onFloatNotifyShown();
        }
    }

    @Override
    protected void onDestroy() {
        PushBridge.removeCallbacks(dismissTask);
        if (pending != null && data != null && pending.mNotifyID == data.mNotifyID) {
            pending = null;
        }
        super.onDestroy();
    }
}
