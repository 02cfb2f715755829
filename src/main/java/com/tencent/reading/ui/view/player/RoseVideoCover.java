package com.tencent.reading.ui.view.player;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.tencent.reading.ui.LiveVideoActivity;
import com.tencent.reading.utils.PlayerSupport;

/**
 * The cover of a rose (live broadcast) video in the list.
 */
public class RoseVideoCover extends CoverView {

    /** Told of what happens to the broadcast: its type and a text for it. */
    public interface RoseCoverCallback {
        void onCoverEvent(int type, String text);
    }

    public RoseVideoCover(Context context) {
        super(context);
    }

    public RoseVideoCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoseVideoCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A broadcast does not play inside the list: it opens on the live video page. The callback hears
     * type 0 with a text when the phone cannot play live video, else type 1 with the program id once
     * the page is opened, so the list player can let go.
     */
    public void playRoseVideo(String progid, String itemId, String channelId, boolean isLive,
                              RoseCoverCallback callback) {
        if (isLive && !PlayerSupport.isLiveSupported()) {
            if (callback != null) {
                callback.onCoverEvent(0,
                        "\u62b1\u6b49\uff0c\u60a8\u7684\u624b\u673a\u6682\u4e0d\u652f\u6301\n\u64ad\u653e\u8be5\u76f4\u64ad\u89c6\u9891");
            }
            return;
        }
        Intent intent = new Intent(getContext(), LiveVideoActivity.class);
        intent.putExtra("is_play_live", isLive);
        intent.putExtra("com.tencent.reading.play_video", progid);
        intent.putExtra("news_id", itemId);
        intent.putExtra("com.tencent_news_detail_chlid", channelId);
        intent.putExtra("com.tencent.reading.play.video.copyright", true);
        getContext().startActivity(intent);
        if (callback != null) {
            callback.onCoverEvent(1, progid);
        }
    }
}
