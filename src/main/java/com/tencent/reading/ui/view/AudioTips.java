/*
 * Shows a short toast-style tip with an icon and a message, always through one lazily created
 * AudioTips instance. showWarning2 builds the view with the warning icon via createTipsView and
 * passes it to the inherited showView, but only when DisplayUtils.canShowTips() allows it. The tip
 * view is inflated once and refilled on every call.
 */
package com.tencent.reading.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;

public class AudioTips extends TipsToaster {

    private AudioTips() {}

    /**
     * Lazy holder idiom: INSTANCE is built on the first call, when the JVM initializes
     * InstanceHolder.
     */
    public static AudioTips getInstance() {
        return InstanceHolder.INSTANCE;
    }

    protected synchronized View createTipsView(String text, int icon) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(Application.getInstance());
        // Inflated only on the first call; later calls reuse tipsView and only replace its
        // background, icon and text.
        if (tipsView == null) {
            tipsView = inflater.inflate(R.layout.audio_view_tips, null, true);
        }

        tipsLayout = view = tipsView.findViewById(R.id.view_tips_layout);
        view.setBackgroundResource(R.drawable.tips_audio_record_bg);
        ImageView tipsIcon = (ImageView) tipsView.findViewById(R.id.tips_icon);
        TextView tipsMsg = (TextView) tipsView.findViewById(R.id.tips_msg);
        tipsIcon.setImageResource(icon);
        tipsMsg.setText(text);
        return tipsView;
    }

    public void showWarning2(String msg) {
        if (DisplayUtils.canShowTips()) {
            showView(createTipsView(msg, R.drawable.audio_tips_warning), Toast.LENGTH_SHORT);
        }
    }

    private static class InstanceHolder {
        private static final AudioTips INSTANCE = new AudioTips();
    }

}
