/*
 * Drives the download prompt of an immersive video ad from playback time and taps. displayState
 * records which prompt is on: 0 none, 1 the download button, 2 the detail view. onPlayProgress
 * moves only between 0 and 1 and asks the detail view to show itself, so state 2 comes only from
 * setDisplayState. showDownloadStatus routes a tap through ImmersiveAdClickHandler and forwards it
 * to whichever prompt the state marks. Exposure is reported once until reset clears the flag.
 */
package com.tencent.reading.video.ad.immersive

import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.tencent.reading.model.pojo.Item
import com.tencent.reading.video.ad.immersive.helper.ImmersiveAdClickHandler
import com.tencent.reading.video.ad.immersive.helper.ImmersiveAdReporter
import com.tencent.reading.video.ad.immersive.view.AdDownloadDetailView
import com.tencent.reading.video.ad.immersive.view.ImmersiveAdDownloadButton
import com.tencent.thinker.framework.base.model.ScreenSize

class ImmersiveAdDownloadController(
    private val itemView: View,
    private val downloadButton: ImmersiveAdDownloadButton?,
    private val detailView: AdDownloadDetailView
) {

    /**
     * Play time in ms from which the download button may appear.
     */
    private val buttonHideTimeMillis = 4000L
    /**
     * Play time in ms from which the detail view is requested.
     */
    private val detailShowTimeMillis = 7000L

    private var displayState = 0
    private var currentItem: Item? = null
    private var channelId: String? = null
    private var hasReported = false
    /**
     * While non-zero, onPlayProgress never requests the detail view.
     */
    private var guideShown = 0

    fun setDisplayState(i: Int) {
        displayState = i
    }

    fun setGuideShown(i: Int) {
        guideShown = i
    }

    fun bindItem(item: Item) {
        currentItem = item
        detailView.bindItem(item)
        if (downloadButton != null) {
            downloadButton.bindItem(item)
            // A newly bound item starts with its button hidden, and only onPlayProgress makes it
            // visible again. displayState is not touched here.
            downloadButton.visibility = View.GONE
        }
    }

    fun bindItemWithChannel(item: Item, channelId: String) {
        bindItem(item)
        this.channelId = channelId
        detailView.setChannelId(channelId)
        downloadButton?.setChannelId(channelId)
    }


    fun showDownloadStatus(context: Context?) {
        // The tap counts as one on the shown view: area 2 for the button, 3 for the detail, else 1.
        // Nothing is forwarded unless the click handler returns true. In state 0 neither view is
        // triggered.
        if (ImmersiveAdClickHandler.handleAdClick(context, if (isButtonShown()) 2 else if (isDetailShown()) 3 else 1, currentItem, channelId)) {
            if (isButtonShown()) {
                downloadButton?.performAction()
            } else if (isDetailShown()) {
                detailView.progressButton?.performAction()
            }
        }
    }

    fun isTouchInBottomArea(event: MotionEvent): Boolean {
        // True in the bottom third of the screen. With a screen height of 1920, 1920 / 3 * 2 =
        // 1280, so rawY 1280 and below the line count.
        return event.rawY.toInt() >= ScreenSize.screenHeight / 3 * 2
    }


    fun onPlayProgress(playTime: Long) {
        // Once the detail state is set, playback no longer moves the button.
        if (!isDetailShown()) {
            // Trace from state 0: t = 5000 fails the inner test (not below 4000, not above 7000,
            // state not 1), so the button shows and the state becomes 1. Then t = 8000 with
            // guideShown 0 requests the detail view, and the state stays 1. Seeking back to t =
            // 2000 in state 1 fails the outer test, which hides the button and resets the state to
            // 0.
            if (0L > playTime || buttonHideTimeMillis < playTime || displayState == 0) {
                if (buttonHideTimeMillis > playTime || detailShowTimeMillis < playTime || displayState == 1) {
                    if (playTime >= detailShowTimeMillis && guideShown == 0 && displayState != 2) {
                        detailView.setShow(true, true)
                    }
                } else {
                    displayState = 1
                    downloadButton?.visibility = View.VISIBLE
                }
            } else {
                displayState = 0
                downloadButton?.visibility = View.GONE
            }
        }
        // Exposure needs at least one second of play and an attached view, and fires only once
        // until reset.
        if (playTime >= 1000 && !hasReported && itemView.isAttachedToWindow) {
            hasReported = true
            ImmersiveAdReporter.reportExposure(currentItem, channelId)
        }
    }

    fun reset() {
        // guideShown is not cleared here.
        displayState = 0
        hasReported = false
    }

    fun isInitialState(): Boolean {
        return displayState == 0
    }

    fun isButtonShown(): Boolean {
        return displayState == 1
    }

    fun isDetailShown(): Boolean {
        return displayState == 2
    }
}
