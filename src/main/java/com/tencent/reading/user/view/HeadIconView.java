/*
 * Shows a user avatar with optional corner marks: an authority mark loaded from a remote URL or a
 * local drawable, a second local mark, and a custom mark loaded from a URL. When the custom mark
 * is present it hides the other two. Construction reads the styled attributes first, then inflates
 * the layout and sizes the avatar and marks from those values. setUrlInfo is the data entry point:
 * it reloads the avatar only when its URL changes, updates both marks, and applies the custom mark
 * last. Unless the width is fixed, onMeasure widens the view so a mark can stick out past the
 * avatar, and detaching stops any running animated mark.
 */
package com.tencent.reading.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.reading.res.ReadingStyleables;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.config2.common.AuthorityIconConfig;
import com.tencent.reading.job.image.AsyncImageBroderView;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.EmptyImageListener;
import com.tencent.thinker.imagelib.Priority;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

/**
 * Describe:头像控件，带有v标，切号标和自定义标志
 */
public class HeadIconView extends FrameLayout {
    /**
     * Pixel ranges of iconSize that computeBadgeSize maps to badge sizes, resolved once from the
     * application resources when the class loads; the ranges leave gaps (for example between dp39
     * and dp48).
     */
    private static final int LOW_SIZE_MIN = AppGlobals.getApplication().getResources().getDimensionPixelOffset(R.dimen.dp30);

    private static final int LOW_SIZE_MAX = AppGlobals.getApplication().getResources().getDimensionPixelOffset(R.dimen.dp39);

    private static final int MID_SIZE_MIN = AppGlobals.getApplication().getResources().getDimensionPixelOffset(R.dimen.dp16);

    private static final int MID_SIZE_MAX = AppGlobals.getApplication().getResources().getDimensionPixelOffset(R.dimen.dp28);

    private static final int HIGH_SIZE_MIN = AppGlobals.getApplication().getResources().getDimensionPixelOffset(R.dimen.dp48);

    private static final int HIGH_SIZE_MAX = AppGlobals.getApplication().getResources().getDimensionPixelOffset(R.dimen.dp58);

    private static final int XLARGE_SIZE_MIN = AppGlobals.getApplication().getResources().getDimensionPixelOffset(R.dimen.dp80);

