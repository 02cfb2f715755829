/*
 * Hosts the game download ad cards over a video and decides which card shows, based on the scene,
 * the play state, the orientation, the playback progress and whether the video toolbar is visible.
 * The init block creates only the cards its scene needs, in fixed slots of an array, and every
 * show or hide goes through showCard or hideAllCards into updateCardVisibility. Showing a card
 * hides every other child, so at most one card is meant to be visible at a time. Delayed shows are
 * posted through DelayHandler, and any state change cancels what is still pending. setData resets
 * the once-only flags for each new ad.
 */
package com.tencent.vas.adsdk.gamedispatch

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.view.children
import com.tencent.vas.adsdk.AdResources
import com.tencent.vas.adsdk.AdSdk
import com.tencent.vas.adsdk.component.log.AdLog
import com.tencent.vas.adsdk.extensions.setVisibility
import com.tencent.vas.adsdk.game.GameAdsComData
import com.tencent.vas.adsdk.util.DensityUtils
import java.lang.ref.WeakReference

/**
 * Created for one scene only; showScene is fixed at construction, and the later callbacks read it
 * to pick their branch.
 */
class GameDownloadView @JvmOverloads constructor(
    context: Context,
    val showScene: Int = GameDownloadScenes.TYPE_VIDEO_DEFAULT.value,
    private var mGameAdInfo: GameAdsComData = GameAdsComData(),
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * Five slots indexed by the CARD_*_INDEX constants; the init block fills only its scene's
     * slots and leaves the others null, which every lookup tolerates with a null check.
     */
    private val cards = arrayOfNulls<GameDownloadCard>(5)

    // 当前进度
    private var progress = 0.0
    // 全五浮层是否可见
    private var toolbarVisible = false
    // 标记全五浮层消失是否需要延迟出现广告条
    private var needShowDelay = false
    // 视频是否在播
    private var playing = false
    // 是否显示过插层广告条，保证只显示一次
    private var hasShowSmall = false
    // 信息流视频播放广告条是否显示过，保证只显示一次
    private var feedsPlayingShown = false
    // 全屏视频播放广告条是否显示过，保证只显示一次
    private var landscapeShown = false
    // 信息流广告条是否需要在未播放时的配置变化后重新显示
    private var pendingShow = false
    /**
     * Holds the view weakly, so delayed shows still queued in it do not keep a detached view
     * alive.
     */
    private val handler = DelayHandler(this)

    companion object {
        // Computed once in the companion, so every instance logs under the same tag.
        private val LOG_TAG = "GameDownloadView:${hashCode()}"
        // Slots of cards, the same numbers as the card types.
        private const val CARD_IMMER_INDEX = 0
        private const val CARD_SMALL_INDEX = 1
        private const val CARD_FEEDS_NORMAL_INDEX = 2
        private const val CARD_FEEDS_PLAYING_INDEX = 3
        private const val CARD_LANDSCAPE_INDEX = 4
        private const val MSG_DELAYED_HIDE_ALL = 1
        private const val MSG_DELAYED_SHOW_CARD = 2
        // These pixel values are resolved once from the application context and shared by all
        // instances.
        private val PLAYING_LEFT_MARGIN = DensityUtils.dimenToPixels(AdSdk.appContext, AdResources.DimenRes.game_downloadview_card_feeds_playing_left_margin)
        private val PLAYING_BOTTOM_MARGIN = DensityUtils.dimenToPixels(AdSdk.appContext, AdResources.DimenRes.game_downloadview_card_feeds_playing_bottom_margin)
        private val LANDSCAPE_BOTTOM_MARGIN = DensityUtils.dimenToPixels(AdSdk.appContext, AdResources.DimenRes.game_downloadview_card_landscape_bottom_margin)
        private val IMMERSION_TOP_MARGIN = DensityUtils.dimenToPixels(AdSdk.appContext, AdResources.DimenRes.game_downloadview_card_immer_top_margin)
        private val SMALL_VIDEO_LEFT_MARGIN = DensityUtils.dimenToPixels(AdSdk.appContext, AdResources.DimenRes.game_downloadview_card_smamll_video_left_margin)
        private val SMALL_VIDEO_BOTTOM_MARGIN = DensityUtils.dimenToPixels(AdSdk.appContext, AdResources.DimenRes.game_downloadview_card_smamll_video_bottom_margin)
    }

    /**
     * Only one of the three branches runs: the feeds scene fills slots 2, 3 and 4, the immersion
     * scene fills slot 0 and the small scene fills slot 1. Any other scene value leaves all five
     * slots null.
     */
    init {
        if (showScene == GameDownloadScenes.TYPE_VIDEO_FEEDS.value) {
            // 信息流
            // 普通信息流
            val gameDownloadVideoFeeds = GameDownloadCard(context, GameDownloadCard.GameDownloadCardType.TYPE_VIDEO_FEEDS_NORMAL.value,
                null, 0, mGameAdInfo)
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.BOTTOM
                addView(gameDownloadVideoFeeds, this)
            }
            // Cards start invisible and are revealed by showCard; the immersion card is the only
            // one left at its default visibility.
            gameDownloadVideoFeeds.visibility = View.INVISIBLE
            cards[CARD_FEEDS_NORMAL_INDEX] = gameDownloadVideoFeeds
            // 信息流视频播放中
            val gameDownloadVideoPlaying = GameDownloadCard(context, GameDownloadCard.GameDownloadCardType.TYPE_VIDEO_FEEDS_PLAYING.value,
                null, 0, mGameAdInfo)
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.BOTTOM
                leftMargin = PLAYING_LEFT_MARGIN
                bottomMargin = PLAYING_BOTTOM_MARGIN
                addView(gameDownloadVideoPlaying, this)
            }
            gameDownloadVideoPlaying.visibility = View.INVISIBLE
            cards[CARD_FEEDS_PLAYING_INDEX] = gameDownloadVideoPlaying

            // 横屏
            val gameDownloadLandscape = GameDownloadCard(context, GameDownloadCard.GameDownloadCardType.TYPE_VIDEO_LANDSCAPE.value,
                null, 0, mGameAdInfo)
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.BOTTOM or Gravity.END
                bottomMargin = LANDSCAPE_BOTTOM_MARGIN
                gameDownloadLandscape.visibility = View.INVISIBLE
                addView(gameDownloadLandscape, this)
            }
            // Sets the right margin to 2000 pixels before the card is first shown;
            // animateCardMargin(false, 0, true) later slides it to 0.
            gameDownloadLandscape.setCardMargin(false, 2000)
            cards[CARD_LANDSCAPE_INDEX] = gameDownloadLandscape

        } else if (showScene == GameDownloadScenes.TYPE_VIDEO_IMMERSION.value) {
            // 沉浸式
            val gameDownloadImmersion = GameDownloadCard(context, GameDownloadCard.GameDownloadCardType.TYPE_VIDEO_IMMERSION.value,
                null, 0, mGameAdInfo)
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                topMargin = IMMERSION_TOP_MARGIN
                addView(gameDownloadImmersion, this)
            }
            cards[CARD_IMMER_INDEX] = gameDownloadImmersion
        } else if (showScene == GameDownloadScenes.TYPE_VIDEO_SMALL.value) {
            // 插层广告条
            val gameDownloadVideoSmall = GameDownloadCard(context, GameDownloadCard.GameDownloadCardType.TYPE_VIDEO_SMALL.value, null, 0, mGameAdInfo)
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.START or Gravity.BOTTOM
                leftMargin = SMALL_VIDEO_LEFT_MARGIN
                bottomMargin = SMALL_VIDEO_BOTTOM_MARGIN
                gameDownloadVideoSmall.visibility = View.INVISIBLE
                addView(gameDownloadVideoSmall, this)
            }
            // Sets the right margin to 2000 pixels, like the landscape card, while the first show
            // slides the left margin instead.
            gameDownloadVideoSmall.setCardMargin(false, 2000)
            cards[CARD_SMALL_INDEX] = gameDownloadVideoSmall
        }
    }

    /**
     * A null index, or an empty slot, changes nothing; otherwise the target child is shown and
     * every other child is hidden, whichever card that is.
     */
    private fun showCard(index: Int?) {
        index?.also {
            cards[it]?.also { target ->
                children.forEach { view ->
                    updateCardVisibility(view, target == view)
                }
            }
        }
    }

    /**
     * Also drops the queued delayed shows, so a card scheduled earlier cannot reappear after this
     * hide.
     */
    private fun hideAllCards() {
        children.forEach { view ->
            updateCardVisibility(view, false)
        }
        handler.cancelPending()
    }

    /**
     * Every call clears the once-only flags and the progress, even when data is null. The toolbar,
     * delay and play flags are reset only for data that has a package name. An empty package name
     * hides the whole view and resets each card.
     */
    fun setData(data: GameAdsComData?) {
        AdLog.logInfo(LOG_TAG, "start setdata")
        hasShowSmall = false
        feedsPlayingShown = false
        pendingShow = false
        landscapeShown = false
        progress = 0.0
        data?.also { gameAdsData ->
            if (gameAdsData.packageName.isNotEmpty()) {
                setVisibility(true)
                toolbarVisible = false
                needShowDelay = false
                playing = false
                cards.forEach {
                    it?.also { card ->
                        card.setData(gameAdsData)
                    }
                }
            } else {
                AdLog.logInfo(LOG_TAG," start clear data")
                setVisibility(false)
                cards.forEach {
                    it?.also { card ->
                        card.reset()
                    }
                }
            }
        }
    }

    /**
     * The order matters: setData clears pendingShow, so it must be set after that call for
     * onConfigurationChanged to show the normal feeds card again.
     */
    fun setDataAndShow(data: GameAdsComData?) {
        setData(data)
        showCard(CARD_FEEDS_NORMAL_INDEX)
        pendingShow = true
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // While paused, a rotation only hides everything and shows the normal feeds card again if
        // setDataAndShow asked for it. While playing, the cards are chosen again for the new
        // orientation, and any deferred toolbar show is dropped.
        if (playing) {
            needShowDelay = false
            val isPortrait =
                newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT
            if (isPortrait) {
                // 全屏 -> 竖屏 沉浸式
                AdLog.logInfo(LOG_TAG, "onConfigurationChanged isPortrait = $isPortrait ")
                hideAllCards()
                // Only the immersion scene has this slot, and the feeds-playing and small slots
                // belong to other scenes, so at most one of the following three actions finds a
                // card.
                cards[CARD_IMMER_INDEX]?.also { gameDownloadImmersion ->
                    if (!gameDownloadImmersion.isClosed()) showCard(CARD_IMMER_INDEX)
                }
                // Past half the video, for example at progress 0.6, the playing card is posted
                // with no delay, so it runs after this method returns; feedsPlayingShown is set so
                // that onPlaying does not post it a second time.
                if (progress > 0.5) {
                    feedsPlayingShown = true
                    handler.sendShowDelayed(CARD_FEEDS_PLAYING_INDEX, 0L)
                }
                cards[CARD_SMALL_INDEX]?.also { gameDownloadVideoSmall ->
                    if (!gameDownloadVideoSmall.isClosed()) handler.sendShowDelayed(CARD_SMALL_INDEX, 5L * 1000L)
                }
            } else {
                AdLog.logInfo(LOG_TAG, "onConfigurationChanged isPortrait = $isPortrait  ")
                // 竖屏 -> 全屏
                hideAllCards()
                // Landscape gets only the landscape card, and only past half the video;
                // landscapeShown stops onPlaying from showing it again.
                if (progress > 0.5) {
                    landscapeShown = true
                    cards[CARD_LANDSCAPE_INDEX]?.also { gameDownloadLandscape ->
                        if (!gameDownloadLandscape.isClosed()) handler.sendShowDelayed(CARD_LANDSCAPE_INDEX, 0L)
                    }
                }
            }
        } else {
            hideAllCards()
            if (pendingShow) {
                showCard(CARD_FEEDS_NORMAL_INDEX)
            }
        }
    }

    fun onCurrentVideoPlayStateChanged(play: Boolean) {
        AdLog.logInfo(LOG_TAG, "onCurrentVideoPlayStateChanged, play=$play showScene = $showScene hasShowSmall = $hasShowSmall")
        // Pending shows from the previous state are cancelled first, so a 5 second show queued
        // before a pause cannot fire after it.
        handler.cancelPending()
        playing = play
        if (play) {
            if (showScene != GameDownloadScenes.TYPE_VIDEO_SMALL.value) {
                hideAllCards()
            } else {
                // In the small scene, once the small card has been shown, resuming keeps it on
                // screen instead of hiding it.
                if (hasShowSmall) {
                    AdLog.logInfo(LOG_TAG,"continue play not hide video small ad")
                }else{
                    hideAllCards()
                }
            }
            // 插层广告条 首次延迟5秒后显示
            cards[CARD_SMALL_INDEX]?.apply {
                if (!this.isClosed()){
                    if (!hasShowSmall) {
                        this@GameDownloadView.handler.sendShowDelayed(CARD_SMALL_INDEX, 5 * 1000L)
                    } else {
                        this@GameDownloadView.handler.sendShowDelayed(CARD_SMALL_INDEX, 0L)
                    }
                }

            }
            // Reads the orientation from the application resources, not from a Configuration
            // passed in.
            if (AdSdk.appContext.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                cards[CARD_IMMER_INDEX]?.also { gameDownloadImmersion ->
                    if (!gameDownloadImmersion.isClosed()) showCard(CARD_IMMER_INDEX)
                }
            }
        } else {
            hideAllCards()
        }
    }

    fun onPlaying(position: Long, duration: Long) {
        // A zero duration is skipped, so the progress keeps its last value instead of dividing by
        // zero.
        if (duration != 0L) {
            // For example, position 45000 and duration 60000 give 0.75, which passes the 0.5
            // threshold below.
            progress = position.toDouble() / duration
            // Progress is stored before this return, so a later rotation still sees the latest
            // value even while paused or while the toolbar is up.
            if (!playing || toolbarVisible) {
                return
            }
            if (progress > 0.5) {
                if (AdSdk.appContext.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (!feedsPlayingShown) {
                        AdLog.logInfo(
                            LOG_TAG,
                            "onPlaying, duration=$duration, progress=$position   , mProgress = $progress"
                        )
                        // The flag is set before the post, even though sendShowDelayed posts
                        // nothing when this scene has no playing card, so the check runs once per
                        // setData.
                        feedsPlayingShown = true
                        handler.sendShowDelayed(CARD_FEEDS_PLAYING_INDEX, 0L)
                    }
                } else {
                    if (!landscapeShown) {
                        AdLog.logInfo(
                            LOG_TAG,
                            "onPlaying, duration=$duration, progress=$position   , mProgress = $progress"
                        )
                        landscapeShown = true
                        cards[CARD_LANDSCAPE_INDEX]?.also { gameDownloadLandscape ->
                            if (!gameDownloadLandscape.isClosed()) handler.sendShowDelayed(
                                CARD_LANDSCAPE_INDEX, 0L
                            )
                        }
                    }
                }
            }
        }
    }

    fun onVideoToolbarVisibilityChanged(show: Boolean) {
        AdLog.logInfo(LOG_TAG, "onVideoToolbarVisibilityChanged, show=$show")
        toolbarVisible = show
        // In the immersion scene, the card follows the toolbar directly: shown with the toolbar
        // and hidden without it. In the other scenes it is the reverse: the toolbar hides the
        // cards, and the card deferred during it is shown when the toolbar goes away.
        if (showScene == GameDownloadScenes.TYPE_VIDEO_IMMERSION.value) {
            if (AdSdk.appContext.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (show) {
                    AdLog.logInfo(LOG_TAG, "onVideoToolbarVisibilityChanged, CARD_IMMER_INDEX show=$show")
                    showCard(CARD_IMMER_INDEX)
                } else {
                    hideAllCards()
                    AdLog.logInfo(LOG_TAG, "onVideoToolbarVisibilityChanged, CARD_IMMER_INDEX show=$show")
                }
            } else {
                if (show) {
                    AdLog.logInfo(LOG_TAG, "onVideoToolbarVisibilityChanged, CARD_LANDSCAPE_INDEX show=$show")
                    showCard(CARD_LANDSCAPE_INDEX)
                } else {
                    hideAllCards()
                    AdLog.logInfo(LOG_TAG, "onVideoToolbarVisibilityChanged,Configuration showScene = $showScene hideAllCard show=$show")
                }
            }
        } else {
            if (show) {
                hideAllCards()
                AdLog.logInfo(
                    LOG_TAG,
                    "onVideoToolbarVisibilityChanged,showScene = $showScene hideAllCard show=$show"
                )
            } else if (needShowDelay) {
                AdLog.logInfo(
                    LOG_TAG,
                    "onVideoToolbarVisibilityChanged, needShowDelay =$needShowDelay"
                )
                needShowDelay = false
                AdSdk.appContext.resources.also { resources ->
                    if (resources.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        AdSdk.appContext.resources.also { rs ->
                            if (rs.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                                showCard(CARD_FEEDS_PLAYING_INDEX)
                                AdLog.logInfo(
                                    LOG_TAG,
                                    "onVideoToolbarVisibilityChanged, CARD_FEEDS_PLAYING_INDEX needShowDelay"
                                )
                            } else {
                                showCard(CARD_LANDSCAPE_INDEX)
                                AdLog.logInfo(
                                    LOG_TAG,
                                    "onVideoToolbarVisibilityChanged, CARD_LANDSCAPE_INDEX needShowDelay"
                                )
                            }
                        }
                    } else {
                        showCard(CARD_LANDSCAPE_INDEX)
                        AdLog.logInfo(
                            LOG_TAG,
                            "onVideoToolbarVisibilityChanged, LANDSCAPE CARD_LANDSCAPE_INDEX needShowDelay"
                        )
                    }
                }
            }
        }
    }

    /**
     * The normal feeds and immersion cards switch visibility directly and ignore the toolbar. The
     * sliding cards are not shown while the toolbar is visible; the request is remembered in
     * needShowDelay. Otherwise each card slides in from its own side.
     */
    private fun updateCardVisibility(view: View?, show: Boolean) {
        if (show) {
            if (view == cards[CARD_FEEDS_NORMAL_INDEX] || view == cards[CARD_IMMER_INDEX]) {
                view?.setVisibility(true)
            } else {
                if (toolbarVisible) {
                    // 有全五浮层标记下次需要显示，不显示动画
                    needShowDelay = true
                    return
                }
                if (view == cards[CARD_FEEDS_PLAYING_INDEX]) {
                    view.animateCardMargin(true, PLAYING_LEFT_MARGIN, true)
                } else if (view == cards[CARD_SMALL_INDEX]) {
                    // Only the first show of the small card slides in; after that it jumps
                    // straight to its margin with no animation.
                    if (!hasShowSmall) {
                        hasShowSmall = true
                        view.animateCardMargin(true, SMALL_VIDEO_LEFT_MARGIN, true)
                    } else {
                        view.animateCardMargin(true, SMALL_VIDEO_LEFT_MARGIN, false)
                    }
                } else if (view == cards[CARD_LANDSCAPE_INDEX]) {
                    // The landscape card animates its right margin from minus its width to 0.
                    view.animateCardMargin(false, 0, true)
                }
            }
        } else {
            if (view == cards[CARD_FEEDS_NORMAL_INDEX] || view == cards[CARD_IMMER_INDEX]) {
                // Hiding needs no toolbar check; the sliding cards get a margin of minus their
                // width before they are hidden.
                view?.setVisibility(false, false)
            } else {
                if (view == cards[CARD_FEEDS_PLAYING_INDEX]) {
                    view.hideCardWithAnimation(true)
                } else if (view == cards[CARD_SMALL_INDEX]) {
                    view.hideCardWithAnimation(true)
                } else if (view == cards[CARD_LANDSCAPE_INDEX]) {
                    view.hideCardWithAnimation(false)
                }
            }
        }
    }

    /**
     * percent true writes the left margin and false the right one. With animateAll the margin runs
     * from minus the view's width to the target, for example from -600 to PLAYING_LEFT_MARGIN for
     * a 600 pixel wide card; without it the target is set at once.
     */
    private fun View?.animateCardMargin(percent: Boolean, margin: Int, animateAll: Boolean) {
        this?.also { view ->
            view.setVisibility(true)
            if (animateAll) view.animateMargin(percent, -view.width, margin) else {
                view.setCardMargin(percent, margin)
            }
        }
    }

    /**
     * Sets the margin and hides the card at once, with no animator, so the next slide-in starts
     * from the same offset.
     */
    private fun View?.hideCardWithAnimation(percent: Boolean) {
        this?.also { view ->
            view.setCardMargin(percent, -view.width)
            view.setVisibility(false, false)
        }
    }

    /**
     * Runs a 300 ms decelerating ValueAnimator from before to after, writing each frame's value
     * into the margin through CardMarginUpdateListener.
     */
    private fun View?.animateMargin(percent: Boolean, before: Int, after: Int) {
        this ?: return
        this.setVisibility(true )
        val animator = ValueAnimator.ofInt(before, after)
        animator.apply {
            duration = 300L
            interpolator = DecelerateInterpolator()
            addUpdateListener(CardMarginUpdateListener(this@animateMargin, percent))
            start()
        }
    }

    /**
     * The cast needs the FrameLayout.LayoutParams the cards were added with in init. Assigning the
     * params back is what makes the view lay out again with the new margin.
     */
    private fun View?.setCardMargin(percent: Boolean, margin: Int) {
        this?.also { view ->
            val layoutParams = view.layoutParams as LayoutParams
            if (percent) layoutParams.leftMargin = margin else layoutParams.rightMargin = margin
            view.layoutParams = layoutParams
        }
    }

    /**
     * Applies each animated value to the left margin when percent is true, or to the right margin
     * otherwise, and assigns the params again so that every frame is laid out.
     */
    private class CardMarginUpdateListener(private val view: View, private val percent: Boolean) : ValueAnimator.AnimatorUpdateListener {

        override fun onAnimationUpdate(animator: ValueAnimator) {
            val layoutParams = view.layoutParams as FrameLayout.LayoutParams
            val value = animator.animatedValue
            // Values that are not Int are ignored, and the params are still assigned back.
            if (value is Int) {
                if (percent) layoutParams.leftMargin = value else layoutParams.rightMargin = value
            }
            view.layoutParams = layoutParams
        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the view,
     * so queued shows run on that thread.
     */
    private class DelayHandler(gameDownloadView: GameDownloadView) : Handler() {

        private val viewRef = WeakReference(gameDownloadView)

        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                MSG_DELAYED_HIDE_ALL -> viewRef.get()?.hideAllCards()
                // The slot index travels in msg.obj as a boxed Int; if the cast fails, showCard
                // gets null and does nothing.
                MSG_DELAYED_SHOW_CARD -> viewRef.get()?.showCard(msg.obj as? Int)
            }
        }

        /**
         * Posts only when the view is still alive and the slot holds a card, so indexes from other
         * scenes are dropped here.
         */
        fun sendShowDelayed(index: Int, delayMillis: Long) {
            viewRef.get()?.also { view ->
                if (view.cards[index] != null) sendMessageDelayed(Message.obtain(this, MSG_DELAYED_SHOW_CARD, index), delayMillis)
            }
        }

        fun cancelPending() {
            // A null token removes every callback and message of this handler, both shows and
            // hides.
            removeCallbacksAndMessages(null)
        }
    }
}
