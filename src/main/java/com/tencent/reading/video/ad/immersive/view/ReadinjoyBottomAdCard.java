/*
 * Extends the regular immersive bottom card for ad videos, with its own layout and an
 * ImmersiveAdDownloadButton looked up from it. updateAdVisibility hides the media view when the
 * video plays in a web page. It shows the download button only when the video plays natively and
 * the overlay is enabled.
 */
package com.tencent.reading.video.ad.immersive.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.video.immersive.view.ReadinjoyBottomCard;
import com.tencent.readingplus.R;

public class ReadinjoyBottomAdCard extends ReadinjoyBottomCard {

    public ImmersiveAdDownloadButton adDownloadButton;

    public ReadinjoyBottomAdCard(Context context) {
        super(context);
    }

    public ReadinjoyBottomAdCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadinjoyBottomAdCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        super.initViews();
        adDownloadButton = findViewById(R.id.readinjoy_bottomcard_ad_progress);
        adDownloadButton.setProgressDrawable(R.drawable.progress_immersive_ad_video_download);
        // The bar starts full, the same fill the button shows when idle.
        adDownloadButton.setProgress(100);
    }

    public void updateAdVisibility(boolean playVideoInWeb, boolean isVideoEnableOverlay) {
        if (mediaView != null) {
            mediaView.setVisibility(playVideoInWeb ? GONE : VISIBLE);
        }

        // Example: playVideoInWeb false with overlay true shows the button; playVideoInWeb true
        // hides it whatever the overlay flag.
        boolean isNeed2ShowFloat = !playVideoInWeb && isVideoEnableOverlay;
        setDownLoadButtonVisible(isNeed2ShowFloat);
    }

    public void setDownLoadButtonVisible(boolean visible) {
        if (adDownloadButton != null) {
            adDownloadButton.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_readinjoy_ad_video_bottomcard;
    }
}
