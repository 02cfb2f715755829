/*
 * Draws a guide popup at a position worked out from an anchor rectangle, on top of the popup base
 * class it extends. Every show method follows the same order: it registers a one-shot pre-draw
 * listener on the content view, then calls showInParent with zero offsets. Once the content is
 * measured, the listener sets the content's LinearLayout margins to the computed position and
 * posts a call that makes the view visible. onShownChanged schedules an automatic dismiss once the
 * view is shown. The nested guide classes recompute anchors, re-show the view through it, and
 * record themselves in tipsGuide or bannerGuide so that updatePosition can find them again.
 */
package com.tencent.reading.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.minetab.MineTabManager;
import com.tencent.reading.module.home.main.Navigate.TabTipsData;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils.ImmersiveActivity;
import com.tencent.readingplus.R;

/**
 * The content view's layout params are always cast to LinearLayout.LayoutParams, so the layout
 * given by layoutId must place its root inside a LinearLayout, or every show method throws
 * ClassCastException.
 */
public class DefaultGuideView extends AbstractPopupView {

    /**
     * 如果消失时间未设置，则该值作为默认值
     */
    private static final long DEFAULT_DISMISSTIME = 3500L;

    /**
     * Parsed with Color.parseColor in showWithTriangle, so it must be a colour string that method
     * accepts; an unknown format throws IllegalArgumentException at draw time, while null or empty
     * falls back to the built-in colour.
     */
    public String backgroundColor;
    /**
     * Kept so that each placement method can check whether the host is an ImmersiveActivity with
     * immersive mode on, and read the status bar height when it is not.
     */
    private final Context hostContext;

    /**
     * Set only by TipsGuide.show and cleared by dismissWithAnimation; getCurrentGuide returns it
     * while viewType is 0.
     */
    private TipsGuide tipsGuide;
    /**
     * Set only by OffsetGuide.show and cleared by dismissWithAnimation; getCurrentGuide returns it
     * while viewType is 1.
     */
    private OffsetGuide bannerGuide;


    /**
     * 显示多少毫秒后消失，-1 表示未设置
     */
    private long dismissDelay = -1;


    /**
     * @see DefaultGuideView#showAtAnchorTop(ViewGroup, Rect, boolean)
     * @see DefaultGuideView#showAtAnchorCenter(ViewGroup, Rect, boolean)
     */
    private int guideViewType = -1;

    /**
     * 0: tips 引导
     * 1: offset 横幅
     */
    private int viewType = -1;
    /**
     * Required by showWithTriangle, showWithImage and showWithImageNoDelay; when it is null their
     * listeners return false and skip positioning. TipsGuide.show reads it without a null check.
     */
    private TabTipsData tipsData;
    /**
     * Created once on the first show and reused after that, so removeCallbacks can cancel the
     * pending dismiss before a new one is scheduled.
     */
    private Runnable dismissRunnable;

    /**
     * The only usable constructor; the layout id is stored by the base class and handed back
     * through getLayoutId.
     */
    public DefaultGuideView(Context context, int layoutId) {
        super(context, layoutId);
        hostContext = context;
    }

