/*
 * A full-screen overlay that plays a Lottie guide animation and removes itself. show brings it to
 * the front, makes it visible, registers the animator listener and starts playback. hide undoes
 * those steps. A touch or click on the overlay calls videoGuideCallBack.onDismiss and hides it.
 * The animation ending or being cancelled also hides it, but without notifying the callback.
 */
package com.tencent.reading.video.ad.immersive.view

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.tencent.readingplus.R

class ImmersiveVideoGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener, View.OnTouchListener {

    /**
     * Hides the view when the animation ends or is cancelled. It is attached in show and detached
     * in hide, so one registration exists per show.
     */
    private var animatorListener: Animator.AnimatorListener? = null

    private var animationView: LottieAnimationView? = null

    init {
        initViews()
        initListeners()
    }

    interface VideoGuideCallBack {
        fun onDismiss()
    }

    var videoGuideCallBack: VideoGuideCallBack? = null

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_immersive_video_guide, this, true)
        animationView = findViewById(com.tencent.reading.R.id.fragment_immsersive_video_guide_iv)
        // The ARGB colour has partial alpha, so the video stays visible under the guide.
        setBackgroundColor(Color.parseColor("#99000000"))
    }

    private fun initListeners() {
        this.setOnTouchListener(this)
        this.setOnClickListener(this)
        animatorListener = object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                hide()
            }

            override fun onAnimationCancel(animation: Animator) {
                hide()
            }

            override fun onAnimationStart(animation: Animator) {

            }
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        videoGuideCallBack?.onDismiss()
        hide()
        // Returning false lets the event continue to normal handling, so the click listener below
        // can still run after this handler has already dismissed.
        return false
    }

    override fun onClick(view: View?) {
        videoGuideCallBack?.onDismiss()
        hide()
    }


    fun show() {
        bringToFront()
        // Becomes visible before the animation starts, so the listener's hide on end or cancel can
        // take effect.
        this.visibility = View.VISIBLE
        animationView?.addAnimatorListener(animatorListener)
        animationView?.playAnimation()
    }

    fun hide() {
        this.visibility = View.GONE
        animationView?.removeAnimatorListener(animatorListener)
        animationView?.clearAnimation()
    }

}
