/*
 * Presenter for one immersive video page that drives a lazily created CompatVideoManager and
 * listens to both its state and callback events. A single play record is started on the first
 * onStart after each onOpen and closed on stop or on play-time reports. That record feeds read
 * marks, play and ad reports and welfare timing. The presenter also keeps a watermark logo view
 * attached to the render view, adding or removing it as logo info arrives, and on completion
 * decides whether to advance or replay.
 */
package com.tencent.reading.video.immersive;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.articlehistory.readhistory.ReadHistoryHelper;
import com.tencent.reading.kkvideo.report.VideoPlayReporter;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadHelper;
import com.tencent.reading.promotion.redenvelope.welfare.WelfareTaskReportManager;
import com.tencent.reading.rss.event.ItemReadEvent;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.rss.util.PlayReportHelper;
import com.tencent.reading.shareprefrence.NewsReadPrefs;
import com.tencent.reading.task.NamedRunnable;
import com.tencent.reading.task.TaskManager;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.reading.video.ad.immersive.helper.ImmersiveAdReporter;
import com.tencent.reading.video.base.BaseVideoPresenter;
import com.tencent.reading.video.immersive.config.ImmersiveVideoConfig;
import com.tencent.reading.video.immersive.fragment.ImmersiveVideoFragment;
import com.tencent.reading.video.immersive.fragment.ImmersiveVideoView;
import com.tencent.reading.video.logo.ILogoView;
import com.tencent.reading.video.logo.VideoLogoView;
import com.tencent.thinker.framework.base.event.AppEventBus;
import com.tencent.thinker.framework.core.video.compat.CompatVideoManager;
import com.tencent.reading.video.logo.VideoLogoInfo;
import com.tencent.thinker.framework.core.video.legacy.manager.VideoLogoManager;
import com.tencent.thinker.framework.core.video.player.PlayerContract;
import com.tencent.thinker.framework.core.video.player.VideoManagerFactory;
import com.tencent.thinker.framework.core.video.util.VideoItemUtils;
import com.tencent.thinker.libs.video.player.renderview.IRenderView;

