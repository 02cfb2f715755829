package com.tencent.reading.kkvideo;

import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.ChannelItemAdapter;
import com.tencent.reading.rss.channels.view.ChannelVideoHorizonListView;

/**
 * Reports the videos of a video collection (专题) card as shown once the card is on screen.
 */
public class VideoZhuanTiReport {

    public static final VideoZhuanTiReport SHARED = new VideoZhuanTiReport();

    private VideoZhuanTiReport() {
    }

    public void displayReport(ChannelVideoHorizonListView listView, String channelId) {
        if (listView == null || listView.getAdapter() == null) {
            return;
        }
        ChannelItemAdapter adapter = listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object data = adapter.getItem(i);
            if (data instanceof Item) {
                KkVideoReporter.report(listView.getContext(), "boss_video_zhuanti_exposure",
                        "chlid", channelId, "id", ((Item) data).getId(), "position", String.valueOf(i));
            }
        }
    }
}
