/*
 * Overlay panel of text rows with playback diagnostics for one item: definitions, codecs,
 * bitrates, sizes, timings, and which player and source are in use. Callers set the item and the
 * player, then call updateDebugInfo, which reads the player, the item's video data and
 * PlayTimeTracker entries keyed by the item's video key, and fills rows inflated from a layout.
 * While attached, and only when DisplayUtils.isDebug() is true, an FpsMonitor and the shared
 * NetSpeedMonitor run, and their callbacks update the fps and speed rows. Both monitors are
 * stopped on detach.
 */
package com.tencent.reading.kkvideo.detail.small;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.bixin.video.common.FpsMonitor;
import com.tencent.reading.bixin.video.common.NetSpeedMonitor;
import com.tencent.reading.bixin.video.common.PlayTimeTracker;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.VideoFormatSize;
import com.tencent.reading.ui.view.player.VideoPlayManager;
import com.tencent.reading.ui.view.player.VideoPlayer;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.thinker.framework.core.video.legacy.control.VideoPlayPolicy;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VideoDebugView extends RelativeLayout implements FpsMonitor.FpsListener {
    protected TextView adStopTimeView;
    protected TextView audioCodeView;
    protected TextView audioNumView;
    protected TextView audioRateView;
    protected TextView cgiCacheTimeView;
    protected TextView cgiCacheView;
    protected long deltaTime;
    protected TextView definitionCurrView;
    protected TextView definitionListView;
    protected Context mContext;
    protected TextView fileSizeView;
    private FpsMonitor fpsMonitor;
    protected TextView fpsView;
    protected Item mItem;
    protected TextView kbDefinitionListView;
    protected TextView mediaStopTimeView;
    protected TextView netSpeedView;
    protected TextView openTimeView;
    protected TextView playerView;
    protected TextView preloadFileSizeView;
    protected TextView preloadTimeView;
    protected TextView preloadView;
    protected TextView reportTimeView;
    protected TextView stopTimeView;
    protected VideoPlayManager videoPlayMgr;

    /**
     * Every constructor ends in initView, so the row views exist as soon as the view is built.
     */
    public VideoDebugView(Context context) {
        super(context);
        initView(context);
    }

    public VideoDebugView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoDebugView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        initViews();
    }

    protected TextView videoCodeView;
    protected TextView videoHeightView;
    protected TextView videoLongView;
    protected TextView videoRateView;
    protected TextView videoRatioView;
    protected TextView videoWidthView;
    protected TextView initTimeView;
    protected TextView waitTimeView;

    /**
     * Color 0 is fully transparent. The layout is inflated into this view itself, and each row is
     * then found by id; any id absent from the layout leaves a null field that updateDebugInfo
     * would dereference.
     */
    private void initViews() {
        setBackgroundColor(0);
        LayoutInflater.from(getContext()).inflate(R.layout.video_debug_view_layout, this);
        this.initTimeView = (TextView) findViewById(R.id.init_time);
        this.waitTimeView = (TextView) findViewById(R.id.wait_time);
        this.cgiCacheView = (TextView) findViewById(R.id.cgi_cache);
        this.cgiCacheTimeView = (TextView) findViewById(R.id.cgi_cache_time);
        this.preloadView = (TextView) findViewById(R.id.preload);
        this.definitionListView = (TextView) findViewById(R.id.definition_list);
        this.kbDefinitionListView = (TextView) findViewById(R.id.kb_definition_list);
        this.definitionCurrView = (TextView) findViewById(R.id.definition_curr);
        this.videoCodeView = (TextView) findViewById(R.id.video_code);
        this.audioCodeView = (TextView) findViewById(R.id.audio_code);
        this.audioNumView = (TextView) findViewById(R.id.audio_num);
        this.fileSizeView = (TextView) findViewById(R.id.file_size);
        this.videoLongView = (TextView) findViewById(R.id.video_long);
        this.videoRateView = (TextView) findViewById(R.id.video_rate);
        this.audioRateView = (TextView) findViewById(R.id.audio_rate);
        this.videoWidthView = (TextView) findViewById(R.id.video_width);
        this.videoHeightView = (TextView) findViewById(R.id.video_height);
        this.videoRatioView = (TextView) findViewById(R.id.video_ratio);
        this.preloadTimeView = (TextView) findViewById(R.id.preload_time);
        this.openTimeView = (TextView) findViewById(R.id.open_time);
        this.stopTimeView = (TextView) findViewById(R.id.stop_time);
        this.reportTimeView = (TextView) findViewById(R.id.report_time);
        this.adStopTimeView = (TextView) findViewById(R.id.ad_stop_time);
        this.mediaStopTimeView = (TextView) findViewById(R.id.media_stop_time);
        this.fpsView = (TextView) findViewById(R.id.fps_monitor);
        this.netSpeedView = (TextView) findViewById(R.id.netspeed_monitor);
        this.preloadFileSizeView = (TextView) findViewById(R.id.preload_file_size);
        this.playerView = (TextView) findViewById(R.id.player);
    }

    /**
     * Returns early while no player is set. Past that point mItem and its video channel and video
     * must be non-null, or a NullPointerException is thrown.
     */
    public void updateDebugInfo() {
        VideoPlayManager playManager = this.videoPlayMgr;
        if (playManager == null) {
            return;
        }
        Map<String, VideoFormatSize> currentFsMap = playManager.getFormatSizes();
        String cgiDefinitionString = "";
        if (currentFsMap != null) {
            // Joins the names of the player's formats with a trailing space each, in the map's key
            // iteration order; a null map leaves the row empty.
            Iterator<String> it = currentFsMap.keySet().iterator();
            while (it.hasNext()) {
                VideoFormatSize formatSize = currentFsMap.get(it.next());
                cgiDefinitionString = cgiDefinitionString + formatSize.getName() + " ";
            }
        }
        long currentFileSize = 0;
        // Lists the item's own formats and takes the file size of the one whose name equals the
        // player's current definition; if several match, the last one wins, and if none match the
        // size stays 0.
        List<VideoFormatSize> backFs = this.mItem.getVideo_channel().getVideo().getVideoFormats();
        StringBuilder backDefinitionString = new StringBuilder();
        if (backFs != null) {
            for (int i = 0; i < backFs.size(); i++) {
                backDefinitionString.append(backFs.get(i).getName());
                backDefinitionString.append(" ");
                if (TextUtils.equals(backFs.get(i).getName(), this.videoPlayMgr.getDefinition())) {
                    currentFileSize = StringUtils.parseLongSafe(backFs.get(i).getFs());
                }
            }
        }
        int width = 0;
        int height = 0;
        // Width and height fall back to 0 when parsing throws, and the stack trace is printed.
        try {
            width = StringUtils.toInt(this.mItem.getVideo_channel().getVideo().getWidth());
            height = StringUtils.toInt(this.mItem.getVideo_channel().getVideo().getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlayTimeTracker playTracker = PlayTimeTracker.getInstance();
        String vid = VideoItemHelper.getVideoKey(this.mItem);
        long initTime = playTracker.getElapsed("init", vid);
        // The preload_size count is treated as a byte total and shown in KB below.
        int preloadParams = playTracker.getCount("preload_size", vid);
        long preloadFileSize = preloadParams;
        this.initTimeView.setText("初始化时长 : " + initTime + "ms");
        this.waitTimeView.setText("加载时长 : " + playTracker.getElapsed("wait", vid) + "ms");
        this.cgiCacheView.setText("cgi缓存 : " + this.videoPlayMgr.getCgiCacheInfo());
        this.preloadView.setText("预加载 : " + this.videoPlayMgr.getPreloadInfo());
        this.definitionListView.setText("清晰度列表 : " + cgiDefinitionString);
        this.kbDefinitionListView.setText("后台清晰度列表 : " + ((Object) backDefinitionString));
        this.definitionCurrView.setText("当前清晰度 : " + this.videoPlayMgr.getDefinition());
        this.videoCodeView.setText("视频编码 : " + this.videoPlayMgr.getStringProperty(9));
        this.audioCodeView.setText("音频编码 : " + this.videoPlayMgr.getStringProperty(10));
        this.audioNumView.setText("声道 : " + this.videoPlayMgr.getStringProperty(4));
        // Integer division truncates: 3,146,000 bytes shows as 3072KB.
        this.fileSizeView.setText("文件大小 : " + (currentFileSize / 1024) + "KB");
        // Integer division by 1000 drops any remainder.
        this.videoLongView.setText("视频时长 : " + (this.videoPlayMgr.getDuration() / 1000));
        this.videoRateView.setText("视频码率 : " + (this.videoPlayMgr.getLongProperty(27) / 1024) + "kb");
        this.audioRateView.setText("音频码率 : " + (this.videoPlayMgr.getLongProperty(29) / 1024) + "kb");
        this.videoWidthView.setText("视频宽 : " + width);
        this.videoHeightView.setText("视频高 : " + height);
        // Float division, so a height of 0 shows Infinity, or NaN when the width is also 0,
        // instead of throwing.
        this.videoRatioView.setText("视频比例 : " + ((float) width / height));
        this.preloadTimeView.setText("预加载时长 ： " + playTracker.getElapsed("preload", vid));
        this.openTimeView.setText("Open时长：" + playTracker.getElapsed("open_method", vid));
        this.stopTimeView.setText("Stop时长：" + playTracker.getSimpleDuration("stop_total"));
        this.reportTimeView.setText("上报时长：" + playTracker.getSimpleDuration("stop_reprot"));
        this.adStopTimeView.setText("视频算法信息：" + this.mItem.getVideoCommon());
        this.mediaStopTimeView.setText("Media停止时长：" + playTracker.getSimpleDuration("media_reprot"));
        this.cgiCacheTimeView.setText("CGI缓存时长：" + playTracker.getElapsed("cgi", vid));
        // The preload size row appears only when a positive size was counted for this vid.
        // Otherwise it is removed from layout.
        if (preloadFileSize > 0) {
            this.preloadFileSizeView.setVisibility(View.VISIBLE);
            this.preloadFileSizeView.setText("预加载大小:" + (preloadFileSize / 1024) + "KB");
        } else {
            this.preloadFileSizeView.setVisibility(GONE);
        }
        // The player row reads "thumb" when the play policy uses the item's video info and "tvk"
        // otherwise. The source row reads "cdn" when the policy can play the item directly and
        // "vid" otherwise.
        boolean thumblePlayer = VideoPlayPolicy.getInstance().shouldUseVideoInfo(this.mItem);
        boolean cdnUrl = VideoPlayPolicy.getInstance().canPlayItem(this.mItem);
        this.playerView.setText("播放器:" + (thumblePlayer ? "thumb" : "tvk") + "\n视频源:" + (cdnUrl ? "cdn" : "vid"));
        // Shows the current network speed in B/s, KB/s or MB/s
        NetSpeedMonitor.getInstance().setListener(new NetSpeedMonitor.SpeedListener() {
            @Override
            public void onSpeedChanged(final long speed) {
                String text;
                if (speed > 1048576) {
                    StringBuilder append = new StringBuilder().append("网速:");
                    double d = speed;
                    Double.isNaN(d);
                    text = append.append(String.format("%.2f", Double.valueOf(d / 1048576.0d))).append(" MB/s").toString();
                } else if (speed > 1024) {
                    StringBuilder append2 = new StringBuilder().append("网速:");
                    double d2 = speed;
                    Double.isNaN(d2);
                    text = append2.append(String.format("%.2f", Double.valueOf(d2 / 1024.0d))).append(" KB/s").toString();
                } else {
                    text = "网速:" + String.format("%s", Long.valueOf(speed)) + " B/s";
                }
                // The text is applied through View.post, so it always reaches the view on the UI
                // thread whatever thread reports the speed.
                VideoDebugView.this.netSpeedView.post(new Runnable() {
                    @Override
                    public void run() {
                        VideoDebugView.this.netSpeedView.setText(text);
                    }
                });
            }
        });
    }

    @Override
    public void onFpsChanged(double fps) {
        // The fps value is printed as the raw double, with no rounding.
        if (this.fpsView != null) {
            this.fpsView.setText("Fps: " + fps);
        }
    }

    /** The player is always a VideoPlayManager; the containers hold it as a VideoPlayer. */
    public void setVideoPlayMgr(VideoPlayer videoPlayMgr) {
        // Any other VideoPlayer implementation fails the cast with ClassCastException. Null passes
        // the cast and makes updateDebugInfo return early.
        this.videoPlayMgr = (VideoPlayManager) videoPlayMgr;
    }

    public void setItem(Item item) {
        this.mItem = item;
    }

    public void setDeltaTime(long deltaTime) {
        this.deltaTime = deltaTime;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Mirrors onAttachedToWindow: the same debug check decides whether the monitors were
        // started and need stopping.
        if (DisplayUtils.isDebug()) {
            if (this.fpsMonitor != null && this.fpsView != null) {
                this.fpsMonitor.stop();
            }
            NetSpeedMonitor.getInstance().stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (DisplayUtils.isDebug()) {
            // A new monitor is created on every attach and reports back through onFpsChanged.
            this.fpsMonitor = new FpsMonitor(getContext(), "fps_bixin_tab");
            this.fpsMonitor.setListener(this);
            this.fpsMonitor.start();
            NetSpeedMonitor.getInstance().start();
        }
    }
}
