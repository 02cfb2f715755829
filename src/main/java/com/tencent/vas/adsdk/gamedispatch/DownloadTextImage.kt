package com.tencent.vas.adsdk.gamedispatch

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

/**
 * The card's text-only download control: it draws the button text (or the progress in percent
 * while downloading) with no bar behind it.
 */
class DownloadTextImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), GameDownloadButton {

    private var state = 0
    private var text: CharSequence = ""

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#2D7CF6")
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, resources.displayMetrics)
    }

    override fun getState(): Int = state

    override fun setState(state: Int) {
        this.state = state
        invalidate()
    }

    override fun setText(text: CharSequence) {
        this.text = text
        invalidate()
    }

    override fun setProgressText(text: String, progress: Float) {
        this.text = "$text${progress.toInt()}%"
        invalidate()
    }

    /** Nothing to draw for it: the percentage comes through setProgressText. */
    override fun updateProgress(progress: Float) {
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(text.toString(), width / 2f, baseline, textPaint)
    }
}