public class ImmersiveVideoPresenter
        extends BaseVideoPresenter<ImmersiveVideoView, CompatVideoManager>
        implements CompatVideoManager.Callback {
    /**
     * Set on every onStart, including resumes, and used as the start time in ad pause reports.
     */
    private long mLastStartTime;
    /**
     * Built by startPlayRecord and finished by endPlayRecord; it persists across plays until the
     * next first start replaces it.
     */
    private PlayReportHelper.PlayRecord mPlayRecord;
    /**
     * Set only on the first start after open and passed to the ad play-end report.
     */
    private long mFirstStartTime;
    // 打开后首次开始播放时才记录播放信息
    private boolean mIsFirstStart = true;

    public ImmersiveVideoPresenter(Context context, ImmersiveVideoView view) {
        super(context, view);
    }

    public ImmersiveVideoView getView() {
        return mView;
    }

    @Override
    public CompatVideoManager getVideoManager() {
        // Created on first use, so the presenter registers for both listener types once per
        // manager.
        if (mVideoManager == null) {
            mVideoManager = VideoManagerFactory.create(mContext);
            mVideoManager.addListener((PlayerContract.StateListener) this);
            mVideoManager.addListener((CompatVideoManager.Callback) this);
        }
        return mVideoManager;
    }

    @Override
    public void onOpen() {
        super.onOpen();
        // Resetting this makes the next onStart open a fresh play record.
        mIsFirstStart = true;
        // When a logo is already known for the item, it is attached now rather than waiting for
        // onLogoInfoReceived.
        if (getView() != null && VideoLogoManager.getInstance().hasLogo(getView().item)) {
            updateLogo(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mLastStartTime = System.currentTimeMillis();
        if (getView() != null && mIsFirstStart) {
            mFirstStartTime = System.currentTimeMillis();
            mIsFirstStart = false;
            startPlayRecord(getView().item, getView().getChannelId());
        }
        if (mLogoView != null) {
            mLogoView.start();
        }
    }

    @Override
    public void onPause(boolean isUserAction) {
        super.onPause(isUserAction);
        // Ad videos report every pause with the latest start time and the total played duration.
        if (mView != null && RadHelper.isAdVideo(mView.getItem())) {
            ImmersiveAdReporter.reportPause(mView.getItem(), mLastStartTime, getVideoManager().getPlayedDuration());
        }
    }

    @Override
    public void onStop() {
        if (getView() != null) {
            // Runs before super.onStop, so the played duration is read before the parent handles
            // the stop.
            endPlayRecord(getView().item, getVideoManager().getPlayedDuration());
            getView().onPlayStopped();
        }
        super.onStop();
    }

    @Override
    public void onReset() {
        if (getView() != null) {
            getView().onPlayStopped();
        }
        if (mLogoView != null) {
            mLogoView.reset();
        }
        super.onReset();
    }

    @Override
    public void onError(int what, int extra) {
        if (getView() != null) {
            getView().onPlayStopped();
        }
        super.onError(what, extra);
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        if (getView() != null) {
            // 未开启循环播放且评论未展开时播放下一个，否则重播
            if (!ImmersiveVideoConfig.isLoopPlay()
                    && (getView().getFragment() == null || !((ImmersiveVideoFragment) getView().getFragment()).isCommentShow(false))) {
                getView().scrollToNext(true);
            } else {
                getView().replay();
            }
        }
    }

    @Override
    public void onReportPlayTime(long duration) {
        if (getView() != null) {
            // Closes the record with the reported duration instead of the manager's played
            // duration.
            endPlayRecord(getView().item, duration);
        }
    }

    @Override
    public void onRelease() {
        if (getView() != null) {
            getView().onPlayStopped();
        }
        if (mLogoView != null) {
            // Dropping the reference makes the next updateLogo create a fresh logo view.
            mLogoView = null;
        }
        super.onRelease();
    }

    @Override
    public void onLogoInfoReceived(VideoLogoInfo logoInfo) {
        // Logo changes touch views, so they are posted to the UI thread; a null info or an empty
        // logo list removes the logo.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VideoLogoInfo info = logoInfo;
                if (info != null && !CollectionUtils.isEmpty(info.getLogoList())) {
                    ImmersiveVideoPresenter.this.updateLogo(false);
                } else {
                    ImmersiveVideoPresenter.this.updateLogo(true);
                }
            }
        });
    }

    protected void updateLogo(boolean hide) {
        // Ads never get a watermark, and without a context, view or item nothing changes.
        if (mContext != null && getView() != null && getView().item != null && !RadHelper.isAdVideo(getView().getItem())) {
            // A forbidWatermark value of 1 takes the removal branch, the same as hide.
            if (!hide && getView().item.getVideo_channel().getVideo().forbidWatermark != 1) {
                if (mLogoView == null) {
                    mLogoView = new VideoLogoView(mContext);
                    if (getView().getFragment() != null) {
                        // The immersive setting is copied only when the logo view is created, not
                        // on later updates.
                        mLogoView.setImmersiveEnabled(((ImmersiveVideoFragment) getView().getFragment()).isImmersiveEnabled());
                    }
                }
                if (getVideoManager().getPlayerView() instanceof View) {
                    mLogoView.setPlayerView((View) getVideoManager().getPlayerView());
                }
                mLogoView.bindItem(getView().item);
                IRenderView renderView = getVideoManager().getRenderView();
                if (renderView instanceof ViewGroup) {
                    ILogoView logoView = mLogoView;
                    ViewGroup group = (ViewGroup) renderView;
                    // Each call detaches the logo from the render group and then attaches it
                    // again, so it behaves the same whether or not it was attached before.
                    logoView.detach(group);
                    mLogoView.attach(group);
                    mLogoView.setRenderView(getVideoManager().getRenderView());
                }
                // Returning here skips the removal branch below.
                return;
            }
            if (mLogoView != null) {
                mLogoView.detach(null);
                mLogoView = null;
            }
        }
    }

    private void startPlayRecord(Item item, String channel) {
        if (item != null) {
            // These read marks happen only on the first start after open, before the start report.
            NewsReadPrefs.markRead(item.getId());
            AppEventBus.getInstance().post(new ItemReadEvent(channel, ItemTypes.getItemKey(item, channel)));
            ReadHistoryHelper.addReadHistory(item);
            // Start and end positions are fixed at 0 and -1, the same values endPlayRecord writes
            // back before reporting.
            PlayReportHelper.PlayInfo playInfo = new PlayReportHelper.PlayInfo.Builder().setId(item.getId())
                    .setVid(VideoItemUtils.getVid(item)).setChannel(channel).setArticleType(item.getArticletype())
                    .setStartTime("" + System.currentTimeMillis()).setExtraInfo("").setStartPosition(0L)
                    .setEndPosition(-1L).setVideoCommon(item.getVideoCommon()).build();
            mPlayRecord = new PlayReportHelper.PlayRecord(playInfo);
            VideoPlayReporter.reportStart(mPlayRecord, item);
        } else {
            // A null item keeps the existing record object but swaps its info for an empty one.
            PlayReportHelper.PlayRecord record = mPlayRecord;
            if (record != null) {
                record.info = new PlayReportHelper.PlayInfo.Builder().build();
            }
        }
    }

    private void endPlayRecord(Item item, long duration) {
        // Ad play-end reporting runs regardless of the item and record checks below.
        if (mView != null && RadHelper.isAdVideo(mView.getItem())) {
            ImmersiveAdReporter.reportPlayEnd(mView.getItem(), mFirstStartTime, duration);
        }
        if (item != null) {
            PlayReportHelper.PlayRecord record = mPlayRecord;
            // Only the record's own vid with a duration above 1000 is reported. For example, 800
            // is dropped, while 1500 on the same vid sends the end report and the welfare time.
            if (record != null && TextUtils.equals(record.getVid(), VideoItemUtils.getVid(item)) && duration > 1000L
                    && duration < Long.MAX_VALUE) {
                mPlayRecord.setDuration("" + duration);
                mPlayRecord.setEndPosition(-1L);
                mPlayRecord.setStartPosition(0L);
                VideoPlayReporter.reportEnd(mPlayRecord, item);
                reportWelfareTime(item, duration);
            }
        }
    }

    private void reportWelfareTime(Item item, long duration) {
        if (item != null) {
            // The video length is read on the calling thread; the welfare check and report run
            // inside the background task.
            String videoDuration = "" + VideoItemUtils.getVideoDuration(item);
            TaskManager.execute(new NamedRunnable("doImmersiveVideoReportTimeCost") {
                @Override
                public void run() {
                    if (WelfareTaskReportManager.getInstance().isWelfareEnabled()) {
                        WelfareTaskReportManager.getInstance().reportVideoTask(item, duration, videoDuration);
                    }
                }
            }, 1);
        }
    }
}
