package com.tencent.reading.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.ui.view.player.CoverView;
import com.tencent.reading.ui.view.player.NewPlayerVideoView;
import com.tencent.reading.ui.view.player.VideoPlayManager;
import com.tencent.reading.ui.view.player.VideoPlayer;
import com.tencent.reading.widget.TitleBar;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.readingplus.R;

/**
 * The page that plays a video or a live broadcast in the app's player, under the item's title, its
 * cover the item's picture and its description under it. The video is
 * "com.tencent.reading.play_video" (a live program id with "is_play_live"), else the item's own:
 * its broadcast's program id for a live source ("2"), its vid otherwise. A failure to play shows
 * as the player's tip.
 */
public class LiveVideoActivity extends AbsDetailActivity implements VideoPlayManager.VideoPlayListener {
    protected VideoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_detail);
        TitleBar titleBar = (TitleBar) findViewById(R.id.live_detail_title_bar);
        if (mItem != null) {
            titleBar.setTitleText(mItem.getTitle());
        }
        titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitActivity();
            }
        });

        String vid = getIntent().getStringExtra("com.tencent.reading.play_video");
        boolean live = getIntent().getBooleanExtra("is_play_live", false);
        VideoInfo video = mItem != null && mItem.getVideo_channel() != null ? mItem.getVideo_channel().getVideo() : null;
        if (TextUtils.isEmpty(vid) && video != null) {
            live = "2".equals(video.getVideoSourceType()) && video.getBroadCast() != null;
            vid = live ? video.getBroadCast().getProgid() : video.getVid();
        }
        NewPlayerVideoView playerView = (NewPlayerVideoView) findViewById(R.id.live_detail_player);
        player = VideoPlayManager.createVideoPlayManager(this, playerView, 0, new CoverView(this), false);
        if (mItem != null) {
            playerView.setCoverContent(VideoItemHelper.getCoverUrl(mItem), null, false);
            TextView desc = (TextView) findViewById(R.id.live_detail_desc);
            desc.setText(mItem.getBstract());
            desc.setVisibility(TextUtils.isEmpty(mItem.getBstract()) ? View.GONE : View.VISIBLE);
        }
        player.setVideoPlayListener(this);
        playerView.setOnPlayClickListener(new NewPlayerVideoView.OnPlayClickListener() {
            @Override
            public void onPlayClick() {
                player.open(0);
            }
        });
        player.startPlaybackWithMeta(vid, live, "", mItem, mChlid, 0, -1);
        player.open(0);
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    @Override
    public void onStatusChanged(int status) {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoStop(int error) {
    }
}
