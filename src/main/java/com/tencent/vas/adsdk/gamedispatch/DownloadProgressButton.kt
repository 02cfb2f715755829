package com.tencent.vas.adsdk.gamedispatch

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

/**
 * The card's download button: a filled bar that grows with the download progress (0..100), with
 * the button text centred on it.
 */
class DownloadProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), GameDownloadButton {

    private var state = 0
    private var text: CharSequence = ""
    private var progress = 0f

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#2D7CF6") }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#1A4FA3") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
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
        this.progress = progress
        this.text = "$text${progress.toInt()}%"
        invalidate()
    }

    override fun updateProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = width.toFloat()
        val h = height.toFloat()
        canvas.drawRect(0f, 0f, w, h, backgroundPaint)
        // The bar shows only while a download is running or paused.
        if (state == 1 || state == 2) {
            canvas.drawRect(0f, 0f, w * progress.coerceIn(0f, 100f) / 100f, h, progressPaint)
        }
        val baseline = h / 2 - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(text.toString(), w / 2, baseline, textPaint)
    }
}
