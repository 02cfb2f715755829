/*
 * Image view that overlays a logo at the top-right of a video player. The image comes from remote
 * config when config supplies a new non-empty URL, and otherwise from a bundled drawable, and
 * setItem checks the config again. bindRenderView records the display view's top, right and size
 * on each layout change, then calls layoutLogo after the render view's next layout. layoutLogo
 * scales the logo and its margins from fixed design widths and shifts them for player-view
 * offsets. attachTo adds the logo hidden and layoutLogo shows it. reset, which also runs on window
 * detach, clears the recorded geometry, the item and the layoutOnce latch.
 */
package com.tencent.reading.video.logo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.video.immersive.helper.ImmersiveVideoUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.tencent.thinker.imagelib.view.ImageLoaderView;
import com.tencent.thinker.libs.video.player.renderview.RenderView;

/**
 * 视频的logo
 */
public class VideoLogoView extends ImageLoaderView implements VideoLogoController {

    /**
     * Created once and reused on later bindRenderView calls.
     */
    private View.OnLayoutChangeListener layoutChangeListener;

    /**
     * Together with the next three fields, this holds the display view's last recorded geometry.
     * All four are used to skip unchanged layouts and are zeroed by reset.
     */
    private int lastTop;

    private int lastRight;

    private int lastWidth;

    private int lastHeight;

    private int logoWidth;

    private View anchorView;

    private boolean immersiveEnabled;

    /**
     * Latch for layoutOnce, cleared by reset.
     */
    private boolean positioned;

    private int logoHeight;

    /**
     * Null until remote config supplies a URL, and while it is empty layoutLogo uses the fixed 273
     * by 69 design size.
     */
    private String logoUrl;

    private Item item;

    private View renderView;

    public VideoLogoView(Context context) {
        super(context);
        setupLogo();
    }

