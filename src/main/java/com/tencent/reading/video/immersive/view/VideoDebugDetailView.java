/*
 * Transparent debug panel that shows playback diagnostics for a video item. It shows whether the
 * preload manager holds a CGI cache entry for the vid and whether the item is preloaded at the
 * given definition. It also shows which player and video source the play policy picks, the player
 * type name and the current definition. A separate line shows the item's videoCommon string only
 * when the debug helper and the video-debug preference are both on and the string is non-empty.
 * Calls with a null item change nothing.
 */
package com.tencent.reading.video.immersive.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.debughelper.DebugHelper;
import com.tencent.reading.kkvideo.videotab.VideoPreloadManager;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.legacy.control.VideoPlayPolicy;
import com.tencent.thinker.framework.core.video.legacy.entity.PlayerVideoInfo;

public class VideoDebugDetailView extends LinearLayout {
    private TextView cgiView;
    private TextView definitionView;
    private TextView debugInfoView;
    private TextView playerView;
    private TextView preloadView;
    /**
     * Rebuilt from the item on every updateDebugInfo and used only for the CGI cache check.
     */
    private PlayerVideoInfo videoInfo;

    public VideoDebugDetailView(Context context) {
        this(context, (AttributeSet) null);
    }

    public VideoDebugDetailView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VideoDebugDetailView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews();
    }

    private void initViews() {
        // Color 0 is fully transparent.
        setBackgroundColor(0);
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_debug_detail, this);
        this.preloadView = (TextView) findViewById(R.id.video_debug_view_preload);
        this.cgiView = (TextView) findViewById(R.id.video_debug_view_cgi);
        this.playerView = (TextView) findViewById(R.id.video_debug_view_player);
        this.definitionView = (TextView) findViewById(R.id.video_debug_view_cur_definition);
        this.debugInfoView = (TextView) findViewById(R.id.video_debug_info);
    }

    public void updateDebugInfo(Item item, String vid, String definition, int playerType) {
        if (item != null) {
            this.videoInfo = VideoPreloadManager.getInstance().buildPlayerInfo(item);
            boolean cgiCache = VideoPreloadManager.getInstance().isCached(this.videoInfo, vid);
            this.cgiView.setText("cgi缓存 : " + cgiCache);
            // Preload is reported true only when the CGI cache is also true, and short-circuiting
            // skips isItemCached when it is not.
            this.preloadView.setText("预加载 : " + (cgiCache && VideoPreloadManager.getInstance().isItemCached(item, definition)));
            boolean canPlayCdnUrl = VideoPlayPolicy.getInstance().canPlayItem(item);
            boolean hasVideoInfo = VideoPlayPolicy.getInstance().shouldUseVideoInfo(item);
            // shouldUseVideoInfo picks thumbPlayer over tvkPlayer, and canPlayItem picks cdn over
            // vid as the source.
            this.playerView.setText("播放器:" + (hasVideoInfo ? "thumbPlayer" : "tvkPlayer") + "\n视频源:" + (canPlayCdnUrl ? "cdn" : "vid") + "\n播放器类型:" + playerTypeName(playerType));
            this.definitionView.setText("当前清晰度:" + definition);
            setDebugTag(item);
        }
    }

    private void setDebugTag(Item item) {
        if (item != null) {
            // If either flag is off, the videoCommon line is hidden.
            if (DebugHelper.isDebugEnabled()
                    && SharedPrefsHelper.isVideoDebugEnabled()) {
                if (TextUtils.isEmpty(item.getVideoCommon())) {
                    this.debugInfoView.setVisibility(View.GONE);
                    return;
                }
                this.debugInfoView.setVisibility(View.VISIBLE);
                this.debugInfoView.setText(item.getVideoCommon());
                return;
            }
            this.debugInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * 1 maps to system and 2 to self, and any other value gives an empty label.
     */
    private String playerTypeName(int type) {
        if (type == 1) {
            return "system";
        }
        if (type == 2) {
            return "self";
        }
        return "";
    }
}
