/*
 * Base class for a subscribe toggle button that shows a state icon and swaps it for a looping
 * Lottie loading animation while a request runs. The constructor reads the white style flag and
 * icon size from XML, inflates the layout from getResId, and sizes the icon and loading views. A
 * tap, when a listener is set, no loading is showing and the network is up, starts the loading
 * animation for the current state and then calls the listener. The caller ends the loading by
 * calling a setSubscribedState overload, which goes through setState to store the new state, run
 * the matching show hook and update the icon.
 */
package com.tencent.reading.ui.view.subscribe;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.res.ReadingStyleables;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;

import java.util.HashMap;

/**
 * 订阅按钮的基类
 *
 * @see SubscribeImageAndBgView 主要变现为公共 Loading 动画逻辑
 */
public abstract class BaseAbsSubscribeView extends FrameLayout {

    /**
     * Maps the two loading keys to Lottie asset paths; unknown keys resolve to an empty string
     * through getLoadingAnimation.
     */
    private static final HashMap<String, String> loadingAnimations = new HashMap<>(4);
    /**
     * Fixed 48dp and 20dp sizes in pixels, read once from application resources when the class
     * loads; only their ratio is used, to scale the icon width.
     */
    public static final int iconSizeLarge = AppGlobals.getApplication().getResources().getDimensionPixelOffset(R.dimen.dp48);
    public static final int iconSizeSmall = AppGlobals.getApplication().getResources().getDimensionPixelOffset(R.dimen.dp20);

    static {
        loadingAnimations.put("sub_loading", "lottie/focus/whiteloading.json");
        loadingAnimations.put("unsub_loading", "lottie/focus/redloading.json");
    }

    private View.OnClickListener subscribeClickListener;

    /**
     * Starts at -1, which no state hook handles and isSubscribed treats as not subscribed, until
     * the first setState.
     */
    private int currentState = -1;
    /**
     * loading资源
     */
    public int loadingResId = R.drawable.loading_white;

    public int loadingRedResId = R.drawable.loading_gray;

    /**
     * 订阅背景资源
     */
    public int subscribedBgResId = R.drawable.subscribe_red_bg;
    public int unsubscribedBgResId = R.drawable.subscribe_gray_bg;
    /**
     * Same drawable as unsubscribedBgResId by default, and setLoadingConfig does not change it; it
     * is the loading background for a subscribe tap in white style.
     */
    public int unsubscribedWhiteBgResId = R.drawable.subscribe_gray_bg;
    //白色未关注UI
    private boolean useWhiteStyle = false;

    /**
     * 订阅状态图标
     */
    protected ImageView subscribeImage;
    /**
     * loading view
     */
    protected LottieAnimationView loadingView;

    /**
     * Icon height in pixels from XML attribute index 0; the default of 0 keeps the layout's own
     * sizes.
     */
    private int iconSize;

    public BaseAbsSubscribeView(Context context) {
        this(context, null);
    }