    public VideoLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLogo();
    }

    public VideoLogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLogo();
    }

    private void setupLogo() {
        // fetchLogoConfig returns true only when it started loading a new remote URL.
        if (!fetchLogoConfig()) {
            loadResource(R.drawable.kandian_video_logo).clearTarget();
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Until margins are applied, the logo sits at the container's top-right corner.
        layoutParams.gravity = Gravity.TOP | Gravity.END;
        setLayoutParams(layoutParams);
    }

    @Override
    public void setImmersiveEnabled(boolean enabled) {
        this.immersiveEnabled = enabled;
    }

    @Override
    public void setPlayerView(View view) {
        this.anchorView = view;
    }

    @Override
    @Deprecated
    public void bindRenderView(RenderView renderView) {
        if (renderView instanceof View) {
            this.renderView = (View) renderView;
        }
        View displayView = ImmersiveVideoUtils.getDisplayView(renderView);
        if (displayView == null) {
            return;
        }
        if (layoutChangeListener == null) {
            layoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Zero-size layouts carry no usable geometry.
                    if (v == null || v.getWidth() <= 0 || v.getHeight() <= 0) {
                        return;
                    }

                    // Skips the relayout request when nothing that feeds layoutLogo has changed.
                    if (lastTop == top && lastRight == right && lastWidth == v.getWidth()
                            && lastHeight == v.getHeight()) {
                        return;
                    }

                    lastTop = top;
                    lastRight = right;
                    lastWidth = v.getWidth();
                    lastHeight = v.getHeight();

                    requestLogoLayout();
                }
            };
        }
        displayView.addOnLayoutChangeListener(layoutChangeListener);
    }

    @Deprecated
    public void requestLogoLayout() {
        // Does nothing unless bindRenderView received a render view that is also a View.
        if (renderView != null) {
            // 等渲染视图下一次布局完成后再调整logo位置
            renderView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself, so each request triggers exactly one
                    // layoutLogo.
                    renderView.removeOnLayoutChangeListener(this);
                    layoutLogo(lastTop, lastRight, lastWidth, lastHeight);
                }
            });
        }
    }

    protected void layoutLogo(int top, int right, int width, int height) {
        if (anchorView == null) {
            return;
        }

        if (item == null) {
            return;
        }

        //传入的width
        if (width <= 0) {
            return;
        }

        boolean vertical = VideoItemHelper.isVerticalVideo(item);

        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }

        int screenWidth = DisplayUtils.getScreenWidth();

        // Design widths are 750 for vertical video and 1334 for horizontal. For a 1080-wide
        // horizontal display on a 1080 screen, zoom is about 0.81, which gives a default logo of
        // 221 by 55 and a margin of 29.
        float zoom = (float) Math.min(width, screenWidth) / (vertical ? 750 : 1334);
        int targetWidth = (int) ((TextUtils.isEmpty(logoUrl) ? 273 : logoWidth) * zoom);
        int targetHeight = (int) ((TextUtils.isEmpty(logoUrl) ? 69 : logoHeight) * zoom);
        int margin = (int) (36 * zoom);

        int marginTop = margin;
        // A negative anchor top means the player is shifted upward, so the logo moves down by that
        // overhang.
        if (anchorView.getTop() < 0) {
            marginTop += Math.abs(anchorView.getTop());
            if (vertical && immersiveEnabled) {
                marginTop += ImmersiveUtils.statusBarHeight;
            }
        } else {
            // 适配大小屏视频变更
            if (vertical && height >= DisplayUtils.getScreenHeight() && immersiveEnabled) {
                marginTop += ImmersiveUtils.statusBarHeight;
            }
        }
        // Adds the display view's recorded top within its own parent.
        marginTop += top;

        int marginRight = margin;
        if (vertical && anchorView.getLeft() < 0) {
            marginRight += Math.abs(anchorView.getLeft());
        }
        // When the display ends left of the anchor's right edge, the gap is added so the logo
        // stays over the video.
        if (right < anchorView.getRight()) {
            marginRight += anchorView.getRight() - right;
        }

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        if (lp != null) {
            lp.width = targetWidth;
            lp.height = targetHeight;
            lp.setMargins(0, marginTop, marginRight, 0);
        }
        setLayoutParams(lp);
        showLogo();
    }

    @Override
    public void attachTo(ViewGroup groupView) {
        if (groupView == null) {
            return;
        }

        // A view can have only one parent, so it is removed from the old one before being added.
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            parent.removeView(VideoLogoView.this);
        }

        if (getLayoutParams() == null) {
            setupLogo();
        }

        groupView.addView(VideoLogoView.this, getLayoutParams());

        // Stays hidden until layoutLogo calls showLogo.
        setVisibility(View.GONE);
    }

    @Override
    public void detachFrom(ViewGroup groupView) {
        if (groupView == null) {
            // A null argument falls back to the current parent.
            groupView = (ViewGroup) getParent();
        }
        if (groupView != null) {
            groupView.removeView(VideoLogoView.this);
        }
    }

    public void showLogo() {
        // When there is no parent, the call does nothing. bringToFront raises the logo above the
        // player's sibling views.
        if (getParent() == null) {
            return;
        }
        bringToFront();
        setVisibility(View.VISIBLE);
    }

    @Override
    public void setItem(Item item) {
        this.item = item;
        // The image is reloaded only if the configured URL differs from the current one.
        fetchLogoConfig();
    }

    private boolean fetchLogoConfig() {
        RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (config != null && config.getVideoLogoInfo() != null) {
            VideoLogoInfo info = config.getVideoLogoInfo();
            String url = info.image;
            // An unchanged URL does not trigger a reload and returns false.
            if (!TextUtils.isEmpty(url) && !TextUtils.equals(logoUrl, url)) {
                // 更新 logo
                logoUrl = url;
                logoWidth = info.width;
                logoHeight = info.height;
                loadUrl(logoUrl).clearTarget();
                LogUploader.debug("VideoLogoView", "url:" + logoUrl + "__width:" + logoWidth + "__height:" + logoHeight);
                return true;
            }
        }
        return false;
    }

    @Override
    public void layoutOnce() {
        // The latch is set even when no geometry has been recorded yet. In that case layoutLogo
        // returns early, and later calls do nothing until reset.
        if (!positioned) {
            positioned = true;
            layoutLogo(lastTop, lastRight, lastWidth, lastHeight);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing state here means a reattached view starts without stale geometry or item.
        reset();
    }

    @Override
    public void reset() {
        lastWidth = 0;
        lastHeight = 0;
        lastTop = 0;
        lastRight = 0;
        item = null;
        positioned = false;
    }

}
