/*
 * Runs a two-stage Lottie gold-coin animation for an article item and shows reward tips around it.
 * The constructor wires the view's listeners, loads both compositions in the background and, on
 * some devices, follows startup-screen events. start() plays stage one, onAnimationUpdate pauses
 * it at 70%, and resume(true) lets it run to the end. onAnimationEnd then either reports the read
 * task or, for a logged-out user, plays stage two, after which a second onAnimationEnd pins the
 * view on stage one's last frame. destroy() sets the flag that stops later end handling and
 * releases the popup and startup subscription.
 */
package com.tencent.reading.module.webdetails;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.tencent.reading.config.ConfigChangeEvent;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.login.activity.LoginFloatDialogActivity;
import com.tencent.reading.model.Envelope;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.mrcard.view.AutoDismissPopupWindow;
import com.tencent.reading.promotion.redenvelope.RedTaskManager;
import com.tencent.reading.promotion.redenvelope.welfare.WelfareTaskReportManager;
import com.tencent.reading.push.startup.StartupView;
import com.tencent.reading.report.ReadReporter;
import com.tencent.reading.shareprefrence.WelfareStatePrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.base.LifeCycleBaseFragmentActivity;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.account.AccountCenter;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class GoldCoinWelfare implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    /**
     * Tag passed to LogUploader when the startup-event stream reports an error.
     */
    private final String logTag = "WelfareManager";

    /**
     * 创建任务的Callback
     */
    private NewsDetailManager callback;

    /**
     * 动画执行的view
     */
    private LottieAnimationView coinView;

    /**
     * 动画是否开始
     */
    private boolean started;
    /**
     * 第一阶段动画暂停是否打点完成
     */
    private boolean animationPlayed;
    /**
     * 未登录或者任务没拿到的情况下，动画是否播放完成
     */
    private boolean finished;
    /**
     * 动画是否已经被销毁
     */
    private boolean destroyed;
    /**
     * 动画最终帧是否显示过
     */
    private boolean finalFrameShown;

    /**
     * 动画2 资源
     */
    private LottieComposition secondComposition;

    /**
     * 动画1 资源
     */
    private LottieComposition firstComposition;

    /**
     * 用来显示金币福利提示的View
     */
    private AutoDismissPopupWindow tipsPopup;

    /**
     * Created lazily together with tipsPopup, by whichever of the click handler or showLoginTips
     * runs first, and reused by both.
     */
    private TextView tipsText;

    private View.OnClickListener clickListener;

    private Context context;


    private Item item;

    /**
     * vivo机型上监听启动页事件，用于隐藏或显示金币入口
     */
    private Subscription startupSubscription;

    /**
     * 登录事件监听
     */
    private Subscription loginSubscription;

    /**
     * The item is read for click reporting, task reporting and task-id lookup; the context starts
     * activities, builds the popup and, in subscribeLoginEvents, is cast to
     * LifeCycleBaseFragmentActivity.
     */
    public GoldCoinWelfare(NewsDetailManager callback, LottieAnimationView coinView, Item item, Context context) {
        this.callback = callback;
        this.coinView = coinView;
        this.item = item;
        this.context = context;
        // Registering this object as both update and lifecycle listener is what makes the 70%
        // pause and the stage transitions in onAnimationUpdate and onAnimationEnd happen.
        coinView.addAnimatorUpdateListener(this);
        coinView.addAnimatorListener(this);
        coinView.setOnClickListener(clickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ReadReporter.report(GoldCoinWelfare.this.item.getArticletype(), "click");
                if (tipsPopup == null) {
                    View popupView = LayoutInflater.from(Application.getInstance()).inflate(R.layout.welfare_tips_layout, null);
                    tipsText = (TextView) popupView.findViewById(R.id.welfare_tips_text);
                    tipsPopup = new AutoDismissPopupWindow(GoldCoinWelfare.this.context, popupView);
                }
                // Logged-out users never see a tip from a click: config value 2 for
                // coin_unlogin_type routes to coin_url, any other value opens the login dialog and
                // starts listening for the login result.
                if (!AccountCenter.AccountManager.isLoggedIn()){
                    if (RemoteConfigHelper.getInstance().getRemoteConfig().getEnvelope().coin_unlogin_type == 2){
                        Router.buildRequestFromString(GoldCoinWelfare.this.context, RemoteConfigHelper.getInstance().getRemoteConfig().getEnvelope().coin_url).onInit();
                    } else {
                        Intent intent = new Intent(GoldCoinWelfare.this.context, LoginFloatDialogActivity.class);
                        intent.putExtra("wording1", "登录领取阅读金币，金币可兑换现金");
                        intent.putExtra("com.tencent.reading.login_from", 62);
                        GoldCoinWelfare.this.context.startActivity(intent);
                        subscribeLoginEvents();
                    }
                    return;
                }
                // For logged-in users, coin_type 2 likewise replaces the tip with routing to
                // coin_url.
                if (RemoteConfigHelper.getInstance().getRemoteConfig().getEnvelope().coin_type == 2){
                    Router.buildRequestFromString(GoldCoinWelfare.this.context, RemoteConfigHelper.getInstance().getRemoteConfig().getEnvelope().coin_url).onInit();
                    return;
                }
                Envelope.CoinDesc desc = RemoteConfigHelper.getInstance().getRemoteConfig().getEnvelope().coin_desc;
                // The tip text follows the animation state, and each branch uses its config field
                // only when desc is non-null and that field is non-empty, otherwise a built-in
                // default.
                if (!finished) {
                    if (GoldCoinWelfare.this.coinView.isAnimating()) { // 刚打开动画运行之中
                        if (desc == null || StringUtils.isEmpty(desc.read_article_start)) {
                            tipsText.setText("继续阅读这篇文章，你将获得10金币奖励");
                        } else {
                            tipsText.setText(desc.read_article_start);
                        }
                    } else if (GoldCoinWelfare.this.coinView.getProgress() == 1) { // 动画停在最后一帧
                        if (desc == null || StringUtils.isEmpty(desc.read_article_complete)) {
                            tipsText.setText("浏览更多文章获取更多奖励");
                        } else {
                            tipsText.setText(desc.read_article_complete);
                        }
                    } else { // 动画暂停中
                        if (desc == null || StringUtils.isEmpty(desc.read_article_ing)) {
                            tipsText.setText("继续滑动浏览这篇文章，10金币马上入账");
                        } else {
                            tipsText.setText(desc.read_article_ing);
                        }
                    }
                } else {
                    if (desc == null || StringUtils.isEmpty(desc.read_article_complete)) {
                        tipsText.setText("浏览更多文章获取更多奖励");
                    } else {
                        tipsText.setText(desc.read_article_complete);
                    }
                }
                int[] location = new int[2];
                GoldCoinWelfare.this.coinView.getLocationOnScreen(location);
                // Width is capped at screen width minus 90dp so the text wraps; with a 1080px
                // screen at density 3 the cap is 1080 - 270 = 810px. Height is unconstrained.
                tipsPopup.getContentView().measure(View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(90), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                tipsPopup.setWidth(tipsPopup.getContentView().getMeasuredWidth());
                tipsPopup.setHeight(tipsPopup.getContentView().getMeasuredHeight());
                // Bottom-aligns the popup 14dp above the coin's bottom edge: coin top 1000px,
                // height 200px, popup 120px and 14dp = 42px give y = 1000 + 200 - 120 - 42 = 1038.
                int y = location[1] + GoldCoinWelfare.this.coinView.getHeight() - tipsPopup.getContentView().getMeasuredHeight() - DisplayUtils.dpToPx(14);
                // Placed 60dp from the right with TOP|RIGHT gravity and dismissed after 2000ms.
                tipsPopup.showAutoDismiss(GoldCoinWelfare.this.coinView, Gravity.TOP | Gravity.RIGHT, DisplayUtils.dpToPx(60), y, 2000);
            }
        });
        initStartupListener();
        loadCompositions();
    }

    /**
     * Both loads are asynchronous, so the fields stay null until their callbacks fire.
     * showFinishAnimation and onAnimationEnd then fall back to loading the same asset files by
     * name.
     */
    private void loadCompositions() {
        try {
            LottieComposition.Factory.fromAssetFileName(Application.getInstance(), "lottie/read_goldcoin1.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    firstComposition = composition;
                }
            });
            LottieComposition.Factory.fromAssetFileName(Application.getInstance(), "lottie/read_goldcoin2.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    secondComposition = composition;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initStartupListener() {
        // Without a manufacturer string no startup subscription is made, so the coin stays visible
        // through the startup screen.
        if (TextUtils.isEmpty(Build.MANUFACTURER)) return;
        // Only devices whose manufacturer string contains this name subscribe to startup events.
        boolean isVivo = Build.MANUFACTURER.toLowerCase().contains("vivo");
        if (!isVivo) {
            return;
        }
        subscribeStartupEvents();
    }

    private void subscribeStartupEvents() {
        startupSubscription = EventBus.getInstance().observe(StartupView.StartupEvent.class)
                .subscribe(new Action1<StartupView.StartupEvent>() {
                    @Override
                    public void call(StartupView.StartupEvent event) {
                        // Event type 1 hides the coin and every other type shows it again, so the
                        // view's visibility tracks the latest startup event.
                        if (1 == event.type) {
                            if (coinView != null) {
                                coinView.setVisibility(View.GONE);
                            }
                        } else {
                            if (coinView != null) {
                                coinView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUploader.error(logTag, "Observer Startup Event Error. ", throwable);
                    }
                });
    }

    /**
     * Runs once per instance. A logged-out user whose earlier reward was already recorded gets the
     * last frame directly, with animationPlayed set so resume() and the 70% pause have no effect.
     * Every other case plays stage one.
     */
    public void start() {
        if (started){
            return;
        }
        started = true;
        if (!AccountCenter.AccountManager.isLoggedIn()) {
            if (WelfareStatePrefs.getLogoutState()){
                coinView.setProgress(1f);
                animationPlayed = true;
            } else {
                coinView.playAnimation();
            }
        } else {
            coinView.playAnimation();
        }
    }

    /**
     * Only the first call with scrollBottom true counts. It sets animationPlayed, which stops the
     * pause, and resumes the animation if it is currently paused. If this comes before 70% is
     * reached, stage one simply never pauses.
     */
    public void resume(boolean scrollBottom) {
        if (scrollBottom && !animationPlayed) {
            animationPlayed = scrollBottom;
            if (!coinView.isAnimating()) {
                coinView.resumeAnimation();
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Stage-one completion: the welfare manager's reporting takes precedence; without it, a
        // logged-out user gets stage two, a stored logged-out state and a login tip, while a
        // logged-in user is reported through the callback.
        if (!destroyed && !finished && animationPlayed) { // 只有第一阶段动画完成以后，才会播放第二阶段
            if (WelfareTaskReportManager.getInstance().isWelfareEnabled()) {
                WelfareTaskReportManager.getInstance().reportReadTask(item);
            } else {
                if (!AccountCenter.AccountManager.isLoggedIn()) {
                    showFinishAnimation();
                    // This stored state is what makes start() jump straight to the last frame next
                    // time while still logged out.
                    WelfareStatePrefs.setLogoutState(true);
                    showLoginTips();
                } else {
                    callback.reportRedEnvelopeTime();
                }
            }
        } else if (finished && !finalFrameShown) { // 动画停留最后一帧
            ViewGroup.LayoutParams params = coinView.getLayoutParams();
            params.height = DisplayUtils.dpToPx(74);
            coinView.setLayoutParams(params);
            if (firstComposition != null) {
                coinView.setComposition(firstComposition);
            } else {
                coinView.setAnimation("lottie/read_goldcoin1.json");
            }
            // Setting progress to 1 leaves the view at the final frame, which the click handler
            // detects as getProgress() == 1.
            coinView.setProgress(1.0f);
            finalFrameShown = true;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Pauses stage one once 70% has played, waiting for resume(true). The check runs on every
        // frame until animationPlayed is set, and stage two never pauses because finished is
        // already true.
        if (!finished && animation.getAnimatedFraction() >= 0.7f && !animationPlayed) { //当第一阶段动画播放完成70%的时候，暂停动画等待任务返回或者未登录显示动画
            coinView.pauseAnimation();
        }
    }


    /**
     * 任务完成第一阶段动画
     */
    public void showFinishAnimation() {
        // Setting finished first makes onAnimationUpdate skip the pause, and sends the coming
        // onAnimationEnd to the final-frame branch.
        finished = true;
        ViewGroup.LayoutParams params = coinView.getLayoutParams();
        // Stage two is drawn at 90dp, taller than the 74dp used for the final frame.
        params.height = DisplayUtils.dpToPx(90);
        coinView.setLayoutParams(params);
        if (secondComposition != null) {
            coinView.setComposition(secondComposition);
        } else {
            coinView.setAnimation("lottie/read_goldcoin2.json");
        }
        coinView.playAnimation();
    }

    /**
     * 未登录状态显示提示文字
     */
    private void showLoginTips() {
        if (tipsPopup == null) {
            View popupView = LayoutInflater.from(Application.getInstance()).inflate(R.layout.welfare_tips_layout, null);
            tipsText = (TextView) popupView.findViewById(R.id.welfare_tips_text);
            tipsPopup = new AutoDismissPopupWindow(context, popupView);
        }
        Envelope.CoinDesc desc = RemoteConfigHelper.getInstance().getRemoteConfig().getEnvelope().coin_desc;
        if (desc == null || StringUtils.isEmpty(desc.not_login_text)) {
            tipsText.setText("登录到福利中心领取更多金币");
        } else {
            tipsText.setText(desc.not_login_text);
        }
        // Unlike the click tip, this measure is unconstrained in both directions, so long text is
        // not wrapped to the screen width.
        tipsPopup.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tipsPopup.setWidth(tipsPopup.getContentView().getMeasuredWidth());
        tipsPopup.setHeight(tipsPopup.getContentView().getMeasuredHeight());
        int[] location = new int[2];
        coinView.getLocationOnScreen(location);
        // Same placement rule as the click tip: bottom edge 14dp above the coin's bottom, 60dp
        // from the right.
        int y = location[1] + coinView.getHeight() - tipsPopup.getContentView().getMeasuredHeight() - DisplayUtils.dpToPx(14);
        tipsPopup.showAutoDismiss(coinView, Gravity.TOP | Gravity.RIGHT, DisplayUtils.dpToPx(60), y, 2000);
    }


    /**
     * 监听登录事件
     */
    private void subscribeLoginEvents() {
        // A repeated login click drops the previous pending subscription, so at most one waits for
        // a result.
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }
        // zip waits for the first AccountEvent and the first ConfigChangeEvent, in either order,
        // and passes on only the account event. The handler therefore runs after remote config has
        // also refreshed.
        loginSubscription = Observable.zip(EventBus.getInstance().observe(AccountEvent.class).take(1),
                EventBus.getInstance().observe(ConfigChangeEvent.class).take(1),
                new Func2<AccountEvent, ConfigChangeEvent, AccountEvent>() {
                    @Override
                    public AccountEvent call(AccountEvent event, ConfigChangeEvent c) {
                        return event;
                    }
                })
                .filter(new Func1<AccountEvent, Boolean>() {
                    @Override
                    public Boolean call(AccountEvent accountEvent) {
                        // Only account events of type 1 go through; any other first event ends the
                        // chain, because each source takes just one item.
                        return accountEvent.mEventType == 1;
                    }
                })
                .compose(((LifeCycleBaseFragmentActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AccountEvent>() {
                    @Override
                    public void call(AccountEvent accountEvent) {
                        // When the welfare manager handles reporting, the login result leaves the
                        // coin unchanged.
                        if (WelfareTaskReportManager.getInstance().isWelfareEnabled()) {
                            return;
                        }
                        List<Integer> ids = RedTaskManager.getInstance().getAvailableTaskIds("type_read", item);
                        // If task id 4 is offered for this item, the read time is reported, but
                        // only when the coin already reached its final frame. Without that id, or
                        // with a null list, the coin is hidden.
                        if (ids != null && ids.contains(4)) {
                            if (coinView.getProgress() == 1) {
                                callback.reportRedEnvelopeTime();
                            }
                        } else {
                            coinView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * The login subscription is not touched here because it ends with the activity's DESTROY
     * event. Setting destroyed stops stage-one end handling in onAnimationEnd.
     */
    public void destroy() {
        destroyed = true;
        if (tipsPopup != null) {
            tipsPopup.dismiss();
        }
        if (startupSubscription != null && !startupSubscription.isUnsubscribed()) {
            startupSubscription.unsubscribe();
        }
    }
}