    /**
     * Badge sizes chosen by range: MID for dp16 to dp28, LOW for dp30 to dp39, HIGH for dp48 to
     * dp58, XLARGE for dp80 and above.
     */
    private static final int MID_BADGE_SIZE = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.dp11);

    private static final int LOW_BADGE_SIZE = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.dp14);

    private static final int HIGH_BADGE_SIZE = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.dp18);

    private static final int XLARGE_BADGE_SIZE = AppGlobals.getApplication().getResources().getDimensionPixelSize(R.dimen.dp23);

    //-----configs----//

    //icon的宽高
    protected int iconSize;

    //默认头像，默认R.drawable.default_icon_head_round
    protected int defaultIconRes;

    //角标（v，切号）的宽高
    protected int badgeSize;

    //自定义标志的宽高
    protected int flexIconSize;

    //头像边框宽度
    protected int borderWidth;

    //头像边框颜色
    protected int borderColor;

    //头像是否显示边框，默认为true
    protected boolean showBorder;

    //头像的圆角大小，默认与iconSize一致
    protected int roundRadius;

    //view布局效果，用于设置view是否固定大小
    // 1. 为false时，标志可突出控件范围，控件大小变化；
    // 2. 为true时，标志在控件内部，可能会遮掩头像，控件大小不变
    protected boolean fixedWidth = false;

    //-----views-----//

    //用户头像
    protected AsyncImageBroderView headImage;

    //用户v标
    protected ImageLoaderView vIcon;

    //切号标
    protected ImageView qiehaoIcon;

    //自定义标志
    protected AsyncImageView flexIcon;

    //-----temp-----//

    protected Animatable gifDrawable;

    //当前自定义标志的url
    protected String flexIconUrl;

    //当前headView的url
    protected String currentHeadUrl;


    public HeadIconView(Context context) {
        this(context, null);
    }

    public HeadIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * readAttributes must run before initViews, because initViews sizes the inflated views from
     * the fields it fills; subclasses override both and rely on the same order.
     */
    public HeadIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initViews(context);
    }

    protected void readAttributes(Context context, AttributeSet attrs) {
        // Without attributes every config field keeps its Java default (zero, false), so iconSize
        // stays 0 and showBorder stays false.
        if (attrs == null) {
            return;
        }

        TypedArray a = null;
        try {
            // The integer arguments below are indices into the ReadingStyleables.HeadIconView
            // array, so they must match that array's order.
            a = context.obtainStyledAttributes(attrs, ReadingStyleables.HeadIconView);

            iconSize = a.getDimensionPixelOffset(8,
                    getResources().getDimensionPixelOffset(R.dimen.dp20));

            borderColor = a.getColor(6,
                    this.getResources().getColor(R.color.small_round_icon_border_color));

            // The default border is half of dp1, using integer division: if dp1 resolves to 3px,
            // the border is 1px.
            borderWidth = a.getDimensionPixelOffset(7,
                    getResources().getDimensionPixelSize(R.dimen.dp1) / 2);

            showBorder = a.getBoolean(4, true);

            // roundRadius falls back to the icon size that was just read, so it must be read after
            // iconSize.
            roundRadius = a.getDimensionPixelOffset(5, iconSize);
            defaultIconRes = a.getResourceId(2, R.drawable.default_icon_head_round);
            a.getInt(3, -1);
            badgeSize = a.getDimensionPixelOffset(9, getResources()
                    .getDimensionPixelOffset(R.dimen.dp11));

            flexIconSize = a.getDimensionPixelOffset(1, getResources()
                    .getDimensionPixelOffset(R.dimen.dp13));

            fixedWidth = a.getBoolean(0, false);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    //初始化view
    protected void initViews(Context context) {
        // The layout comes from the overridable getLayoutRes and must contain the four ids looked
        // up below; the casts fail if their view types differ.
        LayoutInflater.from(context).inflate(getLayoutRes(), this);
        headImage = (AsyncImageBroderView) findViewById(R.id.user_icon);
        vIcon = (ImageLoaderView) findViewById(R.id.user_v_icon);
        qiehaoIcon = (ImageView) findViewById(R.id.user_qiehao_icon);
        flexIcon = (AsyncImageView) findViewById(R.id.user_flex_icon);

        // The avatar and its marks are sized only here, at construction; changing iconSize later
        // has no effect unless these are called again.
        applyHeadSize();
        applyIconSizes();
    }

    //应用头像尺寸设置
    protected void applyHeadSize() {
        headImage.getLayoutParams().width = iconSize;
        headImage.getLayoutParams().height = iconSize;
        headImage.setPlaceholder(getResources().getDrawable(defaultIconRes));
        // Rounding is tied to the border flag, so with showBorder false the avatar is neither
        // rounded nor bordered.
        if (showBorder) {
            headImage.setRound(true);
            headImage.setBorder(borderColor, borderWidth);
        }
    }

    //应用标志尺寸设置
    protected void applyIconSizes() {
        computeBadgeSize();
        vIcon.getLayoutParams().width = badgeSize;
        vIcon.getLayoutParams().height = badgeSize;

        qiehaoIcon.getLayoutParams().width = badgeSize;
        qiehaoIcon.getLayoutParams().height = badgeSize;

        flexIcon.getLayoutParams().width = flexIconSize;
        flexIcon.getLayoutParams().height = flexIconSize;
    }

    /**
     * 根据 iconSize 决定 badge 的大小
     */
    protected void computeBadgeSize() {
        // An iconSize in one of the gaps between ranges keeps the badgeSize read from attributes.
        // For example, the default dp20 falls in the MID range and gives dp11, while dp45 matches
        // no range and keeps the attribute value.
        if (iconSize >= LOW_SIZE_MIN && iconSize <= LOW_SIZE_MAX) {
            badgeSize = LOW_BADGE_SIZE;
        } else if (iconSize >= MID_SIZE_MIN && iconSize <= MID_SIZE_MAX) {
            badgeSize = MID_BADGE_SIZE;
        } else if (iconSize >= HIGH_SIZE_MIN && iconSize <= HIGH_SIZE_MAX) {
            badgeSize = HIGH_BADGE_SIZE;
        } else if (iconSize >= XLARGE_SIZE_MIN) {
            badgeSize = XLARGE_BADGE_SIZE;
        }
    }

    public void setHeadIconClicked(boolean clicked) {
        headImage.setClicked(clicked);
    }

    /**
     * 设置头像状态
     *
     * @param headUrlInfo 头像数据源
     */
    public void setUrlInfo(HeadIconUrlBuilder.HeadUrlInfo headUrlInfo) {
        // The order matters: the custom mark is applied last so that a non-empty flexUrl can hide
        // the authority and second marks that were just updated.
        loadHeadImage(headUrlInfo.headUrl, headUrlInfo.defaultRes, headUrlInfo.backgroundRes, headUrlInfo.priority);
        updateAuthorityIcon(headUrlInfo.authorityType, headUrlInfo.authorityBg);
        updateQiehaoIcon(headUrlInfo.qiehao, headUrlInfo.qiehaoBg);
        setFlexIconUrl(headUrlInfo.flexUrl);
    }

    /**
     * 加载头像
     *
     * @param url           头像url
     * @param defaultRes    默认头像
     * @param backgroundRes 背景图
     */
    protected void loadHeadImage(String url, int defaultRes, int backgroundRes, Priority priority) {
        // A value of -1 means "keep the current value". The placeholder and background are applied
        // even when the URL is unchanged and the method returns early.
        if (defaultRes != -1) {
            defaultIconRes = defaultRes;
        }
        if (backgroundRes != -1) {
            headImage.setBackgroundResource(backgroundRes);
        }

        // TextUtils.equals treats two nulls as equal, so a null URL is skipped while
        // currentHeadUrl is still null, and the same URL never triggers a second request.
        if (TextUtils.equals(url, currentHeadUrl)) {
            return;
        }
        currentHeadUrl = url;
        headImage.setDefaultImageScaleType(ScaleType.CENTER_CROP);
        headImage.useAnimation(false);
        headImage.setUrl(ImageUrlBuilder.create(currentHeadUrl, null, null, defaultIconRes).priority(priority).build());
    }

    /**
     * 设置自定义标志url
     *
     * @param flexIconUrl
     */
    protected void setFlexIconUrl(String flexIconUrl) {
        // Null becomes an empty string, so an empty or null URL hides the custom mark. Hiding it
        // does not restore the other marks; they keep whatever visibility they already had.
        this.flexIconUrl = StringUtils.nullToEmpty(flexIconUrl);
        int size = this.flexIconUrl.length();
        if (size > 0) {
            flexIcon.setUrl(ImageUrlBuilder.create(this.flexIconUrl, null, null, R.drawable.transparent_icon).build());
            flexIcon.setVisibility(View.VISIBLE);
            // 隐藏其他 badge
            vIcon.setVisibility(View.GONE);
            qiehaoIcon.setVisibility(View.GONE);
        } else {
            flexIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 更新V标
     *
     * @param authorityType int
     * @param backgroundRes int
     */
    protected void updateAuthorityIcon(int authorityType, int backgroundRes) {
        boolean show = false;

        // Only types 5 and 4 show the mark. Any other type hides it and makes loadVIcon return
        // immediately.
        if (authorityType == 5 || authorityType == 4) {
            show = true;
        }
        int drawableAuth = 0;
        // A backgroundRes of 0 means "use the per-type drawable", which itself is 0 for types
        // other than 5 and 4.
        if (backgroundRes == 0) {
            drawableAuth = getAuthorityDrawableRes(authorityType);
        } else {
            drawableAuth = backgroundRes;
        }
        String url = getAuthorityIconUrl(authorityType);

        loadVIcon(show, drawableAuth, url);
        // Visibility is written only when it differs from the target state.
        boolean status = vIcon.getVisibility() == View.VISIBLE ? true : false;
        if (status != show) {
            vIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    protected String getAuthorityIconUrl(int authorityType) {
        String url = null;
        // The result is null when there is no remote config or when the type is neither 5 nor 4;
        // the caller then falls back to the local drawable.
        RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (config != null) {
            AuthorityIconConfig iconConfig = config.getAuthorityIcon();
            if (authorityType == 5) {
                url = iconConfig.headL5;
            } else if (authorityType == 4) {
                url = iconConfig.headL4;
            }
        }
        return url;
    }

    protected void loadVIcon(final boolean show, final int defaultRes, final String url) {
        if (!show) {
            return;
        }
        if (vIcon == null) {
            return;
        }
        // With a URL, the remote image is tried first. An animated result is kept in gifDrawable
        // and started, and a failure falls back to the local drawable. Both callbacks post their
        // work to the UI thread.
        if (!StringUtils.isEmpty((CharSequence) url)) {
            vIcon.cacheInMemory(false).loadUrl(url).preload(false).width(3)
                    .addListener(new EmptyImageListener() {
                        @Override
                        public void onLoadSuccess(Object params, int width, int height) {
                            super.onLoadSuccess(params, width, height);
                            if (params instanceof Animatable) {
                                gifDrawable = (Animatable) params;
                                // 手动启动动画
                                startGifAnimation();
                            }
                        }

                        @Override
                        public void onLoadFail(Exception e) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 下载失败，显示本地资源
                                    showDefaultVIcon(defaultRes);
                                }
                            });
                        }
                    }).clearTarget();
        } else {
            // With no URL, the local drawable is shown only when it is non-zero.
            if (defaultRes != 0) {
                showDefaultVIcon(defaultRes);
            }
        }
    }

    private void startGifAnimation() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The isRunning check keeps a second success callback from restarting an animation
                // that is already playing.
                if (gifDrawable != null && !gifDrawable.isRunning()) {
                    gifDrawable.start();
                }
            }
        });
    }

    private void showDefaultVIcon(int defaultRes) {
        // The local drawable is loaded with memory and disk caching, unlike the remote load, which
        // turns memory caching off.
        vIcon.startLoad();
        vIcon.cacheInMemory(true).loadResource(Integer.valueOf(defaultRes)).width(3).roundedCorners(false).cacheOnDisk(true).clearTarget();
    }

    /**
     * Stops and drops the animated mark so it does not keep running after the view leaves the
     * window; called from onDetachedFromWindow.
     */
    public void release() {
        if (gifDrawable != null) {
            gifDrawable.stop();
            gifDrawable = null;
        }
        if (vIcon != null) {
            vIcon.startLoad();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * 更新切号状态
     *
     * @param showQiehaoIcon
     * @param backgroundRes
     */
    protected void updateQiehaoIcon(boolean showQiehaoIcon, int backgroundRes) {
        // A backgroundRes of 0 leaves the current background in place; the visibility below
        // follows the flag independently.
        if (backgroundRes != 0) {
            qiehaoIcon.setBackgroundResource(backgroundRes);
        }

        boolean status = qiehaoIcon.getVisibility() == View.VISIBLE ? true : false;
        if (status != showQiehaoIcon) {
            qiehaoIcon.setVisibility(showQiehaoIcon ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置点击事件，仅给头像设置
     *
     * @param listener 点击事件
     */
    public void setClickListener(OnClickListener listener) {
        headImage.setOnClickListener(listener);
    }

    /**
     * 设置触摸事件，仅给头像设置
     *
     * @param listener 触摸事件
     */
    public void setTouchListener(OnTouchListener listener) {
        headImage.setOnTouchListener(listener);
    }

    /**
     * 头像的右下角是否显示默认Icon
     *
     * @return 是否显示头像右下角Icon
     */
    protected boolean hasSideIcon() {
        // Counts the authority mark or the second mark, but not the custom mark; adjustWidthSpec
        // checks the custom mark first.
        return vIcon.getVisibility() == View.VISIBLE || qiehaoIcon.getVisibility() == View.VISIBLE;
    }

    public boolean isFlexIconVisible() {
        return flexIcon.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec is replaced; the height spec passes through unchanged.
        widthMeasureSpec = adjustWidthSpec(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 在 OnMeasure 过程中，调整控件宽度
     *
     * @param widthMeasureSpec onMeasure 原始传入的 widthMeasureSpec
     * @return 调整后的 widthMeasureSpec
     */
    protected int adjustWidthSpec(int widthMeasureSpec) {
        // Adds half of a mark's size so the mark can extend past the avatar. For example, with
        // iconSize 40px and flexIconSize 26px the width is forced to exactly 53px; with only a
        // 22px badge it is 51px.
        if (!fixedWidth) {
            int width = iconSize;
            if (isFlexIconVisible()) {
                width += (flexIconSize / 2);
            } else if (hasSideIcon()) {
                width += (badgeSize / 2);
            }

            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        }

        return widthMeasureSpec;
    }

    protected int getLayoutRes() {
        return R.layout.head_icon_container;
    }

    protected int getAuthorityDrawableRes(int authorityType) {
        // Returns 0 for any other type, which loadVIcon treats as "no local fallback".
        if (authorityType == 5) {
            return R.drawable.authority_gif;
        } else if (authorityType == 4) {
            return R.drawable.jingpin_head;
        }
        return 0;
    }
}
