package com.tencent.vas.adsdk.gamedispatch

/**
 * A game card's download control. States: 0 not downloaded, 1 downloading, 2 paused (continue),
 * 3 install, 4 reserve, 5 reserved, 6 open.
 */
interface GameDownloadButton {

    fun getState(): Int

    fun setState(state: Int)

    fun setText(text: CharSequence)

    /** Shows the text followed by the progress in percent, e.g. ("", 37f) shows "37%". */
    fun setProgressText(text: String, progress: Float)

    /** Sets the progress (0..100) without changing the text. */
    fun updateProgress(progress: Float)
}
