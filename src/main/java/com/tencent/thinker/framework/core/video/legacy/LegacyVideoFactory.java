package com.tencent.thinker.framework.core.video.legacy;

import android.content.Context;
import android.view.View;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.mediaplayer.wrapper.MediaPlayerFactory;
import com.tencent.thinker.framework.core.video.legacy.entity.PlayerVideoInfo;
import com.tencent.thinker.framework.core.video.legacy.entity.VideoUserInfo;
import com.tencent.thinker.libs.video.player.renderview.RenderViewGroup;

import java.util.List;

/**
 * Makes the older video players: each is the TVK player SDK's player, driven through
 * {@link LegacyVideoEvents}.
 */
public class LegacyVideoFactory {

    public static LegacyVideoEvents create(Context context) {
        return new TvkLegacyPlayer(context);
    }

    /**
     * Play states {@link LegacyVideoEvents#getPlayState()} answers.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETE = 5;
    private static final int STATE_ERROR = 6;
    private static final int STATE_STOPPED = 7;

    private static class TvkLegacyPlayer implements LegacyVideoEvents {

        private final Context context;
        private TVK_IMediaPlayer player;
        private RenderViewGroup renderView;

        private OnPrepareStartListener prepareStartListener;
        private OnPreparedListener preparedListener;
        private OnCompleteListener completeListener;
        private OnSeekCompleteListener seekCompleteListener;
        private OnInfoListener infoListener;
        private OnErrorListener errorListener;
        private TVK_IMediaPlayer.OnDownloadCallbackListener downloadListener;

        private VideoUserInfo userInfo;
        private PlayerVideoInfo videoInfo;
        private List<?> formatSizes;
        private int playMode;
        private int playState = STATE_IDLE;
        private int videoWidth;
        private boolean mute;
        private boolean danmuEnabled;
        private boolean danmuStarted;

        TvkLegacyPlayer(Context context) {
            this.context = context;
        }

        /**
         * The SDK player draws into the render view given last; it is made when first needed.
         */
        private TVK_IMediaPlayer player() {
            if (player == null) {
                player = MediaPlayerFactory.getProxyFactoryInstance().createMediaPlayer(context, toVideoView(renderView));
                bindPlayer(player);
            }
            return player;
        }