    public BaseAbsSubscribeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BaseAbsSubscribeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 读取属性：关注按钮是否是白色的UI，以及图标高度
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ReadingStyleables.SubscribeImageAndBgView);
        if (typedArray != null) {
            useWhiteStyle = typedArray.getBoolean(1, false);
            iconSize = typedArray.getDimensionPixelSize(0, 0);
            typedArray.recycle();
        }
        // Runs from the constructor, so a subclass override of getResId is called before that
        // subclass's field initializers; it must return a constant rather than read subclass
        // fields.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(getResId(), this, true);
        loadingView = findViewById(R.id.loading_img);
        subscribeImage = findViewById(R.id.subscribe_btn_img);
        if(iconSize > 0){
            // Width follows the 48:20 ratio of the two dimension constants, and multiplying before
            // dividing keeps integer precision. Example: with dp48 = 96px and dp20 = 40px, an
            // iconSize of 30 gives 30 * 96 / 40 = 72px wide.
            int width = iconSize * iconSizeLarge / iconSizeSmall;
            // Params are edited in place without setLayoutParams; this runs during construction,
            // before the first layout pass reads them.
            LayoutParams layoutParams = (LayoutParams) subscribeImage.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = iconSize;

            layoutParams = (LayoutParams) loadingView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = iconSize;
        }
        setupClickListener();
    }

    /**
     * Subclass constructors call this after the base constructor, so their values replace the
     * field defaults, and the last constructor to run wins.
     */
    public void setLoadingConfig(int loadingResId, int subscribedBgResId,
                                 int loadingRedResId, int unsubscribedBgResId) {
        this.loadingResId = loadingResId;
        this.subscribedBgResId = subscribedBgResId;
        this.loadingRedResId = loadingRedResId;
        this.unsubscribedBgResId = unsubscribedBgResId;
    }

    private void setupClickListener() {
        setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // A visible loading view means a request is still running, so repeated taps are
                // dropped until setState or hideLoading hides it; a missing loading view also
                // blocks the click.
                if (subscribeClickListener != null && (null != loadingView && loadingView.getVisibility() != VISIBLE)) {
                    if (!NetStatusReceiver.isNetworkAvailable()) {
                        TipsToaster.getInstance().showPlain(Application.getInstance().getString(R.string.string_http_data_nonet));
                    } else {
                        // Loading starts before the listener runs and uses the state before the
                        // tap, so a subscribed button shows the unsubscribe animation.
                        setLoadingState(isSubscribed());
                        subscribeClickListener.onClick(v);
                    }
                }
            }
        });
    }

    protected void setSubscribedState(int curState) {
        setState(curState, true);
    }

    /**
     * Order matters: the state must be stored before updateStateView and updateIcon, since both
     * read currentState, through the switch and through isSubscribed.
     */
    protected void setState(int curState, boolean animation) {
        hideLoading();
        if (currentState != curState) {
            // 状态变化时暂无额外处理
        }
        setCurrentState(curState);
        updateStateView();
        updateIcon(isSubscribed());
    }

    /**
     * States 1 and 2 get the subscribed drawable; otherwise the white style flag picks the white
     * unsubscribed drawable. The image is always left visible, even if a show hook hid it.
     */
    protected void updateIcon(boolean subscribed) {
        int icon;
        if (subscribed) {
            icon = R.drawable.subscribe;
        } else if (useWhiteStyle) {
            icon = R.drawable.unsubscribe_white;
        } else {
            icon = R.drawable.unsubscribe;
        }
        subscribeImage.setImageResource(icon);
        subscribeImage.setVisibility(VISIBLE);

    }

    /**
     * A value with no case, such as the initial -1, runs no hook, but setState still updates the
     * icon.
     */
    private void updateStateView() {
        switch (currentState) {
            case 1:
                showSubscribedState();
                break;
            case 2:
                showSecondaryState();
                break;
            case 3:
                showTertiaryState();
                break;
            case 0:
                showUnsubscribedState();
                break;
        }
    }

    protected void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    /**
     * A null item is ignored, so any earlier tag stays.
     */
    public void setRssCatListItem(RssCatListItem item) {
        if (null == item) {
            return;
        }
        setTag(R.id.subview_rss_cat_listitem, item);
    }

    /**
     * 设置订阅状态
     *
     * @param isSubscribe true: 设置订阅状态；false: 设置为未订阅
     */
    public void setSubscribedState(boolean isSubscribe) {
        if (isSubscribe) {
            setSubscribedState(1);
        } else {
            setSubscribedState(0);
        }
    }

    /**
     * 设置订阅状态
     *
     * @param isSubscribe true: 设置订阅状态；false: 设置为未订阅
     * @param animation 是否执行动画
     */
    public void setSubscribedState(boolean isSubscribe, boolean animation) {
        if (isSubscribe) {
            setState(1, animation);
        } else {
            setState(0, animation);
        }
    }

    /**
     * 设置订阅状态
     *
     * @param isSubscribe 是否已订阅
     * @param subscribeType 为 2 时进入状态 2，否则为状态 1
     */
    public void setSubscribedState(boolean isSubscribe, int subscribeType) {
        setSubscribedState(isSubscribe, subscribeType, true);
    }

    /**
     * 设置订阅状态
     *
     * @param isSubscribe 是否已订阅
     * @param subscribeType 为 2 时进入状态 2，否则为状态 1
     * @param animation 是否执行动画
     */
    public void setSubscribedState(boolean isSubscribe, int subscribeType, boolean animation) {
        if (isSubscribe) {
            if (2 == subscribeType) {
                setState(2, animation);
            } else {
                setState(1, animation);
            }
        } else {
            setState(0, animation);
        }
    }

    /**
     * 订阅状态，子类可重写
     */
    protected void showSubscribedState() {
        hideLoading();
        subscribeImage.setVisibility(VISIBLE);
    }

    /**
     * 取消订阅状态，子类可重写
     */
    protected void showUnsubscribedState() {
        hideLoading();
        subscribeImage.setVisibility(VISIBLE);
    }

    /**
     * 订阅栏目下的其他状态
     */
    protected void showSecondaryState() {
        hideLoading();
        subscribeImage.setVisibility(VISIBLE);
    }

    /**
     * 订阅栏目下的第三种状态
     */
    protected void showTertiaryState() {
        hideLoading();
        subscribeImage.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        if (null != loadingView) {
            loadingView.setVisibility(GONE);
        }
    }

    /**
     * Hides the icon and shows the loading view, then picks resources by the state being left.
     * Example: isSubscribe false with white style gives sub_loading, unsubscribedWhiteBgResId and
     * images/focus/unsub; without white style it gives subscribedBgResId and images/focus.
     * isSubscribe true always gives unsub_loading, unsubscribedBgResId and images/focus/unsub.
     */
    public void setLoadingState(boolean isSubscribe) {
        if (null != loadingView) {
            loadingView.setVisibility(VISIBLE);
        }
        if (null != subscribeImage) {
            subscribeImage.setVisibility(GONE);
        }
        final String loadingAnimation = getLoadingAnimation(isSubscribe ? "unsub_loading" : "sub_loading");
        final int loadingWebpResId = isSubscribe ? this.unsubscribedBgResId : useWhiteStyle ? unsubscribedWhiteBgResId : subscribedBgResId;
        String imageAssetsFolder = isSubscribe || useWhiteStyle ? "images/focus/unsub" : "images/focus";

        // With an unknown key the animation string is empty and nothing plays, but the loading
        // view stays visible and keeps blocking clicks until it is hidden.
        if (!StringUtils.isEmpty(loadingAnimation)) {
            if (null != loadingView) {
                loadingView.setBackgroundResource(loadingWebpResId);
                loadingView.setImageAssetsFolder(imageAssetsFolder);
                //动画由 lottie 缓存，避免动画切换加载
                loadingView.setAnimation(loadingAnimation);
                loadingView.setScale(1.0f);
                loadingView.loop(true);
                loadingView.playAnimation();
            }
        }
    }

    /**
     * Never returns null: a missing key gives an empty string.
     */
    public String getLoadingAnimation(String key) {
        return StringUtils.nullToEmpty(loadingAnimations.get(key));
    }

    /**
     * States 1 and 2 (subscribed with subscribe type 2) count as subscribed. State 3 gets the
     * unsubscribed icon and the subscribe loading animation.
     */
    protected boolean isSubscribed() {
        return currentState == 1 || currentState == 2;
    }

    public void setSubscribeClickListener(View.OnClickListener listener) {
        // Installs a fresh click wrapper before storing the listener; the wrapper reads the field
        // at tap time, so this order does not change which listener runs.
        setupClickListener();
        this.subscribeClickListener = listener;
    }

    /**
     * Subclasses override this to inflate a different layout, which must contain the loading_img
     * and subscribe_btn_img ids.
     */
    protected int getResId() {
        return R.layout.base_subscribe_view;
    }

}
