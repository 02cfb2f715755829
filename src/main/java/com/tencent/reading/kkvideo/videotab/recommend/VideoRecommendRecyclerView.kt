/*
 * Keeps a RecyclerView's scroll position across detach and reattach, and forwards configuration
 * changes to an optional callback. On detach it records the first visible item and that item's
 * left edge, but only with a LinearLayoutManager. restorePosition() scrolls back to the recorded
 * item and offset. resetPosition() clears the record, using -1 to mean nothing is saved.
 */
package com.tencent.reading.kkvideo.videotab.recommend

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class VideoRecommendRecyclerView : RecyclerView {

    private var scrollOffset = 0
    private var scrollPosition = -1
    var mConfigurationListener: ConfigurationListener? = null

    /**
     * Wraps a lambda so outside code can receive configuration changes without subclassing.
     */
    class ConfigurationListener(private val onConfigurationChanged: (newConfig: Configuration?) -> Unit) {
        fun notifyChanged(newConfig: Configuration?) {
            onConfigurationChanged.invoke(newConfig)
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    override fun onDetachedFromWindow() {
        val layoutManager = this.layoutManager
        if (layoutManager !is LinearLayoutManager) {
            super.onDetachedFromWindow()
            return
        }
        // 记录当前位置及其左侧偏移，供恢复时使用
        scrollPosition = layoutManager.findFirstVisibleItemPosition()

        val firstItemView = layoutManager.findViewByPosition(scrollPosition)
        if (firstItemView != null) {
            // For example, item 3 scrolled 40px past the left edge gives 3 and -40. If the view is
            // missing, the previous offset stays.
            scrollOffset = firstItemView.left
        }
        super.onDetachedFromWindow()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        mConfigurationListener?.notifyChanged(newConfig)
    }

    /**
     * 恢复离开窗口前记录的滚动位置
     */
    fun restorePosition() {
        val layoutManager = this.layoutManager
        if (layoutManager !is LinearLayoutManager) {
            return
        }
        // Skips restoring when nothing was recorded or resetPosition() cleared the record.
        if (-1 != scrollPosition) {
            layoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset)
        }
    }

    fun resetPosition() {
        scrollPosition = -1
        scrollOffset = 0
    }

}
