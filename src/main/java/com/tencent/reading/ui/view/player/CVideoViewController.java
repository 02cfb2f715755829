/*
 * Drives the on-screen controls of a video player view: it inflates the controller layout, wires
 * its buttons, seek bars, definition list, volume, share and lock controls, and switches their
 * visibility as the player moves between full screen (screenMode 0), the mode set on leaving full
 * screen (screenMode 1) and float mode (screenMode 3). The player is reached through the inherited
 * videoPlayManager, which many methods read for play state, view state, the playing item and
 * timing; several of them dereference it without a null check, so it must be set before they run.
 * setControllerType applies a preset of live, float, recover, title and lock settings, and later
 * enterFullScreen and exitFullScreen calls read the flags it leaves behind, such as
 * fullScreenEnable, multiDefinition, floatable and regardLockMore. Step seeking collects offsets
 * in seekBase2 and seekOffset and commits them through seekHandler once input pauses. Many user
 * actions also send analytics events through reporter helpers.
 */
package com.tencent.reading.ui.view.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.reading.boss.good.ElementInfoBuilder;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.darkmode.helper.ScrollVideoLayoutUtil;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.job.image.AsyncImageBroderView;
import com.tencent.reading.kkvideo.player.PlayerAudioState;
import com.tencent.reading.kkvideo.report.KkVideoManager;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.promotion.redenvelope.welfare.WelfareTaskReportManager;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.channels.channel.ChannelImageHelper;
import com.tencent.reading.rss.channels.support.RssItemUtils;
import com.tencent.reading.rss.util.ItemActionReporter;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.share.helper.ShareHelper;
import com.tencent.reading.shareprefrence.InterestReportPrefs;
import com.tencent.reading.shareprefrence.VideoTipPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.view.player.shareExpose.AbsVideoShareExposedView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.video.controllerview.normalvideo.view.NormalVerticalScrollView;
import com.tencent.reading.videotab.card.VideoLikeCallback;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.Properties;

public class CVideoViewController extends AbsPlayerController implements VideoPlayManager.ProgressCallback {
    /**
     * Duration in milliseconds of the alpha fade started by showControllerMain; it is public and
     * static, so changing it affects every controller instance at once.
     */
    public static int animDuration = 50;
    protected Context context;
    protected Bitmap bitmap;
    protected View controllerView;
    FrameLayout liveLayout;
    private com.tencent.reading.kkvideo.view.LikeAnimationHelper likeAnimView;
    protected ImageButton floatPlayButton;
    protected ImageView pauseButton;
    protected ProgressBar stepProgressBar;
    protected TextView stepText;
    protected TextView currentPosView;
    protected TextView totalLengthView;
    protected SeekBar progressSeekBar;
    protected IconFont fullScreenButton;
    protected TextView currentTimeView;
    protected TextView endTimeView;
    protected RelativeLayout mainLayout;
    protected LinearLayout titleLayout;
    protected TextView titleTextView;
    protected LinearLayout controllerBar;
    protected FrameLayout definitionLayout;
    protected TextView definitionText;
    protected ListView definitionList;
    protected DefinitionAdapter definitionAdapter;
    protected TextView titleView;
    protected ImageView backButton;
    protected ImageView shareButton;

    protected View titleContainer;
    protected AsyncImageView avatarView;
    protected AsyncImageBroderView publisherHeadView;
    protected TextView subtitleView;
    protected View adjustProgressBar;
    protected ShareManager shareManager;
    protected AbsVideoShareExposedView shareExposedView;
    public NormalVerticalScrollView verticalScrollView;
    private ImageView volumeHintView = null;
    protected RelativeLayout coverLayout = null;
    protected ImageButton recoverButton;
    protected ImageView lockScreenButton = null;
    protected SeekBar immerseProgressBar = null;
    protected IconFont titleIconFont;
    protected IconFont statusIconFont;
    protected IconFont tipIconFont;
    protected RelativeLayout controllerMainLayout = null;
    /**
     * Recorded by setFloatable even when floatButton is null; exitFullScreen shows floatButton
     * only while this is true.
     */
    private boolean floatable = false;
    private boolean recoverable = false;
    /**
     * Cleared by setFullScreenEnable(false), as controller types 12 and 14 do; both full-screen
     * transitions show fullScreenButton only while this is true, and exitFullScreen keeps the
     * definition button only when this is false and several definitions exist.
     */
    protected boolean fullScreenEnable = true;
    /**
     * Set by setIfHideLockBtn; while true, enterFullScreen leaves lockScreenButton hidden.
     */
    protected boolean hideLockBtn = false;
    /**
     * True when the last accepted setDefinition call received more than one definition;
     * enterFullScreen shows definitionLayout only when it is set.
     */
    protected boolean multiDefinition = false;
    private ImageView floatLine;
    private boolean titleVisible = false;
    /**
     * Pending step-seek offset relative to seekBase2, in the units of getPlayedTime and
     * getDuration; each step adds or subtracts 1000, seekByStep keeps it within [-seekBase2,
     * duration - seekBase2], and seekHandler resets it to 0 after the jump.
     */
    protected long seekOffset = 0;
    /**
     * Played time captured at the first step of a step-seek burst; 0 means no burst is pending, so
     * the next seekByStep reads the current played time as its base.
     */
    protected long seekBase2 = 0;
    private boolean showPending = true;
    private ImageButton floatButton;
    protected boolean backButtonEnabled = true;
    private boolean shareVisible = true;
    protected IconFont volumeButton;
    protected boolean volumeShown = false;
    /**
     * When true in full screen, setRegardLockMoreState shows the lock and share buttons;
     * showControllerMain also requires it before showing shareButton for a playing item.
     */
    protected boolean regardLockMore;
    protected boolean pauseFlag = false;
    private LinearLayout floatLayout;
    /**
     * Last texts written to the time labels; setEndTime and setCurTime compare against them to
     * skip redundant updates and to detect length changes.
     */
    protected String endTimeText = "";
    protected String currentTimeText = "";
    /**
     * false means the label width must be remeasured on the next pass; it is set back to true as
     * soon as the new width is applied.
     */
    private boolean endTimeWidthDirty = true;
    private boolean currentTimeWidthDirty = true;
    /**
     * Created once by initDislikeCallback on the first share click and handed to shareManager.
     */
    protected VideoLikeCallback dislikeCallback;
    protected RelativeLayout bottomPanel;