        private void bindPlayer(TVK_IMediaPlayer p) {
            p.setOnVideoPreparedListener(new TVK_IMediaPlayer.OnVideoPreparedListener() {
                @Override
                public void onVideoPrepared(TVK_IMediaPlayer mp, TVK_PlayerVideoInfo info) {
                    playState = STATE_PREPARED;
                    if (preparedListener != null) {
                        preparedListener.onPrepared(TvkLegacyPlayer.this, videoInfo);
                    }
                }
            });
            p.setOnCompletionListener(new TVK_IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(TVK_IMediaPlayer mp, TVK_PlayerVideoInfo info) {
                    playState = STATE_COMPLETE;
                    if (completeListener != null) {
                        completeListener.onComplete(TvkLegacyPlayer.this, videoInfo);
                    }
                }
            });
            p.setOnSeekCompleteListener(new TVK_IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(TVK_IMediaPlayer mp, TVK_PlayerVideoInfo info) {
                    if (seekCompleteListener != null) {
                        seekCompleteListener.onSeekComplete(TvkLegacyPlayer.this, videoInfo);
                    }
                }
            });
            p.setOnInfoListener(new TVK_IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(TVK_IMediaPlayer mp, int what, Object extra, TVK_PlayerVideoInfo info) {
                    return infoListener != null && infoListener.onInfo(TvkLegacyPlayer.this, what, extra, videoInfo);
                }
            });
            p.setOnErrorListener(new TVK_IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(TVK_IMediaPlayer mp, int model, int what, int position, String detail, Object extra,
                                       TVK_PlayerVideoInfo info, int jumpUrlModel, String jumpUrl) {
                    playState = STATE_ERROR;
                    LegacyVideoConfig.log("error " + model + "." + what + ": " + detail);
                    return errorListener != null && errorListener.onError(TvkLegacyPlayer.this, model, what, position,
                            detail, extra, videoInfo, jumpUrlModel, jumpUrl);
                }
            });
            p.setOnVideoSizeChangedListener(new TVK_IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(TVK_IMediaPlayer mp, int width, int height) {
                    videoWidth = width;
                    if (renderView != null) {
                        renderView.setVideoWidth(width);
                        renderView.setVideoHeight(height);
                    }
                }
            });
            p.setOnNetVideoInfoListener(new TVK_IMediaPlayer.OnNetVideoInfoListener() {
                @Override
                public void onNetVideoInfo(TVK_IMediaPlayer mp, TVK_NetVideoInfo info) {
                    // The SDK's net video info carries no fields the app reads yet.
                    LegacyVideoConfig.log("net video info, exem " + (info != null ? info.getmExem() : 0));
                }
            });
            p.setOnDownloadCallback(new TVK_IMediaPlayer.OnDownloadCallbackListener() {
                @Override
                public void OnDownloadCallback(String json) {
                    if (downloadListener != null) {
                        downloadListener.OnDownloadCallback(json);
                    }
                }
            });
        }

        /**
         * Takes one listener of each type; a later one of the same type replaces the earlier.
         * Play statistics and danmu comments come from parts of the SDK the stand-in lacks, so those
         * listeners are never called.
         */
        @Override
        public void addListener(Object listener) {
            if (listener instanceof OnPrepareStartListener) {
                prepareStartListener = (OnPrepareStartListener) listener;
            }
            if (listener instanceof OnPreparedListener) {
                preparedListener = (OnPreparedListener) listener;
            }
            if (listener instanceof OnCompleteListener) {
                completeListener = (OnCompleteListener) listener;
            }
            if (listener instanceof OnSeekCompleteListener) {
                seekCompleteListener = (OnSeekCompleteListener) listener;
            }
            if (listener instanceof OnInfoListener) {
                infoListener = (OnInfoListener) listener;
            }
            if (listener instanceof OnErrorListener) {
                errorListener = (OnErrorListener) listener;
            }
            if (listener instanceof TVK_IMediaPlayer.OnDownloadCallbackListener) {
                downloadListener = (TVK_IMediaPlayer.OnDownloadCallbackListener) listener;
            }
        }

        @Override
        public void setRenderView(RenderViewGroup renderView) {
            this.renderView = renderView;
            if (player != null) {
                player.updatePlayerVideoView(toVideoView(renderView));
            }
        }

        @Override
        public void detachView() {
            renderView = null;
            if (player != null) {
                player.updatePlayerVideoView(null);
            }
        }

        @Override
        public void setUserInfo(VideoUserInfo userInfo) {
            this.userInfo = userInfo;
        }

        @Override
        public void setFormatSizes(List<?> formatSizes) {
            this.formatSizes = formatSizes;
        }

        @Override
        public void setPlayMode(int playMode) {
            this.playMode = playMode;
        }

        @Override
        public void open(Context context, String url, long startPosition) {
            videoInfo = new PlayerVideoInfo();
            videoInfo.setUrl(url);
            onOpening();
            player().openMediaPlayerByUrl(context, url, startPosition, 0, toTvkUser(userInfo), toTvkInfo(videoInfo));
        }

        @Override
        public void open(Context context, VideoUserInfo userInfo, PlayerVideoInfo videoInfo, String definition,
                         long startPosition) {
            if (userInfo != null) {
                this.userInfo = userInfo;
            }
            this.videoInfo = videoInfo;
            if (videoInfo != null && definition != null) {
                videoInfo.setCurrentDefinition(definition);
            }
            onOpening();
            player().openMediaPlayer(context, toTvkUser(this.userInfo), toTvkInfo(videoInfo), definition,
                    startPosition, 0);
        }

        private void onOpening() {
            playState = STATE_PREPARING;
            videoWidth = 0;
            LegacyVideoConfig.log("open " + (videoInfo != null ? videoInfo.getVid() : null) + ", mode " + playMode
                    + ", formats " + (formatSizes != null ? formatSizes.size() : 0));
            if (prepareStartListener != null) {
                prepareStartListener.onPrepareStart(this);
            }
            if (mute) {
                player().setOutputMute(true);
            }
        }

        @Override
        public void start() {
            player().start();
            playState = STATE_PLAYING;
        }

        @Override
        public void pause() {
            if (player != null) {
                player.pause();
            }
            playState = STATE_PAUSED;
        }

        @Override
        public void stop() {
            if (player != null) {
                player.stop();
            }
            danmuStarted = false;
            playState = STATE_STOPPED;
        }

        @Override
        public void release() {
            if (player != null) {
                player.release();
                player = null;
            }
            renderView = null;
            videoInfo = null;
            danmuStarted = false;
            playState = STATE_IDLE;
        }

        @Override
        public void seekTo(long position) {
            if (player != null) {
                player.seekTo((int) position);
            }
        }

        /**
         * The SDK changes definition by opening the same video again at the current position.
         */
        @Override
        public void switchDefinition(String definition) {
            if (videoInfo == null) {
                return;
            }
            long position = getCurrentPosition();
            open(context, userInfo, videoInfo, definition, position);
        }

        /**
         * A preloading player only loaded data; stopping it ends the load.
         */
        @Override
        public void stopPreload() {
            stop();
        }

        @Override
        public boolean isPlaying() {
            return player != null && player.isPlaying();
        }

        @Override
        public int getPlayState() {
            return playState;
        }

        @Override
        public long getDuration() {
            return player != null ? player.getDuration() : 0;
        }

        @Override
        public long getCurrentPosition() {
            return player != null ? player.getCurrentPostion() : 0;
        }

        @Override
        public long getPlayedTime() {
            return player != null ? player.getPlayedTime() : 0;
        }

        /**
         * The video plays as one segment: index 0 is the whole video.
         */
        @Override
        public long getDurationAt(int index) {
            if (index != 0) {
                throw new IllegalStateException("no segment " + index);
            }
            return getDuration();
        }

        @Override
        public String getVidAt(int index) {
            if (index != 0 || videoInfo == null) {
                throw new IllegalStateException("no segment " + index);
            }
            return videoInfo.getVid();
        }

        @Override
        public int getVideoWidth() {
            return videoWidth;
        }

        @Override
        public String getStringProperty(int id) {
            return player != null ? player.getStringProperty(id) : "";
        }

        @Override
        public long getLongProperty(int id) {
            return player != null ? player.getLongProperty(id) : 0;
        }

        @Override
        public void setOutputMute(boolean mute) {
            this.mute = mute;
            if (player != null) {
                player.setOutputMute(mute);
            }
        }

        @Override
        public boolean isOutputMute() {
            return mute;
        }

        /**
         * Danmu can be turned on only before a video is opened.
         */
        @Override
        public void enableDanmu() throws IllegalAccessException {
            if (playState != STATE_IDLE && playState != STATE_STOPPED && playState != STATE_COMPLETE
                    && playState != STATE_ERROR) {
                throw new IllegalAccessException("danmu must be enabled before open");
            }
            danmuEnabled = true;
        }

        @Override
        public void startDanmu() {
            danmuStarted = danmuEnabled;
        }

        @Override
        public void stopDanmu() {
            danmuStarted = false;
        }

        @Override
        public void onFullScreenEnter() {
            LegacyVideoConfig.log("full screen, danmu " + danmuStarted);
        }

        @Override
        public void onFullScreenExit() {
            LegacyVideoConfig.log("leave full screen, danmu " + danmuStarted);
        }

        private static IVideoViewBase toVideoView(final RenderViewGroup view) {
            if (view == null) {
                return null;
            }
            if (view.getRenderView() instanceof IVideoViewBase) {
                return (IVideoViewBase) view.getRenderView();
            }
            return new IVideoViewBase() {
                @Override
                public boolean isSurfaceReady() {
                    return view.isSurfaceReady();
                }

                @Override
                public int getViewWidth() {
                    return view.getWidth();
                }

                @Override
                public int getViewHeight() {
                    return view.getHeight();
                }

                @Override
                public View getCurrentDisplayView() {
                    View renderView = view.getRenderView();
                    return renderView != null ? renderView : view;
                }

                @Override
                public void setXYaxis(int scaleType) {
                    view.setScaleType(scaleType);
                }
            };
        }

        /**
         * With no viewer set, the uin the SDK was set up with is used.
         */
        private static TVK_UserInfo toTvkUser(VideoUserInfo user) {
            TVK_UserInfo tvkUser = new TVK_UserInfo();
            if (user == null) {
                tvkUser.setUin(LegacyVideoConfig.getUin());
                return tvkUser;
            }
            tvkUser.setUin(user.getUin());
            tvkUser.setWx_openID(user.getWx_openID());
            tvkUser.setLoginCookie(user.getLoginCookie());
            tvkUser.setLogintype(TVK_UserInfo.LOGINTYPE.valueOf(user.getLogintype().name()));
            return tvkUser;
        }

        private static TVK_PlayerVideoInfo toTvkInfo(PlayerVideoInfo info) {
            TVK_PlayerVideoInfo tvkInfo = new TVK_PlayerVideoInfo();
            if (info == null) {
                return tvkInfo;
            }
            tvkInfo.setVid(info.getVid());
            tvkInfo.setCurrentDefinition(info.getCurrentDefinition());
            tvkInfo.setReportExtraInfo(info.getReportExtraInfo());
            if (info.getReportInfoMap() != null) {
                tvkInfo.setReportInfoMap(info.getReportInfoMap());
            }
            return tvkInfo;
        }
    }
}
