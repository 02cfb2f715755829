package com.tencent.reading.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import com.tencent.reading.kkvideo.detail.comment.MobileNetworkPlayPrefs;
import com.tencent.readingplus.R;

/**
 * The mobile network tip of the small-video (bixin) pages: it asks before playing on mobile
 * data; playing on goes through MobileNetworkPlayPrefs, which remembers the choice for a day.
 */
public class VideoBixinNetWorkTipsView extends android.widget.FrameLayout {

    public static void show(Context context, final MobileNetworkPlayPrefs.PlayCallback callback) {
        if (callback == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(R.string.bixin_network_tips_message)
                .setPositiveButton(R.string.bixin_network_tips_play, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VideoNetWorkTipsView.setClicked();
                        MobileNetworkPlayPrefs.startNetworkPlay(callback, "");
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.stopPlay();
                    }
                })
                .show();
    }

    public VideoBixinNetWorkTipsView(Context context) {
        super(context);
    }

    public VideoBixinNetWorkTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoBixinNetWorkTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
