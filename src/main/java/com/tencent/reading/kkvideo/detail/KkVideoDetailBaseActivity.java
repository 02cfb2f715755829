package com.tencent.reading.kkvideo.detail;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.ui.BaseActivity;

/**
 * The page of a video's detail: it hosts the detail fragment for the video it was opened with
 * and keeps the page's timing report. The playing state of the shared player is kept here for
 * the pages that come back to the list.
 */
public class KkVideoDetailBaseActivity extends BaseActivity {

    /** The channel a video detail page belongs to. */
    public static final String CHANNEL_ID = "kb_video_news";

    /** 1 while the detail page's player plays. */
    public static int isPlayingStatus;
    /** The id of the item the detail page's player plays. */
    public static String playingRssid;

    static final String EXTRA_ITEM = "com.tencent.reading.detail";
    static final String EXTRA_CHANNEL = "com.tencent_news_detail_chlid";
    static final String EXTRA_IS_COMMENT = "is_comment";
    static final String EXTRA_SCHEME_FROM = "scheme_from";
    static final String EXTRA_POSITION = "position";
    static final String EXTRA_OPEN_FROM = "activity_open_from";
    static final String EXTRA_IS_PLAYING = "is_playing_video";
    static final String EXTRA_ALGO = "video_tab_playing_item_algoinfo";
    static final String EXTRA_LOCATE_COMMENT = "need_location_comment";
    static final String EXTRA_ORIGIN_ARTICLE = "originalArticleId";

    /** Timestamps of the page's stages (keyed by stage) and whether this visit is sampled. */
    public static class ReportPageInfo {
        public boolean isSampled;
        private final SparseArray<Long> timestamps = new SparseArray<>();

        public void recordTimestamp(int stage, long time) {
            timestamps.put(stage, time);
        }

        public void reportTime(int stage, long time) {
            recordTimestamp(stage, time);
        }

        public long getTimestamp(int stage) {
            Long time = timestamps.get(stage);
            return time != null ? time : 0L;
        }
    }

    private final ReportPageInfo reportPageInfo = new ReportPageInfo();
    protected int contentId;

    /**
     * Opens the detail page of a video. isComment 1 opens at the comments; requestCode above -1
     * starts it for a result when the context is an activity.
     */
    public static void openKkVideoDetailActivity(Context context, Item item, String channelId, int isComment,
                                                 String schemeFrom, int position, String openFrom, int requestCode,
                                                 boolean isPlaying, String algoInfo, boolean needLocationComment,
                                                 String originArticleId) {
        if (context == null || item == null) {
            return;
        }
        Intent intent = new Intent(context, KkShortVideoDetailActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable(EXTRA_ITEM, item);
        extras.putString(EXTRA_CHANNEL, channelId);
        extras.putInt(EXTRA_IS_COMMENT, isComment);
        extras.putString(EXTRA_SCHEME_FROM, schemeFrom);
        extras.putInt(EXTRA_POSITION, position);
        extras.putString(EXTRA_OPEN_FROM, openFrom);
        extras.putBoolean(EXTRA_IS_PLAYING, isPlaying);
        extras.putString(EXTRA_ALGO, algoInfo);
        extras.putBoolean(EXTRA_LOCATE_COMMENT, needLocationComment);
        extras.putString(EXTRA_ORIGIN_ARTICLE, originArticleId);
        intent.putExtras(extras);
        if (requestCode > -1 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportPageInfo.recordTimestamp(0, System.currentTimeMillis());
        FrameLayout content = new FrameLayout(this);
        contentId = android.view.View.generateViewId();
        content.setId(contentId);
        setContentView(content);
    }

    public ReportPageInfo getReportPageInfo() {
        return reportPageInfo;
    }

    /** The device is a television: the page keeps the player full width and no bottom bar. */
    public boolean isTVMode() {
        UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** Closes the page without the closing animation. */
    public void quitActivityWithoutAnimation(boolean backToHome) {
        if (backToHome) {
            quitActivity();
        } else {
            finish();
        }
        overridePendingTransition(0, 0);
    }
}