    /**
     * Calls super first, because Java requires it, and then throws, so inflating this view from
     * XML always fails.
     */
    public DefaultGuideView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        throw new RuntimeException("The view is not allowed to use in Xml file");
    }

    public DefaultGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        throw new RuntimeException("The view is not allowed to use in Xml file");
    }

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    /**
     * 左右居中于 anchor，纵向位置由 guideViewType 决定
     */
    public void showAtAnchorTop(ViewGroup parent, Rect anchor, boolean needAnimation) {
        // Both names refer to the same content view; the listener is attached before showInParent
        // so that it fires on the first draw after the content is attached and measured.
        final View contentView = getContentView();
        final View view = contentView;
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed at once so the position is computed a single time, even though changing
                // the layout params below causes further draw passes.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                final int width = contentView.getMeasuredWidth();
                final int height = contentView.getMeasuredHeight();
                // Centres the content horizontally on the anchor; for example, anchor left 100 and
                // width 200 with content width 120 gives x = 100 + 40 = 140.
                int x = anchor.left + (anchor.width() - width) / 2;
                int y;
                // For types 2 and 3 the content's bottom edge sits on the anchor's top edge.
                // Outside immersive mode the status bar height is also subtracted, which moves the
                // result up by that amount.
                if (guideViewType == 2 || guideViewType == 3) { // 在anchor上方出现的banner
                    if (hostContext instanceof ImmersiveActivity && ((ImmersiveActivity) hostContext).isImmersiveEnabled()) {
                        y = anchor.top - height;
                    } else {
                        y = anchor.top - height - DisplayUtils.getStatusBarHeight(hostContext);
                    }
                } else if (guideViewType == 4) { // 在anchor下方出现
                    final int width1 = anchor.width();
                    int i = anchor.left + (width1 - width) / 2;
                    // Uses the same centring formula but takes the absolute value, so an anchor
                    // near the left edge that yields a negative x, such as -30, is placed at 30
                    // instead.
                    x = Math.abs(i);
                    // Type 4 starts the content at the anchor's bottom edge; the status bar
                    // correction below applies only when the host is not in immersive mode.
                    y = anchor.top + anchor.height();
                    if (!(hostContext instanceof ImmersiveActivity) || !((ImmersiveActivity) hostContext).isImmersiveEnabled()) {
                        final int status = DisplayUtils.getStatusBarHeight(hostContext);
                        y -= status;
                    }
                } else if (guideViewType == 0) { // 与anchor的top对齐
                    y = anchor.top;
                } else {
                    // Any other type, including the default -1, centres the content vertically on
                    // the anchor; anchor top 500, height 100 and content height 60 give y = 520.
                    y = anchor.top + (anchor.height() - height) / 2;
                }
                // gravity LEFT|TOP combined with the margins turns x and y into an absolute offset
                // inside the popup's container.
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParams.topMargin = y;
                layoutParams.leftMargin = x;
                contentView.setLayoutParams(layoutParams);
				// Visibility is set in a posted runnable, so the view becomes visible only after
				// this draw pass, once the new margins have been applied.
				post(new Runnable() {
					@Override
					public void run() {
						setVisibility(VISIBLE);
					}
				});
				// Returning true lets the current draw go ahead.
				return true;
            }
        });
        // The zero offsets are intentional: the actual position comes from the margins set in the
        // listener. The final false is passed as the base class's auto-dismiss flag.
        super.showInParent(parent, Gravity.LEFT | Gravity.TOP, 0, 0, needAnimation, false);
    }

    public void showAtAnchorCenter(ViewGroup parent, Rect anchor, boolean needAnimation) {
        final View contentView = getContentView();
        final View view = contentView;
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                final int height = contentView.getMeasuredHeight();
                // Starts the content a thirtieth of the anchor width inside its left edge; an
                // anchor at left 60 with width 300 gives x = 70. Content width is not used here.
                int x = anchor.left + anchor.width() / 30;
                int y;
                if (guideViewType == 2 || guideViewType == 3) { // 在anchor上方出现的banner
                    if (hostContext instanceof ImmersiveActivity && ((ImmersiveActivity) hostContext).isImmersiveEnabled()) {
                        y = anchor.top - height;
                    } else {
                        y = anchor.top - height - DisplayUtils.getStatusBarHeight(hostContext);
                    }
                } else {
                	// Types other than 2 and 3 centre the content vertically on the anchor, using
                	// the same formula as showAtAnchorTop.
                	y = anchor.top + (anchor.height() - height) / 2;
                }
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParams.topMargin = y;
                layoutParams.leftMargin = x;
                contentView.setLayoutParams(layoutParams);
                post(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(VISIBLE);
                    }
                });
                return true;
            }
        });
        super.showInParent(parent, Gravity.LEFT | Gravity.TOP, 0, 0, needAnimation, false);
    }

    /**
     * Shows the content right-aligned to the display, with a triangle pointer under it that points
     * at the anchor's centre. When shown below the anchor the pointer is hidden. tipsData must be
     * set before the content is drawn.
     */
    public void showWithTriangle(final ViewGroup parent, final Rect anchorRect, final boolean needAnimation, final boolean needShowAtTop, final boolean autoDismiss) {
        final View contentView = getContentView();
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Showing below the anchor needs both the caller's flag and a MineTabManager tab
                // index other than 0; in every other case the content goes above the anchor.
                final boolean isShowOnTop = needShowAtTop && MineTabManager.getInstance().getTabIndex() != 0;
                int contentHeight = contentView.getMeasuredHeight();
                int contentWidth = contentView.getMeasuredWidth();
                // Checked after the measurement reads but before any layout change, so a missing
                // tipsData leaves the content unpositioned and returns false from this pass.
                if (tipsData == null) return false;
                int margin = DisplayUtils.dp2px(12);
                int y;
                if (hostContext instanceof ImmersiveActivity && ((ImmersiveActivity) hostContext).isImmersiveEnabled()) {
                    // "On top" places the content's top at the anchor's bottom edge; otherwise the
                    // content's bottom edge meets the anchor's top.
                    y = isShowOnTop ? anchorRect.bottom : anchorRect.top - contentHeight;
                } else {
                    int statusBarHeight = DisplayUtils.getStatusBarHeight(hostContext);
                    y = isShowOnTop ? anchorRect.bottom - statusBarHeight : anchorRect.top - contentHeight - statusBarHeight;
                }
                final ViewGroup mContainer = (ViewGroup) contentView.findViewById(R.id.cloud_guide_container);
                TriangleView triangle = (TriangleView) mContainer.findViewById(R.id.cloud_guide_triangle);
                final int triangleLength = getContext().getResources().getDimensionPixelSize(R.dimen.dp12);
                final int triangleH = getContext().getResources().getDimensionPixelSize(R.dimen.dp8);

                if (isShowOnTop) {
                    if (triangle != null) {
                        triangle.setVisibility(View.GONE);
                    }
                } else {
                    if (triangle == null) {
                        triangle = new TriangleView(hostContext);
                        triangle.setId(R.id.cloud_guide_triangle);
                        mContainer.addView(triangle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    // The triangle's size is scaled by the ratio of screen width to 1080; with a
                    // 1440-pixel screen the rate is about 1.333, so a 36-pixel length becomes 48.
                    final double rate = DisplayUtils.getScreenWidth() / 1080f;
                    triangle.setVisibility(View.VISIBLE);
                    triangle.setTriangleLength((int) (triangleLength * rate));
                    // The height is truncated to an int before it is stored as a float, so the
                    // triangle height and the bottom-point y are whole pixels.
                    final float scaledTriangleH = (int) (triangleH * rate);
                    triangle.setTriangleHeight(scaledTriangleH);
                    if (!TextUtils.isEmpty(backgroundColor)) {
                        triangle.setColor(Color.parseColor(backgroundColor));
                    } else {
                        triangle.setColor(Color.parseColor("#b3000000"));
                    }
                    // Sets the pointer's x so that it lines up with the anchor's centre, measured
                    // inside the right-aligned content. For example, content width 400, an anchor
                    // with right minus centreX equal to 50, and a 36-pixel margin give x = 386.
                    triangle.setBottomPoint(contentWidth - (anchorRect.right - anchorRect.centerX()) + margin, scaledTriangleH);
                }
                final int y1 = y;
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                // Right-aligns the content with a margin from the display edge, whatever the
                // anchor's horizontal position; only the pointer follows the anchor.
                final int leftPos = DisplayUtils.getDisplayWidth() - margin - contentWidth;
                layoutParams.topMargin = y1;
                layoutParams.leftMargin = leftPos;
                contentView.setLayoutParams(layoutParams);
                post(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(VISIBLE);
                    }
                });

                // Hides the view only when the base class is not auto-dismissing and the tips data
                // asks for a delay. timeLen is multiplied by 1000, so it is read as seconds. This
                // path sets GONE and does not call dismiss.
                if (!autoDismiss && tipsData.needDelayDismiss()) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setVisibility(GONE);
                        }
                    }, tipsData.timeLen * 1000);
                }
                return true;
            }
        });
        super.showInParent(parent, Gravity.LEFT | Gravity.TOP, 0, 0, needAnimation, autoDismiss);
    }

    public void showWithImage(final ViewGroup parent, final Rect anchorRect, final boolean needAnimation, final boolean isShowOnTop, final boolean autoDismiss) {
        final View contentView = getContentView();
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Unlike showWithTriangle, the size here comes from tipsData's adapted image width
                // and height, not from the measured content.
                if (tipsData == null) return false;
                // Estimates where the image's edges would fall if it were centred on the anchor,
                // widened by twice a 12dp padding, to find out whether it runs off the screen.
                final int right = (int) (anchorRect.right + (tipsData.image_width_adaption - anchorRect.width()) / 2f + DisplayUtils.dp2px(12) * 2);
                final int leftPos = (int) (anchorRect.left - (tipsData.image_width_adaption - anchorRect.width()) / 2f - DisplayUtils.dp2px(12) * 2);
                int xOffset = 0;
                // When the image would run off the left edge, it shifts right by half its
                // overhang, which lines up its left edge with the anchor's; when it would run off
                // the right edge, it shifts left by the same amount instead. For example, image
                // width 300, anchor width 100 and anchor left 20 give an overhang half of 100;
                // leftPos is negative, so xOffset is 100 and x becomes -80 + 100 = 20.
                if (leftPos < 0) {
                    xOffset = (int) ((tipsData.image_width_adaption - anchorRect.width()) / 2f);
                } else if (right > DisplayUtils.getScreenWidth()) {
                    xOffset = -(int) ((tipsData.image_width_adaption - anchorRect.width()) / 2f);
                }
                final int contentWidth = (int) tipsData.image_width_adaption;
                final int contentHeight = (int) tipsData.image_height_adaption;
                // Computes the centred x before xOffset is applied; the offset is added once the
                // triangle has been set up.
                int x = anchorRect.left + (anchorRect.width() - contentWidth) / 2;
                int y;
                if (hostContext instanceof ImmersiveActivity && ((ImmersiveActivity) hostContext).isImmersiveEnabled()) {
                    y = isShowOnTop ? anchorRect.bottom : anchorRect.top - contentHeight;
                } else {
                    int statusBarHeight = DisplayUtils.getStatusBarHeight(hostContext);
                    y = isShowOnTop ? anchorRect.bottom - statusBarHeight : anchorRect.top - contentHeight - statusBarHeight;
                }

                final int triangleLength = getContext().getResources().getDimensionPixelSize(R.dimen.dp7);
                final int triangleH = getContext().getResources().getDimensionPixelSize(R.dimen.dp3);
                final ViewGroup mContainer = (ViewGroup) contentView.findViewById(R.id.cloud_guide_container);
                TriangleView triangle = (TriangleView) mContainer.findViewById(R.id.cloud_guide_triangle);
                if (isShowOnTop) {
                    if (triangle != null) {
                        triangle.setVisibility(View.GONE);
                    }
                } else {
                    if (triangle == null) {
                        triangle = new TriangleView(hostContext);
                        triangle.setId(R.id.cloud_guide_triangle);
                        mContainer.addView(triangle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    final double rate = DisplayUtils.getScreenWidth() / 1080f;
                    triangle.setVisibility(View.VISIBLE);
                    triangle.setTriangleLength((int) (triangleLength * rate));
                    final float scaledTriangleH = (int) (triangleH * rate);
                    triangle.setTriangleHeight(scaledTriangleH);
                    // image_color must be a string that Color.parseColor accepts; otherwise an
                    // IllegalArgumentException is thrown while drawing.
                    triangle.setColor(Color.parseColor(tipsData.image_color));
                    triangle.setAlpha(tipsData.image_alpha);
                    // Keeps the pointer on the anchor's centre after the shift; in the example
                    // above, 150 - 100 = 50, which is the anchor's centre (70) relative to the
                    // image's left edge (20).
                    triangle.setBottomPoint(tipsData.image_width_adaption / 2f - xOffset, tipsData.image_height_adaption + scaledTriangleH);
                }
                x += xOffset;
                // Uses the unscaled triangle dimensions: content shown below moves down by the
                // triangle height, and content shown above moves up by length plus height, leaving
                // room for the pointer.
                y = isShowOnTop ? y + triangleH : y - (triangleLength + triangleH);
                final int y1 = y;
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParams.topMargin = y1;
                layoutParams.leftMargin = x;
                contentView.setLayoutParams(layoutParams);
                post(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(VISIBLE);
                    }
                });

                if (!autoDismiss) {
                	// Without a requested delay the view hides after 5 seconds; otherwise it hides
                	// after timeLen seconds. Both values are converted to milliseconds below.
                	final long dismissDelay = (!tipsData.needDelayDismiss()) ? 5L : tipsData.timeLen;
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setVisibility(GONE);
                        }
                    }, dismissDelay * 1000L);
                }
                return true;
            }
        });
        super.showInParent(parent, Gravity.LEFT | Gravity.TOP, 0, 0, needAnimation, autoDismiss);
    }

    /**
     * Does the same layout and pointer work as showWithImage, but never schedules the extra hide,
     * so only onShownChanged and the base class's auto-dismiss end the display.
     */
    public void showWithImageNoDelay(final ViewGroup parent, final Rect anchorRect, final boolean needAnimation, final boolean isShowOnTop, final boolean autoDismiss) {
        final View contentView = getContentView();
        final View view = contentView;
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                if (tipsData == null) return false;
                final int right = (int) (anchorRect.right + (tipsData.image_width_adaption - anchorRect.width()) / 2f + DisplayUtils.dp2px(12) * 2);
                final int i = (int) (anchorRect.left - (tipsData.image_width_adaption - anchorRect.width()) / 2f - DisplayUtils.dp2px(12) * 2);
                int xOffset = 0;
                if (i < 0) {
                    xOffset = (int) ((tipsData.image_width_adaption - anchorRect.width()) / 2f);
                } else if (right > DisplayUtils.getScreenWidth()) {
                    xOffset = -(int) ((tipsData.image_width_adaption - anchorRect.width()) / 2f);
                }
                final int contentWidth = (int) tipsData.image_width_adaption;
                final int contentHeight = (int) tipsData.image_height_adaption;
                int leftPos = anchorRect.left + (anchorRect.width() - contentWidth) / 2;
                int topPos;
                if (hostContext instanceof ImmersiveActivity && ((ImmersiveActivity) hostContext).isImmersiveEnabled()) {
                    topPos = isShowOnTop ? anchorRect.bottom : anchorRect.top - contentHeight;
                } else {
                    final int statusBarHeight = DisplayUtils.getStatusBarHeight(hostContext);
                    topPos = isShowOnTop ? anchorRect.bottom - statusBarHeight : anchorRect.top - contentHeight - statusBarHeight;
                }
                final int triangleLength = getContext().getResources().getDimensionPixelSize(R.dimen.dp7);
                final int triangleH = getContext().getResources().getDimensionPixelSize(R.dimen.dp3);
                final ViewGroup mContainer = (ViewGroup) contentView.findViewById(R.id.cloud_guide_container);
                TriangleView triangle = (TriangleView) mContainer.findViewById(R.id.cloud_guide_triangle);
                if (isShowOnTop) {
                    if (triangle != null) {
                        triangle.setVisibility(View.GONE);
                    }
                } else {
                    if (triangle == null) {
                        triangle = new TriangleView(hostContext);
                        triangle.setId(R.id.cloud_guide_triangle);
                        mContainer.addView(triangle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    final double rate = DisplayUtils.getScreenWidth() / 1080f;
                    triangle.setVisibility(View.VISIBLE);
                    triangle.setTriangleLength((int) (triangleLength * rate));
                    final float scaledTriangleH = (int) (triangleH * rate);
                    triangle.setTriangleHeight(scaledTriangleH);
                    triangle.setColor(Color.parseColor(tipsData.image_color));
                    triangle.setAlpha(tipsData.image_alpha);
                    triangle.setBottomPoint(tipsData.image_width_adaption / 2f - xOffset, tipsData.image_height_adaption + scaledTriangleH);
                }
                leftPos += xOffset;
                topPos = isShowOnTop ? topPos + triangleH : topPos - (triangleLength + triangleH);
                final int y = topPos;
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParams.topMargin = y;
                layoutParams.leftMargin = leftPos;
                contentView.setLayoutParams(layoutParams);
                post(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(VISIBLE);
                    }
                });
                return true;
            }
        });
        super.showInParent(parent, Gravity.LEFT | Gravity.TOP, 0, 0, needAnimation, autoDismiss);
    }

    public void showSliding(final ViewGroup parent, boolean needAnimation, final int topY, final Animation animation) {
        final View contentView = getContentView();
        final View view = contentView;
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                // Sets the content's bottom edge at topY, so a measured height of 120 and a topY
                // of 300 give a top margin of 180. The width is set to fill the parent.
                layoutParams.topMargin = (topY - contentView.getMeasuredHeight());
                contentView.setLayoutParams(layoutParams);
                post(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(VISIBLE);
                        // Any animation starts only after the view is made visible in the posted
                        // runnable, so it plays on a laid-out view.
                        if (animation != null) {
                            contentView.startAnimation(animation);
                        }
                    }
                });
                return true;
            }
        });
        super.showInParent(parent, Gravity.LEFT | Gravity.TOP, 0, 0, needAnimation, false);
    }

    public void showAtPosition(final ViewGroup parent, final Rect anchorRect, final boolean needAnimation, final PositionProvider provider, final Callback callback) {
        final View contentView = getContentView();
        final View view = contentView;
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                // callback is called without a null check, before the measured size is read, and
                // once per show, because the listener removes itself first.
                callback.execute();
                final int width = contentView.getMeasuredWidth();
                final int height = contentView.getMeasuredHeight();
                // With no provider, the content's right edge is aligned with the anchor's right
                // edge and the content is centred vertically on the anchor.
                int x = anchorRect.left + (anchorRect.width() - width);
                int y = anchorRect.top + (anchorRect.height() - height) / 2;
                // A provider replaces both coordinates with the pair it returns; it receives the
                // anchor and the measured content size.
                if (provider != null) {
                    final Pair<Integer, Integer> pos = provider.computePosition(anchorRect, width, height);
                    x = pos.first;
                    y = pos.second;
                }
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParams.topMargin = y;
                layoutParams.leftMargin = x;
                contentView.setLayoutParams(layoutParams);
                post(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(VISIBLE);
                    }
                });
                return true;
            }
        });
        super.showInParent(parent, Gravity.LEFT | Gravity.TOP, 0, 0, needAnimation, false);
    }

    public void showAtPositionAnimated(final ViewGroup parent, final Rect anchorRect, final boolean needAnimation, final PositionProvider provider, final Animation animation, final boolean autoDismiss) {
        final View contentView = getContentView();
        final View view = contentView;
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                final int width = contentView.getMeasuredWidth();
                final int height = contentView.getMeasuredHeight();
                int x = anchorRect.left + (anchorRect.width() - width);
                int y = anchorRect.top + (anchorRect.height() - height) / 2;
                if (provider != null) {
                    final Pair<Integer, Integer> pos = provider.computePosition(anchorRect, width, height);
                    x = pos.first;
                    y = pos.second;
                }
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParams.topMargin = y;
                layoutParams.leftMargin = x;
                contentView.setLayoutParams(layoutParams);
                post(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(VISIBLE);
                        if (animation != null) {
                            contentView.startAnimation(animation);
                        }
                    }
                });
                return true;
            }
        });
        super.showInParent(parent, Gravity.LEFT | Gravity.TOP, 0, 0, needAnimation, autoDismiss);
    }

    public int getGuideViewType() {
        return guideViewType;
    }

    public void setGuideViewType(int guideViewType) {
        this.guideViewType = guideViewType;
    }

    /**
     * dismiss after a specified time
     *
     * @param delay dismiss delay
     */
    public void setDismissAfterDelay(long delay) {
        this.dismissDelay = delay;
    }

    public void setTipsData(TabTipsData tipsData) {
        this.tipsData = tipsData;
    }

    /**
     * True only when tips data has been set and flags itself as new-version tips.
     */
    public boolean hasNewVersionTips() {
        return tipsData != null && tipsData.isNewVersionTips();
    }

    @Override
    protected void onShownChanged(boolean show) {
        // 使用Handler来处理一定时间后移除
        if (show) {
            // Runs each time the view is shown; reusing the runnable and removing the pending copy
            // keeps only one dismiss scheduled.
            if (dismissRunnable == null) {
                dismissRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Guide type 6 also records its shown state in ConfigManager before
                        // dismissing; every other type just dismisses.
                        if (guideViewType == 6) {
                            ConfigManager.getInstance().markTipsShown(8);
                        }
                        dismiss(); //dismiss view
                    }
                };
            } else {
                this.removeCallbacks(dismissRunnable);
            }
            // 未设置时使用默认值
            if (dismissDelay == -1) {
                dismissDelay = DEFAULT_DISMISSTIME;
            }
            // The dismiss is scheduled only when the view is shown; nothing here cancels it when
            // the view is hidden.
            postDelayed(dismissRunnable, dismissDelay);
        }
    }

    @Override
    protected void onContentAttached(View contentView) {
    }

    public void updatePosition() {
        final AnchorGuide guide = getCurrentGuide();
        if (guide == null) return;
        final Rect r = guide.anchorRect;
        // r holds the rectangle from before prepare, and prepare assigns a new anchorRect, so the
        // guide is shown again only when preparation succeeds and the anchor has moved or resized.
        // If computeAnchorRect mutates and returns the same Rect, the two compare equal and the
        // view is not moved.
        if (guide.prepare() && !guide.anchorRect.equals(r)) {
            guide.show(this);
        }
    }

    public AnchorGuide getCurrentGuide() {
        // Returns a guide only while the view is showing, choosing by the value given to setType;
        // any value other than 0 or 1 gives null.
        if (isShowing()) {
            if (viewType == 0) {
                return tipsGuide;
            } else if (viewType == 1) {
                return bannerGuide;
            }
        }
        return null;
    }

    @Override
    public boolean dismissWithAnimation(Animation animation) {
        final boolean dismiss = super.dismissWithAnimation(animation);
        // Both references are cleared whatever the base call returns, so updatePosition finds no
        // guide after this call.
        tipsGuide = null;
        bannerGuide = null;
        return dismiss;
    }

    public void setType(int type) {
        viewType = type;
    }


    /**
     * Finds the anchor's parent and rectangle again on each prepare call, then shows the view
     * through show. prepare must succeed before show is called, because show uses the fields it
     * fills.
     */
    public static abstract class AnchorGuide {
        public Rect anchorRect;
        protected ViewGroup anchorParent;

        public boolean prepare() {
            anchorParent = getAnchorParent();
            if (anchorParent != null) {
                anchorRect = computeAnchorRect();
                // Fails when the parent, or the rectangle computed from it, is missing or empty as
                // judged by MineTabManager.isRectNotEmpty; anchorRect still keeps whatever
                // computeAnchorRect returned.
                if (anchorRect != null && MineTabManager.isRectNotEmpty(anchorRect)) {
                    return true;
                }
            }
            return false;
        }

        public abstract ViewGroup getAnchorParent();

        public abstract Rect computeAnchorRect();

        public abstract void show(DefaultGuideView theView);
    }


    public static abstract class OffsetGuide extends AnchorGuide {
        /**
         * Integer.MIN_VALUE marks an offset as not computed; computeOffset must set both for
         * prepare to succeed.
         */
        protected int offsetX = Integer.MIN_VALUE;
        protected int offsetY = Integer.MIN_VALUE;

        @Override
        public boolean prepare() {
            final boolean prepare = super.prepare();
            if (prepare) {
                computeOffset();
            }
            // Succeeds only when the base preparation succeeds and both offsets have been assigned
            // real values.
            return prepare && offsetX != Integer.MIN_VALUE && offsetY != Integer.MIN_VALUE;
        }

        protected abstract void computeOffset();

        @Override
        public void show(DefaultGuideView theView) {
            theView.showInParent(
                    anchorParent,
                    Gravity.LEFT | Gravity.TOP,
                    offsetX, offsetY,
                    true, true
            );
            // Unlike the other show paths, the offsets go straight to showInParent with animation
            // and auto-dismiss on; a layout is requested if the view is already showing.
            if (theView.isShowing()) {
                theView.requestLayout();
            }
            // Recorded after showing, so getCurrentGuide can return this guide while viewType is
            // 1.
            theView.bannerGuide = this;
        }
    }


    public static abstract class TipsGuide extends AnchorGuide {
        public boolean newVersion;

        @Override
        public boolean prepare() {
            final boolean prepare = super.prepare();
            if (prepare) {
                newVersion = shouldUseNewVersion();
            }
            return prepare;
        }

        @Override
        public void show(DefaultGuideView theView) {
            // tipsData must already be set on the view; its type selects the placement method. The
            // prepared newVersion flag is passed as the below-anchor flag, and animation and
            // auto-dismiss are turned off.
            if (theView.tipsData.isIconAndTextType()) {
                theView.showWithTriangle(
                        anchorParent, anchorRect,
                        false, newVersion, false
                );
            } else if (theView.tipsData.isNewVersionTips()) {
                // New-version image tips turn off dismissal on outside touches before showing; the
                // other two branches leave that setting as it was.
                theView.setCancelOnTouchOutside(false);
                theView.showWithImage(
                        anchorParent, anchorRect,
                        false, newVersion, false
                );
            } else {
                theView.showWithImageNoDelay(
                        anchorParent, anchorRect,
                        false, newVersion, false
                );
            }
            // Recorded after the show call, so getCurrentGuide can return this guide while
            // viewType is 0.
            theView.tipsGuide = this;
        }

        public abstract boolean shouldUseNewVersion();
    }


    /**
     * Returns the content's absolute left and top, in the same coordinates as the anchor
     * rectangle; both values are unboxed, so neither may be null.
     */
    public interface PositionProvider {
        Pair<Integer, Integer> computePosition(Rect anchorRect, int contentWidth, int contentHeight);
    }

    /**
     * Called once from showAtPosition, after measurement and before the position is computed.
     */
    public interface Callback {
        void execute();
    }
}
