package com.tencent.reading.kkvideo.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.reading.kkvideo.report.KkVideoReporter;

/**
 * The Kuaishou card under the video of a Kuaishou detail page; it is reported when scrolled into
 * sight.
 */
public class VideoDetailKuaiShouView extends FrameLayout {

    public VideoDetailKuaiShouView(Context context) {
        super(context);
    }

    public VideoDetailKuaiShouView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onExposed() {
        KkVideoReporter.reportExposure("kuaishouCard");
    }
}
