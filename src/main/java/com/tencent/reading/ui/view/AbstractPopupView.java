package com.tencent.reading.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * A popup drawn inside a page rather than in its own window: a full-size layer added to a parent
 * view, with a mask colour, holding the content laid out from getLayoutId() at a given place (a
 * vertical LinearLayout, whose params the guides set on the content).
 * It goes away on dismiss or when tapped outside the content (if asked); an auto-dismissing
 * show lets the subclass time its dismiss.
 */
public abstract class AbstractPopupView extends LinearLayout {
    private static final long ANIMATION_DURATION = 200;

    protected int layoutId;
    /** The mask colour over the page, as "#aarrggbb"; empty for none. */
    public String maskColor;

    private View contentView;
    private boolean showing;
    private boolean cancelOnTouchOutside = true;
    private boolean backgroundTransparent = true;
    private boolean blockCovered;
    private Animation dismissAnimation;

    public AbstractPopupView(Context context, int layoutId) {
        super(context);
        setOrientation(VERTICAL);
        this.layoutId = layoutId;
    }

    public AbstractPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract int getLayoutId();

    public View getContentView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, false);
            addView(contentView);
            onContentAttached(contentView);
        }
        return contentView;
    }

    /**
     * Adds the popup over parent with the content at gravity, x from the side it keeps to and y
     * from the top; fades it in when needAnimation, and takes it away after a while when autoDismiss.
     */
    public void showInParent(ViewGroup parent, int gravity, int x, int y, boolean needAnimation, boolean autoDismiss) {
        View content = getContentView();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = gravity;
        if ((Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            lp.rightMargin = x;
        } else {
            lp.leftMargin = x;
        }
        lp.topMargin = y;
        content.setLayoutParams(lp);
        if (!backgroundTransparent && !TextUtils.isEmpty(maskColor)) {
            setBackgroundColor(Color.parseColor(maskColor));
        } else {
            setBackgroundColor(0);
        }
        if (getParent() != parent) {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showing = true;
        if (needAnimation) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(ANIMATION_DURATION);
            content.startAnimation(fadeIn);
        }
        if (autoDismiss) {
            onShownChanged(true);
        }
    }

    /** Called once the content is inflated and added. */
    protected void onContentAttached(View contentView) {
    }

    /**
     * Called when an auto-dismissing show starts (true), so the subclass can time its dismiss,
     * and when the popup is dismissed (false).
     */
    protected void onShownChanged(boolean show) {
    }

    public void show(ViewGroup parent, int gravity, int x, int y, boolean needAnimation, boolean autoDismiss) {
        showInParent(parent, gravity, x, y, needAnimation, autoDismiss);
    }

    /** Shows the content at the top left of rect. */
    public void show(ViewGroup parent, Rect rect, boolean needAnimation) {
        showInParent(parent, Gravity.LEFT | Gravity.TOP, rect.left, rect.top, needAnimation, false);
    }

    public void dismiss() {
        dismissWithAnimation(dismissAnimation);
    }

    /** Dismisses with the given animation (none when null); false when it was not showing. */
    public boolean dismissWithAnimation(Animation animation) {
        if (!showing) {
            return false;
        }
        showing = false;
        onShownChanged(false);
        if (animation != null && contentView != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    removeFromParent();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            contentView.startAnimation(animation);
        } else {
            removeFromParent();
        }
        return true;
    }

    private boolean isInContent(MotionEvent event) {
        if (contentView == null) {
            return false;
        }
        Rect hit = new Rect();
        contentView.getHitRect(hit);
        return hit.contains((int) event.getX(), (int) event.getY());
    }

    private void removeFromParent() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isGuideShowing() {
        return isShowing();
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        this.cancelOnTouchOutside = cancel;
    }

    /** False lays the mask colour over the page behind the content. */
    public void setBackgroundTransparent(boolean transparent) {
        this.backgroundTransparent = transparent;
    }

    /** True keeps touches outside the content from reaching the page behind. */
    public void setBlockCovered(boolean block) {
        this.blockCovered = block;
    }

    public void setDismissAnimation(Animation animation) {
        this.dismissAnimation = animation;
    }

    public void setContentViewTouchListener(OnTouchListener listener) {
        getContentView().setOnTouchListener(listener);
    }

    /** Keeps the content rightMargin pixels from the right edge. */
    public void updateRightMargin(int rightMargin) {
        ViewGroup.LayoutParams lp = getContentView().getLayoutParams();
        if (lp instanceof MarginLayoutParams) {
            ((MarginLayoutParams) lp).rightMargin = rightMargin;
            getContentView().setLayoutParams(lp);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && cancelOnTouchOutside) {
            // A tap inside the content is still taken, but keeps the popup.
            if (!isInContent(event)) {
                dismiss();
            }
            return true;
        }
        return blockCovered;
    }
}
