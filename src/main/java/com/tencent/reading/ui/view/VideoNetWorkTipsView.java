package com.tencent.reading.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.VideoFormatSize;
import com.tencent.renews.network.http.common.NetStatusReceiver;

import java.util.List;
import java.util.Locale;

/**
 * Over a video off Wi-Fi: tells how much data playing it takes, with "play" and "cancel". Once the
 * user chose to play on mobile data, no video asks again until the app restarts.
 */
public class VideoNetWorkTipsView extends LinearLayout {

    public interface OnNetWorkClickListener {
        void onCancel();

        void onRetry();
    }

    public interface OnShownListener {
        void onShown();
    }

    /** The user agreed to play on mobile data. */
    private static boolean sClicked;

    private final TextView tipsText;
    private OnNetWorkClickListener clickListener;
    private OnShownListener shownListener;

    public VideoNetWorkTipsView(Context context) {
        this(context, null);
    }

    public VideoNetWorkTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        tipsText = new TextView(context);
        tipsText.setGravity(Gravity.CENTER);
        addView(tipsText);

        TextView play = new TextView(context);
        play.setText("继续播放");
        play.setGravity(Gravity.CENTER);
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setClicked();
                setVisibility(GONE);
                if (clickListener != null) {
                    clickListener.onRetry();
                }
            }
        });
        addView(play);

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (clickListener != null) {
                    clickListener.onCancel();
                }
            }
        });
        addView(cancel);
        setTipsSize(null);
    }

    public VideoNetWorkTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /** True while on a mobile network and the user hasn't yet chosen to play on it. */
    public static boolean isTipsNeeded() {
        return !sClicked && NetStatusReceiver.isNetworkAvailable() && !NetStatusReceiver.isWifi();
    }

    public static boolean needShowTips() {
        return isTipsNeeded();
    }

    public static boolean shouldShowTips() {
        return isTipsNeeded();
    }

    public static boolean shouldShowNetTips() {
        return isTipsNeeded();
    }

    /** The user chose to play on mobile data: no more tips until the app restarts. */
    public static void setClicked() {
        sClicked = true;
    }

    public static boolean isWifiNetwork() {
        return NetStatusReceiver.isWifi();
    }

    /**
     * The video the tips are for, with its formats; the first format with a size gives the data
     * it takes.
     */
    public void setData(Item item, List<VideoFormatSize> formats) {
        String size = null;
        if (formats != null) {
            for (VideoFormatSize format : formats) {
                if (format != null && !TextUtils.isEmpty(format.getFs())) {
                    size = format.getFs();
                    break;
                }
            }
        }
        setTipsSize(size);
    }

    private void setTipsSize(String bytes) {
        long size = 0;
        try {
            size = bytes == null ? 0 : Long.parseLong(bytes.trim());
        } catch (NumberFormatException e) {
            size = 0;
        }
        if (size > 0) {
            tipsText.setText(String.format(Locale.CHINA, "正在使用非Wi-Fi网络，播放将消耗%.1fM流量", size / 1024f / 1024f));
        } else {
            tipsText.setText("正在使用非Wi-Fi网络，播放将消耗流量");
        }
    }

    public void setOnClickNetWorkViewListener(OnNetWorkClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnShownListener(OnShownListener listener) {
        this.shownListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        boolean wasShown = getVisibility() == VISIBLE;
        super.setVisibility(visibility);
        if (visibility == VISIBLE && !wasShown && shownListener != null) {
            shownListener.onShown();
        }
    }
}