    // 步进拖动结束后执行跳转并隐藏进度提示
    private Handler seekHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The commit happens only while a player manager exists; otherwise the offsets stay
            // pending until the next step. Example: a burst based at 30000 with three forward
            // steps seeks to 33000.
            if (videoPlayManager != null) {
                videoPlayManager.seekTo((int) (seekBase2 + seekOffset));
                // Zeroing the base makes the next seekByStep start a fresh burst from the
                // then-current played time.
                seekOffset = 0;
                seekBase2 = 0;
                adjustProgressBar.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Each constructor delegates to the matching superclass constructor and then builds the view
     * tree with initViews, so every child view is looked up as soon as construction returns.
     */
    public CVideoViewController(Context context, int mode) {
        super(context, mode);
        initViews(context);
    }

    public CVideoViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CVideoViewController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * The title text is written to titleTextView whatever titleVisible holds; whether the title
     * row is shown is decided separately by setTitleVisible.
     */
    @Override
    public void setTitle(String title) {
        if (titleVisible) {
            titleTextView.setText(title);
        } else {
            titleTextView.setText(title);
        }
    }

    /**
     * 设置清晰度信息
     *
     * @param currentDef  当前清晰度
     * @param definitions 清晰度集合
     */
    @Override
    public void setDefinition(int currentDef, ArrayList<String> definitions) {
        // A null or empty list, or a currentDef outside the list, returns before any view is
        // touched; resetControls calls this with null, which therefore changes nothing.
        if (definitions == null || definitions.size() <= 0
                || currentDef < 0 || currentDef >= definitions.size()) {
            return;
        }

        // The click listener is replaced on each accepted call. It ignores taps while the adapter
        // holds fewer than two definitions and otherwise toggles the drop-down list.
        definitionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (definitionAdapter != null && definitionAdapter.getCount() < 2) {
                    return;
                }

                if (definitionList.getVisibility() == View.GONE) {

                    RelativeLayout.LayoutParams params =
                            (RelativeLayout.LayoutParams) definitionList.getLayoutParams();
                    // The right margin centres the list under the button: the gap from the
                    // button's right edge to this view's right edge, minus half the extra width of
                    // the list. Example: view width 1080, button right 1000, list 200 wide, button
                    // 120 wide gives 80 - 40 = 40.
                    params.rightMargin = (getWidth() - definitionLayout.getRight()
                            - (params.width - definitionLayout.getWidth()) / 2);
                    // Clamped at 0 so a list wider than the space beside the button is pinned to
                    // the right edge instead of receiving a negative margin.
                    params.rightMargin = params.rightMargin < 0 ? 0 : params.rightMargin;
                    definitionList.setLayoutParams(params);
                    definitionList.setVisibility(View.VISIBLE);
                } else {
                    definitionList.setVisibility(View.GONE);
                }
            }
        });

        definitionText.setText(VideoItemHelper.getDefinitionLabel(definitions.get(currentDef)));
        // The button is shown only when the player view is in full screen and there are at least
        // two definitions. enterFullScreen and exitFullScreen reapply visibility from
        // multiDefinition.
        if (videoPlayManager != null
                && videoPlayManager.getPlayerView().getViewState() == NewPlayerVideoView.VIEW_STATE_FULL_SCREEN) {
            if (definitions.size() > 1) {
                definitionLayout.setVisibility(View.VISIBLE);
            } else {
                definitionLayout.setVisibility(View.GONE);
            }
        } else {
            definitionLayout.setVisibility(View.GONE);
        }

        if (definitions.size() > 1) {
            multiDefinition = true;
        } else {
            multiDefinition = false;
        }

        // The list is sized for at most three rows plus the dividers between them. Example: five
        // definitions give three rows, so the height is three row heights plus two divider
        // heights.
        int listHeightCount = definitions.size() > 3 ? 3 : definitions.size();
        int height = (context.getResources().getDimensionPixelSize(R.dimen.video_definition_height_full)
                * listHeightCount)
                + (definitionList.getDividerHeight() * (listHeightCount - 1));
        ViewGroup.LayoutParams params = definitionList.getLayoutParams();
        params.height = height;
        definitionList.setLayoutParams(params);

        // listHeightCount exceeds 1 only when there are several definitions; with a single one the
        // button is dimmed to 30% alpha and disabled.
        if (listHeightCount > 1) {
            definitionLayout.setAlpha(1f);
            definitionLayout.setEnabled(true);
        } else {
            definitionLayout.setAlpha(0.3f);
            definitionLayout.setEnabled(false);
        }

        // The selected index is set before the new data, and notifyDataSetChanged then redraws the
        // list with both.
        definitionAdapter.setSelectedIndex(currentDef);
        definitionAdapter.setDefinitions(definitions);
        definitionAdapter.notifyDataSetChanged();
        //设置小视频的titleview
        if (titleView != null && videoPlayManager != null) {
            // titleView carries the player manager's source tag rather than the video title.
            titleView.setText(videoPlayManager.getSourceTag());
        }
        // Hook that does nothing in this class; it also runs before each fade-in in
        // showControllerMain.
        onLayoutEvent();
    }

    /**
     * When isMuted() is true outside the float view state, setIsShowing(false) is called and
     * channelItemView is notified with true; in full screen outside float only setIsShowing(false)
     * is called. togglePlayPause then runs in every case, and videoPlayManager must be non-null
     * for the checks above.
     */
    @Override
    protected void updateControllerState() {
        if (videoPlayManager.isMuted() && videoPlayManager.getPlayerView().getViewState() != NewPlayerVideoView.VIEW_STATE_FLOAT) {
            setIsShowing(false);
            if (channelItemView != null) {
                channelItemView.onChanged(true);
            }
        } else if (videoPlayManager.isFullScreen() && videoPlayManager.getPlayerView().getViewState() != NewPlayerVideoView.VIEW_STATE_FLOAT) {
            setIsShowing(false);
        }
        togglePlayPause();
    }

    @Override
    protected void setSeekBarSecondaryProgress(int progress) {
        // Secondary progress goes to whichever bar is in use: the immersive bar while it is
        // visible, otherwise the main seek bar.
        if (immerseProgressBar.getVisibility() == VISIBLE) {
            immerseProgressBar.setSecondaryProgress(progress);
        } else {
            progressSeekBar.setSecondaryProgress(progress);
        }
    }

    @Override
    protected void setCurTime(String text) {
        // Text is written only when it changed. A change in length, for example "9:59" to "10:00",
        // marks the width for remeasurement; equal-length updates keep the width fixed.
        if (text != null && !text.equals(currentTimeText)) {
            if (text.length() != currentTimeText.length()) {
                currentTimeWidthDirty = false;
            }
            currentTimeText = text;
            currentTimeView.setText(text);
        }
        if (currentTimeWidthDirty == false) {
            // Width is the measured text width rounded up plus getCurrentTimePadding, so the label
            // is sized to its current text.
            int currentTimeWidth = (int) Math.ceil(currentTimeView.getPaint().measureText(currentTimeText)) + getCurrentTimePadding();
            ViewGroup.LayoutParams params = currentTimeView.getLayoutParams();
            params.width = currentTimeWidth;
            currentTimeView.setLayoutParams(params);
            currentTimeWidthDirty = true;
        }
    }

    /**
     * Extra width added to the measured current-time text; 6 dp here, and subclasses can override
     * it.
     */
    protected int getCurrentTimePadding() {
        return DisplayUtils.dipToPx(6);
    }

    @Override
    protected void setEndTime(String text) {
        // Same scheme as setCurTime: the text is cached, and a change in its length triggers one
        // remeasure of the view width plus getEndTimePadding.
        if (text != null && !text.equals(endTimeText)) {
            if (text.length() != endTimeText.length()) {
                endTimeWidthDirty = false;
            }
            endTimeView.setText(text);
            endTimeText = text;
        }
        if (endTimeWidthDirty == false) {
            int endTimeWidth = (int) Math.ceil(endTimeView.getPaint().measureText(endTimeText)) + getEndTimePadding();
            ViewGroup.LayoutParams params = endTimeView.getLayoutParams();
            params.width = endTimeWidth;
            endTimeView.setLayoutParams(params);
            endTimeWidthDirty = true;
        }
    }

    protected int getEndTimePadding() {
        return DisplayUtils.dipToPx(6);
    }

    /**
     * Both bars receive the same value cast to int; initViews gives both a max of 1000, so a value
     * of 500 shows halfway on either.
     */
    @Override
    public void setSeekBarProgress(long progress) {
        immerseProgressBar.setProgress((int) progress);
        progressSeekBar.setProgress((int) progress);
    }

    protected void showPauseButton() {
        // Both screen modes make the same call, putting the pause button into its true state,
        // which setPauseIcon draws with icon_video_stop.
        if (screenMode == 0) {
            setPauseButtonState(true);
        } else {
            setPauseButtonState(true);
        }
    }

    protected void hidePauseButton() {
        // Both screen modes make the same call, putting the pause button into its false state,
        // which setPauseIcon draws with icon_video_play.
        if (screenMode == 0) {
            setPauseButtonState(false);
        } else {
            setPauseButtonState(false);
        }
    }

    @Override
    protected void setPlayButton(int state) {
        // Maps a play-button state onto both the bar button and floatPlayButton: 0 gives the play
        // look, 1 the pause look, 2 the stop drawable with the bar button in its false state; any
        // other value changes nothing.
        switch (state) {
            case 0:
                hidePauseButton();
                // Entering state 0 cancels pending message 0 on hideHandler, so a timer scheduled
                // earlier does not fire after this switch.
                hideHandler.removeMessages(0);
                floatPlayButton.setImageResource(R.drawable.video_thumbnail_play_btn_selector);
                break;
            case 1:
                showPauseButton();
                floatPlayButton.setImageResource(R.drawable.video_thumbnail_pause_btn_selector);
                break;
            case 2:
                setPauseButtonState(false);
                floatPlayButton.setImageResource(R.drawable.rose_stop_small);
                break;
        }
    }

    @Override
    public void togglePlayPause() {
        // Does nothing without a player manager. When isMuted() is true, playback resumes and the
        // button goes to state 0, reported with is_playing 0; otherwise setPlayState("") is called
        // on the player view and the button goes to state 1, reported with is_playing 1.
        // is_full_screen is 1 only in screenMode 0.
        if (videoPlayManager == null) {
            return;
        }
        if (videoPlayManager.isMuted()) {
            videoPlayManager.resumePlayback();
            setPlayButton(0);

            RssItemUtils.reportProperties(Application.getInstance(),
                    "key_boss_live_click_pause", "boss_live_param_is_playing", "0",
                    "is_live", "0", "is_full_screen", screenMode == 0 ? "1" : "0");

        } else {
            videoPlayManager.getPlayerView().setPlayState("");
            setPlayButton(1);

            RssItemUtils.reportProperties(Application.getInstance(),
                    "key_boss_live_click_pause", "boss_live_param_is_playing", "1",
                    "is_live", "0", "is_full_screen", screenMode == 0 ? "1" : "0");

        }
    }

    /**
     * 播放-暂停 按钮状态
     *
     * @param playing true=播放状态
     */
    public void setPauseButtonState(boolean playing) {
        setPauseIcon(playing);
    }

    /**
     * Re-derives the icon from isMuted(); videoPlayManager must be non-null here.
     */
    @Override
    protected void refreshPauseState() {
        setPauseIcon(videoPlayManager.isMuted());
    }

    @Override
    protected void handleLikeClick(MotionEvent e) {
        // Plays the like animation at the touch point, then saves interest and sends the count
        // broadcast only when the item was not already liked, so repeated taps do not save or
        // broadcast again.
        float x = e.getX();
        float y = e.getY();

        showLikeAnimation(x, y, 0);
        Item item = videoPlayManager.getPlayingItem();
        // An interest value of 1 counts as already liked. This value is read before saving, so a
        // first tap reports "unselected" and a tap on an already liked item reports "selected".
        boolean isSelectedLike = item != null && InterestReportPrefs.getInterest(item.getId()) == 1;
        if (!isSelectedLike && item != null) {
            InterestReportPrefs.saveInterest(item.getId(), true);
            VideoUtil.sendRefreshUpCountBroadcast(getContext(), videoPlayManager.getPlayingItem());
        }
        if (channelItemView != null) {
            channelItemView.onLikeClick();
        }

        if (item != null) {
            // Exceptions from the like reports are caught and printed, so channel notification and
            // the element report still go out.
            try {
                KkVideoReporter.reportLike(isSelectedLike);
                if (isSelectedLike) {
                    KkVideoReporter.reportVideoLike(
                            "videoBigCard",
                            "likeBtn",
                            "selected",
                            item.getId(),
                            reportChannel,
                            KkVideoManager.getReportSource());
                } else {
                    KkVideoReporter.reportVideoLike(
                            "videoBigCard",
                            "likeBtn",
                            "unselected",
                            item.getId(),
                            reportChannel,
                            KkVideoManager.getReportSource());
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        // The element-area report is sent on every call, even without a playing item; its area is
        // "article" when dark mode is supported for this context, otherwise "list_article".
        ElementAreaReport.create()
                .setArea(ScrollVideoLayoutUtil.isDarkModeSupported(context) ? "article" : "list_article")
                .setAction(BossCommonParams.getCommonParams())
                .setElement(ElementInfoBuilder.buildElementInfo(videoPlayManager.getPlayingItem()))
                .send();
    }

    /**
     * Hook run from setDefinition and before each fade-in in showControllerMain; it does nothing
     * in this class.
     */
    protected void onLayoutEvent() {

    }

    /**
     * The reset and detach hooks do nothing in this class.
     */
    @Override
    protected void onResetEvent() {

    }

    @Override
    protected void onDetachEvent() {

    }

    /**
     * Each progress callback posts onShowEventDismiss to the UI thread through runOnUIThread,
     * ignoring vid and position, so a visible share-exposed view is closed once progress is
     * reported.
     */
    @Override
    public void onVideoProgress(String vid, long position) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                onShowEventDismiss();
            }
        });
    }

    @Override
    public void showLikeAnimation(float x, float y, int threshold) {

        // The helper is created on first use and then reused. On every call a read event is
        // reported for the playing item when a player manager exists, and threshold is passed
        // through unchanged.
        if (likeAnimView == null) {
            likeAnimView = new com.tencent.reading.kkvideo.view.LikeAnimationHelper();
        }
        likeAnimView.playLikeAnimation(context, (int) x, (int) y, threshold, videoPlayManager != null ? videoPlayManager.getPlayingItem() : null);
        if (videoPlayManager != null) {
            ItemActionReporter.reportRead(videoPlayManager.getPlayingItem(), videoPlayManager.getChannelTag());
        }
    }

    /**
     * @param show = true表示播放暂停图形为暂停
     */
    public void setPauseIcon(boolean show) {
        if (show) {
            pauseButton.setImageResource(R.drawable.icon_video_stop);
        } else {
            pauseButton.setImageResource(R.drawable.icon_video_play);
        }
    }

    /**
     * 设置是否直播状态
     */
    public void setLive(boolean islive) {

        this.isLive = islive;
        if (isLive) {
            progressSeekBar.setVisibility(View.INVISIBLE);
            currentTimeView.setVisibility(View.GONE);
            endTimeView.setVisibility(View.GONE);
            liveLayout.setVisibility(View.GONE);
        } else {
            progressSeekBar.setVisibility(View.VISIBLE);
            currentTimeView.setVisibility(View.VISIBLE);
            endTimeView.setVisibility(View.VISIBLE);
            liveLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The flag is stored even when floatButton is null, so exitFullScreen can still read it.
     */
    public void setFloatable(boolean visible) {
        if (floatButton != null) {
            if (visible) {
                floatButton.setVisibility(View.VISIBLE);
            } else {
                floatButton.setVisibility(View.GONE);
            }
        }
        floatable = visible;
    }

    public void setRecoverable(boolean visible) {
        if (recoverButton != null) {
            if (visible) {
                recoverButton.setVisibility(View.VISIBLE);
            } else {
                recoverButton.setVisibility(View.GONE);
            }
        }
        recoverable = visible;
    }

    /**
     * Setting false also hides fullScreenButton immediately, and later full-screen transitions
     * keep it hidden.
     */
    public void setFullScreenEnable(boolean b) {
        fullScreenEnable = b;
        if (fullScreenButton != null) {
            fullScreenButton.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    public void showVolumeHint() {

        // The hint is shown at most once per install. The persisted tip count must be below 1, the
        // view must not have been created yet, the player view must be in full screen, and the
        // player must not be full-screen-only.
        if (volumeHintView == null
                && videoPlayManager.getPlayerView().getViewState() == NewPlayerVideoView.VIEW_STATE_FULL_SCREEN
                && !fullScreenOnly) {

            // The tip count is persisted through VideoTipPrefs, so the check carries across
            // controller instances.
            if (VideoTipPrefs.getVideoTipCount() < 1) {
                volumeHintView = new ImageView(context);
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.tixing_yinliangjindu);
                // When the resource cannot be decoded nothing is added and the count is not
                // raised, but volumeHintView is already non-null, so this controller makes no
                // further attempt.
                if (bitmap != null) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            DisplayUtils.dipToPx(300), ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    DisplayMetrics dm = DisplayUtils.getDisplayMetrics(Application.getInstance());
                    // Margins are fractions of the current display size. Example: on a display
                    // 1920 px wide the right margin is 160 px, and on one 1080 px tall the top
                    // margin is about 255 px.
                    layoutParams.setMargins(0, (int) (0.2361111f * dm.heightPixels),
                            (int) (0.083333336f * dm.widthPixels), 0);
                    volumeHintView.setLayoutParams(layoutParams);
                    volumeHintView.setImageBitmap(bitmap);
                    coverLayout.addView(volumeHintView);
                    coverLayout.setVisibility(View.VISIBLE);
                    // Both the auto-hide schedule and the delayed runnable use 5000 ms; the
                    // runnable then hides the whole coverLayout, not just the hint image.
                    scheduleAutoHide(5000);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            coverLayout.setVisibility(View.GONE);
                        }
                    }, 5000);
                    // The count is raised only after the hint has actually been added to the
                    // cover.
                    VideoTipPrefs.setVideoTipCount(VideoTipPrefs.getVideoTipCount() + 1);
                }
            }
        }
    }

    @Override
    protected void initViews(Context context) {
        setFocusable(true);
        this.context = context;

        themeManager = ThemeManager.getInstance();


        shareManager = new ShareManager(context);
        controllerView = LayoutInflater.from(context).inflate(
                R.layout.video_controller_layout, this, true);
        floatPlayButton = (ImageButton) findViewById(R.id.controller_float_play);
        floatLine = (ImageView) findViewById(R.id.controller_float_line);
        // When Application.FIX_TEXTURE_VIEW_BUG is set, floatPlayButton and floatLine are hidden;
        // the click listener below is still attached.
        if (Application.FIX_TEXTURE_VIEW_BUG) {
            floatPlayButton.setVisibility(View.GONE);
            floatLine.setVisibility(View.GONE);
        }
        if (floatPlayButton != null) {
            floatPlayButton.setOnClickListener(pauseListener);
        }
        recoverButton = (ImageButton) findViewById(R.id.controller_float_fullscreen);
        if (recoverButton != null) {
            recoverButton.setOnClickListener(backListener);
        }

        if (floatButton != null) {
            floatButton.setOnClickListener(floatClickListener);
        }

        mainLayout = (RelativeLayout) findViewById(R.id.controller_main);
        if (mainLayout != null) {
            mainLayout.setVisibility(View.VISIBLE);
        }

        floatLayout = (LinearLayout) findViewById(R.id.video_controller_float);
        pauseButton = (ImageView) findViewById(R.id.controller_pause);
        if (pauseButton != null) {
            pauseButton.setOnClickListener(pauseListener);
            // The pause button starts in its false state, drawn with icon_video_play, until
            // playback reports otherwise.
            setPauseButtonState(false);
        }
        progressSeekBar = (SeekBar) findViewById(R.id.controller_progress);
        progressSeekBar.setOnSeekBarChangeListener(seekListener);
        // Both seek bars use a 0 to 1000 scale, matching the single value that setSeekBarProgress
        // writes to each.
        progressSeekBar.setMax(1000);
        progressSeekBar.setPadding(DisplayUtils.dipToPx(10), DisplayUtils.dipToPx(10),
                DisplayUtils.dipToPx(10), DisplayUtils.dipToPx(10));

        coverLayout = (RelativeLayout) findViewById(R.id.cover_layout);

        fullScreenButton = (IconFont) findViewById(R.id.controller_fullscreen);
        if (fullScreenButton != null) {
            fullScreenButton.requestFocus();
            fullScreenButton.setOnClickListener(backListener);
        }

        endTimeView = (TextView) findViewById(R.id.controller_end_time);
        currentTimeView = (TextView) findViewById(R.id.controller_current_time);
        liveLayout = (FrameLayout) findViewById(R.id.controller_live);

        lockScreenButton = (ImageButton) findViewById(R.id.lock_screen_btn);
        lockScreenButton.setOnClickListener(lockListener);

        immerseProgressBar = (SeekBar) findViewById(R.id.controller_progress_immerse);
        if (immerseProgressBar != null) {
            immerseProgressBar.setMax(1000);
        }
        controllerMainLayout = (RelativeLayout) findViewById(R.id.video_controller_main);
        if (controllerMainLayout != null) {
            // The main controller layer starts INVISIBLE; showControllerMain fades it in later.
            controllerMainLayout.setVisibility(View.INVISIBLE);
        }
        titleLayout = (LinearLayout) findViewById(R.id.controller_title);
        titleTextView = (TextView) findViewById(R.id.controller_title_text);
        controllerBar = (LinearLayout) findViewById(R.id.controller_bar);

        definitionLayout = (FrameLayout) findViewById(R.id.controller_definition);
        definitionText = (TextView) findViewById(R.id.controller_definition_text);
        definitionList = (ListView) findViewById(R.id.controller_definition_layout);
        definitionAdapter = new DefinitionAdapter(context);
        definitionAdapter.bindListView(definitionList);
        definitionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the already selected row does nothing; any other row in range switches
                // the player to that definition and then moves the selection.
                if (position == definitionAdapter.getSelectedIndex()) {
                    return;
                }
                if (position >= 0 && position < definitionAdapter.getCount()) {
                    videoPlayManager.switchDefinition(definitionAdapter.getDefinitionAt(position));
                    definitionAdapter.setSelectedIndex(position);
                }
            }
        });
        adjustProgressBar = findViewById(R.id.video_adjust_progress_bar);
        stepProgressBar = (ProgressBar) findViewById(R.id.video_step_progress);
        stepText = (TextView) findViewById(R.id.video_step_text);
        currentPosView = (TextView) findViewById(R.id.video_current_pos);
        totalLengthView = (TextView) findViewById(R.id.video_all_length);

        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(backListener);
        shareButton = (ImageView) findViewById(R.id.writing_comment_share);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share click first calls enterFullScreen(false), which hides the main
                // controller layer, then loads shareManager with the playing item's vid, channel,
                // images and report parameters and opens the share list with type 122.
                // enterFullScreen does not dismiss share lists of types 118 or 122.
                enterFullScreen(false);
                String vid = "";
                Item item = videoPlayManager.getPlayingItem();
                // vid is set only when the item carries a video channel with a video; otherwise an
                // empty vid is passed.
                if (item != null && item.getVideo_channel() != null && item.getVideo_channel().getVideo() != null) {
                    vid = item.getVideo_channel().getVideo().getVid();
                    shareManager.setVid(vid);
                } else {
                    shareManager.setVid("");
                }
                shareManager.setBossParams("article", BossCommentParams.buildMoreParam("3dot", (null == item ? "" : item.getId())), "is_fullscreen", "1");
                shareManager.setChannelId(videoPlayManager.getChannelTag());
                shareManager.setImageWeiBoQZoneUrls(ChannelImageHelper.getImageUrls(item));
                shareManager.setImageWeiXinQQUrls(ChannelImageHelper.getImageUrls(item));
                shareManager.setContext(getContext(), item);
                shareManager.showShareList(getContext(), 122);
                // item can be null here, so each property falls back to an empty string.
                Properties properties = new PropertiesSafeWrapper();
                properties.put("newsId", item == null ? "" : item.getId());
                properties.put("article_type", item == null ? "" : item.getArticletype());
                properties.put("is_live", RssItemUtils.isLiveDetailActivity(context) ? "1" : "0");
                properties.put("is_full_screen", screenMode == 0 ? "1" : "0");
                BossReporter.trackEventWithProps(context, "boss_detail_share_top", properties);
                // The third report field is "1" for full-screen-only controllers and "0"
                // otherwise.
                if (fullScreenOnly) {
                    KkVideoReporter.reportFullScreenAction("playerFullScreen", "moreBtn", "1", "", "", "", "");
                } else {
                    KkVideoReporter.reportFullScreenAction("playerFullScreen", "moreBtn", "0", "", "", "", "");
                }
                ShareHelper.reportShareClick(item);
                // The dislike callback is registered on the first share click and reused
                // afterwards.
                initDislikeCallback();
            }
        });
        titleContainer = findViewById(R.id.title_container);
        titleView = (TextView) findViewById(R.id.title_view);
        publisherHeadView = (AsyncImageBroderView) findViewById(R.id.publisher_head);

        volumeButton = (IconFont) findViewById(R.id.vol_img);
        volumeButton.setOnClickListener(volumeClickListener);

    }

    @Override
    public void initVerticalScrollView() {
        // The stub is inflated once, and only after a player manager exists; later calls keep the
        // first instance. Its mode is 1 in screenMode 0 and 0 otherwise, the same values
        // enterFullScreen (1) and exitFullScreen and enterFloatMode (0) set later.
        super.initVerticalScrollView();
        if (verticalScrollView == null && videoPlayManager != null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.normal_video_controller_vertical_scroll_view);
            verticalScrollView = (NormalVerticalScrollView) viewStub.inflate();
            verticalScrollView.setAudioManager(videoPlayManager.audioManager);
            int controllerMode;
            if (screenMode == 0) {
                controllerMode = 1;
            } else {
                controllerMode = 0;
            }
            verticalScrollView.setControllerMode(controllerMode);
        }
    }

    protected void updateVolumeIcon(boolean isMain, boolean muted) {
        // isMain does not change the result: both branches pick icon_soundoff when muted and
        // icon_soundon otherwise, passing the same code for both IconFont states.
        if (volumeButton != null) {
            if (isMain) {
                if (muted) {
                    String volumeCode = Application.getInstance().getResources().getString(R.string.icon_soundoff);
                    volumeButton.setIconCode(volumeCode, volumeCode);
                } else {
                    String volumeCode = Application.getInstance().getResources().getString(R.string.icon_soundon);
                    volumeButton.setIconCode(volumeCode, volumeCode);
                }
            } else {
                if (muted) {
                    String volumeCode = Application.getInstance().getResources().getString(R.string.icon_soundoff);
                    volumeButton.setIconCode(volumeCode, volumeCode);
                } else {
                    String volumeCode = Application.getInstance().getResources().getString(R.string.icon_soundon);
                    volumeButton.setIconCode(volumeCode, volumeCode);
                }
            }
        }
    }

    protected void applyVolume(boolean shouldMute, boolean isMain) {
        // The icon is updated and the button made visible even without a player manager; the mute
        // state is pushed to the player only when one exists.
        volumeShown = true;
        volumeButton.setVisibility(VISIBLE);
        updateVolumeIcon(isMain, shouldMute);
        if (videoPlayManager != null) {
            videoPlayManager.updateMuteState(shouldMute);
        }
    }

    @Override
    public void resetControls() {
        // setDefinition(0, null) returns at its guard without changes; the remaining calls hide
        // the cover, this view, the main controller layer and the immersive bar and reset the
        // playback UI.
        setDefinition(0, null);
        hideCover();
        setVisibility(View.INVISIBLE);
        resetPlaybackUi();
        controllerMainLayout.setVisibility(View.INVISIBLE);
        immerseProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setMuteState(boolean mute, int introPos) {
        // introPos is ignored; the mute state is applied as the non-main case, isMain false.
        applyVolume(mute, false);
    }

    protected void showFloatLayout() {
        if (floatLayout != null) {
            floatLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void enterFloatMode(boolean fullScreenOnlyCurrent) {
        // Switches to screenMode 3 and hides the cover, scroll view, definition button and list,
        // lock button and main layout, then picks the float layout and controller layer state from
        // fullScreenOnlyCurrent and the player view sub-state.
        screenMode = 3;

        if (coverLayout != null) {
            coverLayout.setVisibility(View.GONE);
        }

        setVerticalScrollView(false);
        if (verticalScrollView != null) {
            verticalScrollView.setControllerMode(0);
        }

        if (definitionLayout != null) {
            definitionLayout.setVisibility(View.GONE);
        }

        if (lockScreenButton != null) {
            lockScreenButton.setVisibility(View.GONE);
        }

        if (mainLayout != null) {
            mainLayout.setVisibility(View.INVISIBLE);
        }

        if (definitionList != null) {
            definitionList.setVisibility(View.GONE);
        }

        // With fullScreenOnlyCurrent the float layout is shown unless the sub-state is 22, where
        // it is GONE, and the controller layer fades in. Without it the float layout becomes
        // INVISIBLE only for sub-state 22, the immersive bar shows for non-live video and the
        // controller layer is hidden.
        if (fullScreenOnlyCurrent) {
            if (videoPlayManager.getPlayerView().getViewSubState() == 22) {
                if (floatLayout != null) {
                    floatLayout.setVisibility(View.GONE);
                }
            } else {
                showFloatLayout();
            }
            if (controllerMainLayout != null) {
                showControllerMain();
            }
        } else {
            if (videoPlayManager.getPlayerView().getViewSubState() == 22) {
                if (floatLayout != null) {
                    floatLayout.setVisibility(View.INVISIBLE);
                }
            }
            if (!isLive) {
                immerseProgressBar.setVisibility(VISIBLE);
            }
            hideControllerMain();
        }

        if (coverLayout != null) {
            coverLayout.setVisibility(View.GONE);
        }

        if (backButton != null) {
            backButton.setVisibility(View.INVISIBLE);
        }

        // The title container is shown only in player view state VIEW_STATE_FULL_SCREEN. The same
        // rule is applied on entering and leaving full screen.
        if (videoPlayManager.getPlayerView().getViewState() == NewPlayerVideoView.VIEW_STATE_FULL_SCREEN) {
            if (titleContainer != null) {
                titleContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (titleContainer != null) {
                titleContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setControllerGone() {
        if (floatLayout != null) {
            floatLayout.setVisibility(GONE);
        }

        if (controllerMainLayout != null) {
            controllerMainLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    public boolean isMainLayoutVisible() {
        // Reports only the main controller layer; controllerMainLayout must have been found in
        // initViews.
        return controllerMainLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * isfullscreen has no effect: the paused value goes straight to setPauseButtonState whenever
     * pauseButton exists.
     */
    protected void updatePauseState(boolean isfullscreen, boolean paused) {
        if (pauseButton != null) {
            if (isfullscreen) {
                if (paused) {
                    setPauseButtonState(true);
                } else {
                    setPauseButtonState(false);
                }
            } else {
                if (paused) {
                    setPauseButtonState(true);
                } else {
                    setPauseButtonState(false);
                }
            }
        }
    }

    @Override
    public void enterFullScreen(boolean fromSharePictureView) {
        // Sets screenMode 0 and rebuilds full-screen visibility. fromSharePictureView chooses
        // between the full control set (full-screen button with the zoom-off icon, controller
        // fade-in, lock button when allowed) and a hidden controller layer. Ends by starting the
        // welfare timer.
        RemoteConfigV2 rc = RemoteConfigHelper.getInstance().getRemoteConfig();
        screenMode = 0;

        lastFullScreen = fromSharePictureView;

        // The pause state comes from isMuted(), or false without a player manager.
        updatePauseState(true, videoPlayManager != null ? videoPlayManager.isMuted() : false);

        // A share list of type 118 or 122 stays open; any other share UI is dismissed.
        if (shareManager.getType() != 118
                && shareManager.getType() != 122) {
            shareManager.dismiss();
        }

        if (verticalScrollView != null) {
            verticalScrollView.setControllerMode(1);
        }

        if (immerseProgressBar != null) {
            immerseProgressBar.setVisibility(View.INVISIBLE);
        }

        if (multiDefinition && definitionLayout != null) {
            definitionLayout.setVisibility(View.VISIBLE);
        }

        if (floatLayout != null) {
            floatLayout.setVisibility(View.GONE);
        }

        if (mainLayout != null) {
            mainLayout.setVisibility(View.VISIBLE);
        }

        if (backButton != null && backButtonEnabled) {
            backButton.setVisibility(View.VISIBLE);
        }

        if (fromSharePictureView) {
            if (fullScreenButton != null && fullScreenEnable) {
                fullScreenButton.setVisibility(View.VISIBLE);
                setFullScreenIconState(true);
                // Full-screen-only controllers inset the button by the
                // video_vertical_fullbtn_margin_right dimension on the right.
                if (fullScreenOnly) {
                    int px = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.video_vertical_fullbtn_margin_right);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fullScreenButton.getLayoutParams();
                    params.setMargins(0, 0, px, 0);
                }
            }

            if (floatButton != null) {
                floatButton.setVisibility(View.GONE);
            }

            if (controllerMainLayout != null) {
                showControllerMain();
            }

            // The lock button needs all of: hideLockBtn false, regardLockMore true and remote
            // full-screen style type 0.
            if (lockScreenButton != null && !hideLockBtn
                    && regardLockMore
                    && rc.getVideoFullScreenStyleType() == 0) {
                lockScreenButton.setVisibility(View.VISIBLE);
            }

        } else {
            hideControllerMain();
        }

        if (definitionList != null) {
            definitionList.setVisibility(View.GONE);
        }

        // showVolumeHint and the view-state check below dereference videoPlayManager, so a player
        // manager must be set before entering full screen.
        showVolumeHint();

        if (videoPlayManager.getPlayerView().getViewState() == NewPlayerVideoView.VIEW_STATE_FULL_SCREEN) {
            if (titleContainer != null) {
                titleContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (titleContainer != null) {
                titleContainer.setVisibility(View.GONE);
            }
        }
        // Runs after the branches above and, through runOnUIThread, sets lock and share visibility
        // again from regardLockMore.
        setRegardLockMoreState();

        // Keeps any share-exposed view drawn above the controls.
        if (shareExposedView != null) {
            shareExposedView.bringToFront();
        }

        updateWelfareTimer(true);
    }

    @Override
    public void exitFullScreen(boolean fromSharePictureView) {

        // Sets screenMode 1 and tears down full-screen UI: the share-exposed view is hidden and
        // dropped, and the cover, scroll view, lock button, definition list and back button are
        // hidden.
        screenMode = 1;
        lastFullScreen = fromSharePictureView;

        if (shareExposedView != null) {
            shareExposedView.hide();
            shareExposedView = null;
        }
        updatePauseState(false, videoPlayManager != null ? videoPlayManager.isMuted() : false);
        if (coverLayout != null) {
            coverLayout.setVisibility(View.GONE);
        }

        setVerticalScrollView(false);
        if (verticalScrollView != null) {
            verticalScrollView.setControllerMode(0);
        }

        if (definitionLayout != null) {
            // The definition button stays only for controllers without full-screen support that
            // have several definitions.
            definitionLayout.setVisibility(!fullScreenEnable && multiDefinition ? View.VISIBLE : View.GONE);
        }

        if (lockScreenButton != null) {
            lockScreenButton.setVisibility(View.GONE);
        }

        if (mainLayout != null) {
            mainLayout.setVisibility(View.VISIBLE);
        }

        if (definitionList != null) {
            definitionList.setVisibility(View.GONE);
        }

        if (backButton != null) {
            backButton.setVisibility(View.INVISIBLE);
        }

        if (fromSharePictureView) {
            if (fullScreenButton != null && fullScreenEnable) {
                fullScreenButton.setVisibility(View.VISIBLE);
                setFullScreenIconState(false);
            }

            if (controllerMainLayout != null) {
                showControllerMain();
            }

            if (immerseProgressBar != null) {
                immerseProgressBar.setVisibility(View.INVISIBLE);
            }

            if (floatLayout != null) {
                floatLayout.setVisibility(View.INVISIBLE);
            }

            if (floatable && floatButton != null) {
                floatButton.setVisibility(View.VISIBLE);
            }

            // Controller type 13 gets a left padding of danmu_row_space on the current-time label,
            // set only when it differs; every other type gets zero padding.
            if (controllerType == 13 && currentTimeView != null) {
                int padding = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.danmu_row_space);
                if (currentTimeView.getPaddingLeft() != padding) {
                    currentTimeView.setPadding(padding, 0, 0, 0);
                }
            } else if (controllerType != 13 && currentTimeView != null) {
                currentTimeView.setPadding(0, 0, 0, 0);
            }

        } else {
            // Without the controller layer, non-live video shows the immersive progress bar
            // instead.
            if (!isLive) {
                immerseProgressBar.setVisibility(VISIBLE);
            }
            hideControllerMain();
        }

        if (videoPlayManager.getPlayerView().getViewState() == NewPlayerVideoView.VIEW_STATE_FULL_SCREEN) {
            if (titleContainer != null) {
                titleContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (titleContainer != null) {
                titleContainer.setVisibility(View.GONE);
            }
        }

        // Calls restoreBusinessId, the counterpart of the setBusinessIdWithRollback call made on
        // entering full screen.
        updateWelfareTimer(false);
    }

    /**
     * true sets business id 2200 with rollback enabled; false calls restoreBusinessId.
     */
    protected void updateWelfareTimer(boolean isStart) {
        if (isStart) {
            WelfareTaskReportManager.getInstance().setBusinessIdWithRollback(2200, true);
        } else {
            WelfareTaskReportManager.getInstance().restoreBusinessId();
        }
    }

    /**
     * Unlike showControllerMain, hides at once with no animation and no null check.
     */
    protected void hideControllerMain() {
        controllerMainLayout.setVisibility(INVISIBLE);
    }

    protected void showControllerMain() {
        // Does nothing when the layer is missing or already visible. Otherwise runs onLayoutEvent,
        // sets the share button, then fades the layer's alpha from 0 to 1 over animDuration
        // milliseconds.
        if (controllerMainLayout != null && controllerMainLayout.getVisibility() != VISIBLE) {

            onLayoutEvent();

            // shouldVisible is true when there is no playing item; the share button is then made
            // INVISIBLE, and with an item it is shown only when shareVisible and regardLockMore
            // are both true.
            boolean shouldVisible = videoPlayManager == null ||
                    videoPlayManager.getPlayingItem() == null;

            if (!shouldVisible) {
                if (shareButton != null && shareVisible && regardLockMore) {
                    shareButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (shareButton != null && shareVisible) {
                    shareButton.setVisibility(View.INVISIBLE);
                }
            }

            Animation animation = new Animation() {

                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    if (controllerMainLayout != null) {
                        controllerMainLayout.setAlpha(interpolatedTime);
                    }
                }

                @Override
                public boolean willChangeBounds() {
                    return false;
                }
            };
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (controllerMainLayout != null) {
                        controllerMainLayout.setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                // VISIBLE is set at the start so the fade is drawn, and again at the end.
                @Override
                public void onAnimationStart(Animation animation) {
                    if (controllerMainLayout != null) {
                        controllerMainLayout.setVisibility(VISIBLE);
                    }
                }
            });
            animation.setDuration(animDuration);

            controllerMainLayout.startAnimation(animation);
        }
    }

    @Override
    public void hideCover() {
        // The cover is hidden here only when a volume hint was created and the cover is showing;
        // the superclass then does its own hiding.
        if (volumeHintView != null && coverLayout.getVisibility() == View.VISIBLE) {
            coverLayout.setVisibility(View.GONE);
        }
        super.hideCover();
    }

    @Override
    public void setLockScreenBtnState(boolean lock) {
        if (lock) {
            lockScreenButton.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.video_orientation_lock_selector));
        } else {
            lockScreenButton.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.video_orientation_unlock_selector));
        }
    }

    /**
     * The flag is stored before the null check, so enterFullScreen still honours it. The button is
     * hidden when asked to or when remote style type is 1; otherwise it is made visible at once,
     * in any screen mode.
     */
    @Override
    public void setIfHideLockBtn(boolean hide) {
        RemoteConfigV2 rc = RemoteConfigHelper.getInstance().getRemoteConfig();
        hideLockBtn = hide;
        if (lockScreenButton == null) {
            return;
        }

        if (hideLockBtn || rc.getVideoFullScreenStyleType() == 1) {
            lockScreenButton.setVisibility(View.GONE);
        } else {
            lockScreenButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the full-screen button's click handler between innerExitListener and backListener.
     */
    public void setFullInnerExit(boolean innerExit) {
        if (fullScreenButton == null) {
            return;
        }
        if (innerExit) {
            fullScreenButton.setOnClickListener(innerExitListener);
        } else {
            fullScreenButton.setOnClickListener(backListener);
        }
    }

    /**
     * Hidden uses INVISIBLE, so the title row keeps its space.
     */
    public void setTitleVisible(boolean visible) {
        titleVisible = visible;
        if (titleLayout != null) {
            if (titleVisible) {
                titleLayout.setVisibility(View.VISIBLE);
            } else {
                titleLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 设置控制栏的展示状态
     */
    @Override
    public void setControllerType(int type) {

        // Each case applies a preset through the setters above. fullScreenOnly, hideTitleMode and
        // hideLockBtn are only set true here, so they carry over to any later call with a
        // different type.
        controllerType = type;

        switch (type) {
            case 1:
                setLive(false);
                break;
            case 2:
                setLive(true);
                setIfHideLockBtn(true);
                break;
            case 3:
                setLive(true);
                setFloatable(true);
                setRecoverable(true);
                setTextViewShouldVisiable(false);
                break;
            case 4:
                setIfHideLockBtn(true);
                setLive(false);
                setFloatable(false);
                setRecoverable(true);
                break;
            // Types 5 and 15 share setup; type 15 also makes shouldHideControls return true.
            case 5:
            case 15:
                setLive(false);
                break;
            case 6:
                setLive(false);
                setFloatable(false);
                setFullInnerExit(true);
                setIfHideLockBtn(true);
                break;
            case 7:
                setLive(false);
                setFloatable(false);
                setRecoverable(true);
                setTitleVisible(false);
                setIfHideLockBtn(true);
                break;
            case 8:
                setLive(true);
                setFloatable(false);
                setRecoverable(true);
                setTitleVisible(false);
                setIfHideLockBtn(true);
                break;
            case 9:
                setLive(true);
                setIfHideLockBtn(true);
                break;
            case 10:
                setLive(false);
                setFloatable(false);
                setRecoverable(true);
                setTitleVisible(false);
                break;
            case 11:
                setLive(true);
                setFloatable(false);
                setRecoverable(true);
                setTitleVisible(false);
                setTextViewShouldVisiable(false);
                break;
            case 12:
                setLive(true);
                setFloatable(false);
                setRecoverable(false);
                setTitleVisible(false);
                setFullScreenEnable(false);
                setIfHideLockBtn(true);
                fullScreenOnly = true;
                setTextViewShouldVisiable(false);
                break;
            // Type 13 also changes the current-time padding in exitFullScreen.
            case 13:
                setLive(false);
                setFloatable(false);
                setRecoverable(true);
                setTitleVisible(false);
                hideTitleMode = true;
                setTextViewShouldVisiable(false);
                break;
            case 14:
                setLive(false);
                setFloatable(false);
                setRecoverable(false);
                setTitleVisible(false);
                setFullScreenEnable(false);
                setIfHideLockBtn(true);
                hideTitleMode = true;
                fullScreenOnly = true;
                setTextViewShouldVisiable(false);
                break;
            case 16:
                setLive(false);
                setFloatable(true);
                setRecoverable(true);
                setTextViewShouldVisiable(false);
                break;
            case 17:
                setLive(false);
                setFloatable(false);
                setRecoverable(true);
                setTitleVisible(false);
                break;
            // Unknown types only record controllerType.
            default:
                break;
        }
    }

    /**
     * Controls titleView, which holds the source tag from setDefinition; false makes it GONE.
     */
    protected void setTextViewShouldVisiable(boolean visiable) {

        if (titleView != null) {
            titleView.setVisibility(visiable ? VISIBLE : GONE);
        }
    }

    @Override
    protected void seekByStep(boolean forward) {
        // Each call moves the target 1000 forward or back, clamps it to [0, duration], hides the
        // controller layer, shows the step panel and restarts a 500 ms timer; the seek runs only
        // after 500 ms pass with no further step. Example: played 5000, three back steps give
        // offset -3000 and target 2000; a sixth back step clamps the offset to -5000, target 0.
        TipsToaster.getInstance().cancel();
        // Live streams only cancel the pending toast and return.
        if (isLive) {
            return;
        }
        long duration = videoPlayManager.getDuration();
        // A zero base starts a new burst from the current played time.
        if (seekBase2 == 0) {
            seekBase2 = videoPlayManager.getPlayedTime();
        }
        seekOffset += forward ? 1000L : -1000L;
        if (seekOffset + seekBase2 < 0) {
            seekOffset = -seekBase2;
        }
        if (seekOffset + seekBase2 > duration) {
            seekOffset = duration - seekBase2;
        }
        controllerMainLayout.setVisibility(INVISIBLE);
        adjustProgressBar.setVisibility(View.VISIBLE);
        // Clearing the pending message before resending restarts the 500 ms wait on every step.
        seekHandler.removeMessages(0);
        seekHandler.sendEmptyMessageDelayed(0, 500);
        // The panel bar uses the raw duration as its max and the target as its progress, both cast
        // to int.
        stepProgressBar.setMax((int) duration);
        stepProgressBar.setProgress((int) (seekBase2 + seekOffset));
        // The sign is added by hand because formatTime is given the absolute value of the offset.
        if (seekOffset < 0) {
            stepText.setText("-" + formatTime(Math.abs(seekOffset)));
        } else {
            stepText.setText("+" + formatTime(seekOffset));
        }
        totalLengthView.setText("/" + formatTime(duration));
        currentPosView.setText(formatTime(seekBase2 + seekOffset));
        super.seekByStep(forward);
    }

    @Override
    public long getProgress() {
        // Returns 0 without a player manager or while seekLocked is set. Otherwise the first
        // argument to onProgressUpdate is the played time capped at the duration and the second
        // the raw played time; example: duration 60000 and played 61000 give (60000, 61000).
        if (videoPlayManager == null || seekLocked) {
            return 0;
        }
        long duration = videoPlayManager.getDuration();
        long playTime = videoPlayManager.getPlayedTime();
        onProgressUpdate(duration > playTime ? playTime : duration, playTime);
        return super.getProgress();
    }

    /**
     * Hook that does nothing here; from getProgress its first argument is the capped played time,
     * not the duration.
     */
    @Override
    protected void onProgressUpdate(long duration, long position) {

    }

    /**
     * When a share-exposed view exists it is hidden, dropped and the player's event listener is
     * cleared by passing null; with no such view nothing happens, so repeated progress callbacks
     * cost little.
     */
    protected void onShowEventDismiss() {
        if (shareExposedView != null) {
            shareExposedView.hide();
            shareExposedView = null;
            if (videoPlayManager != null) {
                videoPlayManager.addOnPlayerEventListener(null);
            }
        }
    }

    /**
     * The hide, show and lock-change hooks do nothing in this class.
     */
    @Override
    public void onHideEvent() {

    }

    @Override
    public void onShowEvent() {
    }

    @Override
    public void onLockStateChanged(boolean locked) {

    }

    /**
     * Posts through runOnUIThread and reads regardLockMore when it runs: the share button follows
     * it, and the lock button follows it only when remote style type is 0. hideLockBtn and
     * screenMode are not consulted here.
     */
    public void setRegardLockMoreState() {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                RemoteConfigV2 rc = RemoteConfigHelper.getInstance().getRemoteConfig();
                boolean isLock = regardLockMore;
                if (lockScreenButton != null &&
                        rc.getVideoFullScreenStyleType() == 0) {
                    lockScreenButton.setVisibility(isLock ? View.VISIBLE : View.GONE);
                }
                if (shareButton != null) {
                    shareButton.setVisibility(isLock ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Applied at once only in full screen; other modes pick the flag up on the next
     * enterFullScreen.
     */
    public void setRegardLockMoreState(boolean isLock) {
        regardLockMore = isLock;
        if (screenMode == 0) {
            setRegardLockMoreState();
        }
    }

    /**
     * Returns the previous right margin, or -1 when titleView is missing or not laid out in a
     * RelativeLayout. Example: a margin of 12 with marginRight 40 applies 40 and returns 12.
     */
    public int setTitleRightMargin(int marginRight) {
        if (titleView != null) {
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams titleViewParams = (RelativeLayout.LayoutParams) layoutParams;
                int originMargin = titleViewParams.rightMargin;
                titleViewParams.setMargins(titleViewParams.leftMargin, titleViewParams.topMargin,
                        marginRight, titleViewParams.bottomMargin);
                titleView.setLayoutParams(titleViewParams);
                return originMargin;
            }
        }
        return -1;
    }

    /**
     * Uses the last measured height, so it is 0 before the first measure pass or without a
     * container.
     */
    public int getTitleContainerHeight() {
        int titleHeight = 0;
        if (titleContainer != null) {
            titleHeight = titleContainer.getMeasuredHeight();
        }
        return titleHeight;
    }

    @Override
    protected boolean shouldHideControls() {
        // Type 15 always hides the controls; other types defer to the superclass.
        if (controllerType == 15) {
            return true;
        }
        return super.shouldHideControls();
    }

    public void dismissShare() {
        if (shareManager != null) {
            shareManager.dismiss();
        }
    }

    /**
     * Danmu permission is ignored by this controller.
     */
    @Override
    public void setAllowDanmu(boolean allow) {
    }

    /**
     * 设置全屏按钮图标
     *
     * @param isfullscreen 是否全屏状态
     */
    protected void setFullScreenIconState(boolean isfullscreen) {
        // true shows icon_zoomoff and false icon_zoomin, using the same code for both IconFont
        // states.
        if (fullScreenButton == null) {
            return;
        }
        if (isfullscreen) {
            String zomeoffCode = Application.getInstance().getResources().getString(R.string.icon_zoomoff);
            fullScreenButton.setIconCode(zomeoffCode, zomeoffCode);
        } else {
            String zomeinCode = Application.getInstance().getResources().getString(R.string.icon_zoomin);
            fullScreenButton.setIconCode(zomeinCode, zomeinCode);
        }
    }


    /**
     * Applies the superclass logic, then mirrors the flag on the scroll view; before
     * initVerticalScrollView inflates it, only the superclass part runs.
     */
    @Override
    public void setVerticalScrollView(boolean isShow) {
        super.setVerticalScrollView(isShow);
        if (verticalScrollView != null) {
            verticalScrollView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public NormalVerticalScrollView getVerticalScrollView() {
        return verticalScrollView;
    }

    /**
     * Any open share list is dismissed on a configuration change such as rotation.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (shareManager != null && shareManager.isShowing()) {
            shareManager.dismiss();
        }
    }

    /**
     * Toggles mute from PlayerAudioState's view of the player rather than from the icon, reports
     * the new state, applies it as the main case, and on unmute resumes the video unless
     * keepPlaying is set.
     */
    protected OnClickListener volumeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean shouldMute = !PlayerAudioState.isMutedForPlayer(videoPlayManager);
            KkVideoReporter.reportSilentClick(shouldMute, screenMode, fullScreenOnly);
            RssItemUtils.reportProperties(Application.getInstance(), "key_boss_live_click_silent", "is_silent", shouldMute ? "1" : "0",
                    "is_full_screen", screenMode == 0 ? "1" : "0",
                    "is_live", isLive ? "1" : "0");
            applyVolume(shouldMute, true);
            if (!shouldMute) {
                if (!keepPlaying) {
                    resumeVideo();
                }
            }
        }
    };

    /**
     * 兴趣反馈配置
     */
    protected void initDislikeCallback() {
        if (dislikeCallback == null) {
            dislikeCallback = new VideoLikeCallback() {
                @Override
                public void onLikeStateChanged() {
                    reportLikeState();
                }

                @Override
                public void onLikeViewClick(View likeView) {

                }

                @Override
                public void onLikeCancel() {

                }
            };
            if (shareManager != null) {
                shareManager.setVideoDislikeCallback(dislikeCallback);
            }
        }
    }

    /**
     * 感兴趣状态变化上报
     */
    protected void reportLikeState() {
        VideoUtil.sendRefreshUpCountBroadcast(getContext(), videoPlayManager.getPlayingItem());
        try {
            Item item = videoPlayManager.getPlayingItem();
            if (item != null) {
                boolean isSelectedLike = InterestReportPrefs.getInterest(item.getId()) == 1;
                KkVideoReporter.reportLike(isSelectedLike);
                if (isSelectedLike) {
                    KkVideoReporter.reportVideoLike(
                            "videoBigCard",
                            "likeBtn",
                            "selected",
                            item.getId(),
                            reportChannel,
                            KkVideoManager.getReportSource());
                } else {
                    KkVideoReporter.reportVideoLike(
                            "videoBigCard",
                            "likeBtn",
                            "unselected",
                            item.getId(),
                            reportChannel,
                            KkVideoManager.getReportSource());
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * This controller does nothing with the list visibility flag.
     */
    public void setTitleViewFromListShouldVisible(boolean visible) {

    }
}
