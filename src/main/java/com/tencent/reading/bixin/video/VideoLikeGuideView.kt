/*
 * Shows a full-screen overlay that plays a Lottie guide animation and removes itself once the
 * animation ends or the user touches it. show() puts the view at the top of the given container,
 * registers the shared animator listener and starts playback. hide() undoes each of those steps
 * and detaches the view. The listener is a single stored object, so the instance hide() removes is
 * the one show() added.
 */
package com.tencent.reading.bixin.video

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.tencent.reading.resources.ImmersiveViewIds
import com.tencent.readingplus.R

/**
 * 双击点赞引导View
 */
class VideoLikeGuideView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener, View.OnTouchListener {

    // 双击点赞引导
    var videoLikeGuideLv: LottieAnimationView? = null
    // 引导动画监听器
    private var animatorListener: Animator.AnimatorListener? = null

    init {
        initViews()
        initListeners()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_video_like_guide, this, true)
        // Setting MATCH_PARENT params here means the addView(this) call in show(), which passes no
        // params, makes the overlay fill the container.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        videoLikeGuideLv = findViewById(ImmersiveViewIds.video_like_guide_iv)
    }

    private fun initListeners() {
        // 不透传点击事件
        setOnTouchListener(this)
        setOnClickListener(this)
        animatorListener = object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // 引导动画播完后移除全部动画
                hide()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        }
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // 屏幕点击时，移除引导动画
        hide()
        // Returning false lets the event reach onTouchEvent, so the click listener can still fire.
        // hide() then runs a second time, but the parent is already null by then.
        return false
    }

    override fun onClick(view: View?) {
        // 屏幕点击时，移除引导动画
        hide()
    }

    /**
     * 显示双击点赞引导动画
     * 每次展示需要移除自身View、然后添加，尽量保证该View在最顶层
     */
    fun show(viewGroup: ViewGroup?) {
        if (viewGroup == null) {
            return
        }
        // Removing first avoids the exception addView throws for a child that already has a
        // parent. Re-adding also appends the view as the container's last child.
        viewGroup.removeView(this)
        viewGroup.addView(this)
        bringToFront()
        visibility = View.VISIBLE
        videoLikeGuideLv?.also { likeGuideLv ->
            likeGuideLv.addAnimatorListener(animatorListener)
            likeGuideLv.playAnimation()
        }
    }

    fun hide() {
        // 移除引导动画
        videoLikeGuideLv?.also { likeGuideLv ->
            likeGuideLv.removeAnimatorListener(animatorListener)
            likeGuideLv.clearAnimation()
        }
        // 隐藏自身
        visibility = View.GONE
        // After the first removal the parent is null, so repeated hide() calls skip this step.
        if (parent is ViewGroup) {
            (parent as ViewGroup).removeView(this)
        }
    }

}
