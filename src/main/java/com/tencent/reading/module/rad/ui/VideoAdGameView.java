/*
 * Shows a game card inside a video page: a title, an icon and one action button whose label, style
 * and click behavior follow an integer state. setData binds a GameInfo and takes the state either
 * from its curState or from an async query of the stored state and the download task. While the
 * view is attached, EventBus download and subscription events and package add or remove broadcasts
 * keep that state current. Clicks on the button dispatch by state to start, pause or continue a
 * download, install the APK, open the app, or make a reservation. setState is the one place the
 * state changes; it needs a bound GameInfo because it writes curState back into it and posts a
 * GameStateChangeEvent.
 */
package com.tencent.reading.module.rad.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.game.download.GameApkDownloader;
import com.tencent.reading.game.download.task.GameDownloadQuery;
import com.tencent.reading.game.download.task.GameDownloadSegment;
import com.tencent.reading.game.download.task.GameDownloadType;
import com.tencent.reading.game.download.task.GameFileDownload;
import com.tencent.reading.game.model.GameInfo;
import com.tencent.reading.game.util.GameStateLoader;
import com.tencent.reading.game.subscribe.GameSubscribeManager;
import com.tencent.reading.game.subscribe.SubscribeChangedEvent;
import com.tencent.reading.game.view.GameStateChangeEvent;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.download.store.SlotRef;
import com.tencent.reading.module.download.DownloadTaskState;
import com.tencent.reading.module.download.util.DownloadHelper;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.download.filedownload.util.FileDownloadUtil;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.imagelib.RoundingParams;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.util.List;
import java.util.Locale;

import rx.Completable;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 视频内商业游戏卡片
 */
public class VideoAdGameView extends RelativeLayout implements View.OnClickListener, Action1<GameDownloadType> {
    /**
     * Tag used for every LogUploader call in this view.
     */
    private final String TAG = "VideoAdGameView";

    /**
     * Context passed to the constructor; used for inflation and for the download report in
     * startDownload.
     */
    protected Context context;
    protected TextView titleView;
    protected AsyncImageView iconView;
    protected View divideLine;
    protected TextView jumpDescView;
    /**
     * Bound by setData; most handlers read it without a null check, so setData must run before
     * events or clicks reach them.
     */
    private GameInfo gameInfo;
    /**
     * Created once in init, registered on attach and unregistered on detach, so each registration
     * has a matching unregistration.
     */
    private BroadcastReceiver receiver;
    /**
     * Kept only so startDownload can add it to the download click report.
     */
    private String authorId;

    /**
     * Current button state; -1 means nothing has been shown yet, so the first setState call with
     * any real state always goes through.
     */
    private int state = -1;

    public VideoAdGameView(Context context) {
        this(context, null);
    }

    public VideoAdGameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoAdGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so the layout is inflated and the child views are found
        // before setData can touch them.
        init(context);
    }

    /**
     * 初始化UI
     */
    protected void init(Context context) {

        this.context = context;
        this.receiver = new PackageChangeReceiver();
        // Gives the card the id that onClick checks to open the detail page.
        this.setId(R.id.video_game_item_view);
        // Inflating with attachToRoot true adds the layout as children of this RelativeLayout, so
        // jumpDescView gets layout params that setStateBtnWidth later changes.
        View view = LayoutInflater.from(context).inflate(R.layout.video_ad_game_layout, this, true);
        this.setMinimumHeight(DisplayUtils.dipToPx(38));

        titleView = (TextView) view.findViewById(R.id.game_title);
        iconView = (AsyncImageView) view.findViewById(R.id.video_icon);
        divideLine = view.findViewById(R.id.divide_line);
        jumpDescView = (TextView) view.findViewById(R.id.jump_desc);

        // The placeholder and radius apply until setData loads the real icon URL.
        iconView.setPlaceholder(getResources().getDrawable(R.drawable.default_app_icon))
                .setCornerRadius((float) getResources().getDimensionPixelSize(R.dimen.game_card_icon_radius));
    }

    /**
     * 数据绑定接口
     */
    public void setData(final GameInfo gameInfo, boolean verifyDownloadFlag, String authorId) {
        // A null GameInfo leaves the view as it was, including any earlier binding.
        if (gameInfo == null) {
            return;
        }

        this.gameInfo = gameInfo;
        // gameId is copied from appid because download events are matched by getMyGameId against
        // their taskId, and getSavePath compares gameId as well.
        this.gameInfo.gameId = this.gameInfo.appid;
        this.authorId = authorId;

        titleView.setText(gameInfo.gameName);
        iconView.setUrl(gameInfo.gameIcon).setRoundingParams(RoundingParams.withCornerRadius(10.0f)).load();

        jumpDescView.setOnClickListener(this);

        // With the flag set, the state and download info are read again before the button is
        // drawn; without it, curState and downloadInfo already in gameInfo are used as they are.
        if (verifyDownloadFlag) {
            initGameStateAsync(gameInfo);
        } else {
            refreshState(gameInfo);
        }
    }

    /**
     * 异步初始化跳转按钮状态
     */
    private void initGameStateAsync(final GameInfo gameInfo) {
        // Both sources run in parallel through merge; each doOnNext writes its result into
        // gameInfo, and takeLast(1) holds off until both have completed, so refreshState runs once
        // on the main thread after both writes. If neither source emits, no refresh runs.
        Observable.merge(GameStateLoader.getInitialState(gameInfo).doOnNext(new Action1() {
                            @Override
                            public void call(Object o) {
                                appChannelState((SlotRef) o);
                            }

                            private void appChannelState(SlotRef slotRef) {
                                // The slot index becomes curState, which refreshState then passes
                                // to setState.
                                gameInfo.curState = slotRef.index;
                            }
                        }),
                GameApkDownloader.getInstance().getDownloadState(gameInfo).doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        applyDownloadInfo((DownloadTaskState<GameInfo>) o);
                    }

                    private void applyDownloadInfo(DownloadTaskState<GameInfo> downloadInfo) {
                        gameInfo.downloadInfo = downloadInfo;
                    }
                }))
                .takeLast(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                               @Override
                               public void call(Object o) {
                                   refreshState(gameInfo);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                onError(e);
                            }

                            // Errors are only logged; the button keeps whatever state it had.
                            private void onError(Throwable		e)
                            {
                                LogUploader.error(TAG, "error when initGameStateAsync", e);
                            }
                        });
    }

    /**
     * jump状态改变
     */
    private void refreshState(GameInfo gameInfo) {
        if (gameInfo == null) {
            return;
        }

        // A curState of -1 means no state is known yet: an isOnline value of "2" picks state 5,
        // whose click makes a reservation, and anything else picks state 0, whose click starts a
        // download. For example isOnline "2" gives the reservation button.
        if (gameInfo.curState == -1) {
            gameInfo.curState = "2".equals(gameInfo.isOnline) ? 5 : 0;
        }

        setState(gameInfo.curState);

        // In state 3, whose click opens the installed app, the downloaded package files are
        // deleted; every other state updates the button from the download task.
        if (gameInfo.curState != 3) {
            updateDownloadInfo(this.gameInfo != null ? this.gameInfo.downloadInfo : null);
        } else {
            deleteDownloadedFiles(this.gameInfo.downloadInfo);
        }
    }

    /**
     * 清理游戏下载包
     */
    private void deleteDownloadedFiles(final DownloadTaskState<GameInfo> downloadInfo) {
        if (downloadInfo == null || downloadInfo.getTaskInfo() == null) {
            return;
        }

        // The deletion runs on its own scheduler so file work stays off the UI thread;
        // onErrorComplete turns any failure into completion, so a failed delete is silently
        // dropped.
        Completable.fromAction(new Action0() {
            @Override
            public void call() {
                DownloadHelper.deleteDownloadFiles(downloadInfo.getTaskInfo());
            }
        })
                .subscribeOn(SchedulerFactory.createScheduler("delete-downloaded-files"))
                .onErrorComplete().subscribe(new Action0() {
            @Override
            public void call() {
                // nothing to do on completion
            }
        });
    }

    /**
     * 异步下载中更新下载状态
     */
    private void updateDownloadInfo(DownloadTaskState<GameInfo> downloadInfo) {
        // Without a download task there is nothing to map, so the state set by refreshState stays.
        if (downloadInfo == null || downloadInfo.getTaskInfo() == null) {
            return;
        }

        // Task state 2 maps to view state 2, whose setState branch sets no text, so the percentage
        // written next becomes the label. For example 50 received of 200 total gives 5000 / 200 =
        // 25 and the text "25.00%".
        if (2 == downloadInfo.getTaskInfo().mState) {
            updateStateFromDownload(downloadInfo.getTaskInfo().mState);

            try {
                float percent =
                        downloadInfo.getTaskInfo().mReceiveDataLen * 100L / downloadInfo.getTaskInfo().mTotalDataLen;
                setProgressText(percent);
            } catch (Exception e) {
                // Any exception from the computation is only logged and the label keeps its
                // previous text.
                LogUploader.error(TAG, "updateProgress error.", e);
            }
        } else {
            updateStateFromDownload(downloadInfo.getTaskInfo().mState);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The event subscriptions are bound to the view lifecycle, so they end on detach without
        // an explicit unsubscribe.
        subscribeEvents();
        registerPackageReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with registerPackageReceiver in onAttachedToWindow, so each attach or detach cycle
        // registers and unregisters the receiver once.
        getContext().unregisterReceiver(receiver);
    }

    /**
     * 监听系统app安装动作
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // The "package" scheme is needed because package broadcasts carry a package: data URI;
        // without it the filter matches none of them.
        filter.addDataScheme("package");

        getContext().registerReceiver(receiver, filter);
    }

    /**
     * The download and subscription streams both stop when the view detaches through bindView, and
     * are subscribed again on the next attach.
     */
    private void subscribeEvents() {
        // 下载事件
        EventBus.getInstance().observe(GameDownloadType.class)
                .compose(RxLifecycleAndroid.bindView(this))
                .subscribe(this);

        // 预约事件
        EventBus.getInstance().observe(SubscribeChangedEvent.class)
                .compose(RxLifecycleAndroid.bindView(this))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onSubscribeChanged((SubscribeChangedEvent) o);
                    }

                    private void onSubscribeChanged(SubscribeChangedEvent event) {
                        // Only a reservation for this card's goods id moves the button, and only
                        // from state 5 to 6, so other states are left as they are.
                        if (event.goodsIds.contains(getMyOrderGoodsId())) {
                            if (state == 5) {
                                setState(6);
                            }
                        }
                    }
                });
    }


    /**
     * Returns an empty string rather than null so contains and equals comparisons can run without
     * null checks.
     */
    private String getMyOrderGoodsId() {
        return gameInfo != null && !TextUtils.isEmpty(gameInfo.orderGoodsId) ? gameInfo.orderGoodsId : "";
    }

    @Override
    public void onClick(View view) {
        // jumpDescView gets this listener in setData; the card id is the one set in init, so a
        // click routed here from the card itself opens the detail page.
        switch (view.getId()) {
            case R.id.jump_desc:
                handleAction();
                break;
            case R.id.video_game_item_view:
                openDetail();
                break;
            default:
                break;
        }
    }

    private void openDetail() {
        // The detail page is a web page built from h5GameInfoUrl, passed in as an Item with
        // sharing turned off.
        Item newsIatem = new Item();
        newsIatem.setUrl(gameInfo.h5GameInfoUrl);
        Router.buildRequestFromString(getContext(), "/detail/web/item/custom")
                .withString("com.tencent.reading.newsdetail", " ")
                .withBoolean("is_share_support", false)
                .withParcelable("com.tencent.reading.detail", newsIatem)
                .start();
    }

    /**
     * 继续下载
     */
    private void continueDownload() {

        // The download call is wrapped so it can run either at once or from the mobile data dialog
        // after the user confirms.
        final Action0 runnable = new Action0() {
            @Override
            public void call() {
                GameApkDownloader.getInstance().start(gameInfo, DownloadHelper.buildDownloadArgs(true))
                        .subscribe(new Action1<Integer>() {
                                       @Override
                                       public void call(Integer ret) {
                                           onSuccess(ret);
                                       }

                                       private void onSuccess(Integer ret) {
                                           LogUploader.error(TAG, "continue download success. ret = " + ret);
                                       }
                                   },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable e) {
                                        onError(e);
                                    }

                                    private void onError(Throwable e) {
                                        LogUploader.error(TAG, "error when continue download.", e);
                                    }
                                });
            }
        };

        // With no network only a tip is shown; on mobile data the user confirms first; on any
        // other connection the download resumes straight away.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showPlain(getResources().getString(R.string.string_http_data_nonet));
        } else {
            if (NetStatusReceiver.isMobileNetwork()) {
                showContinueDownloadDialog(runnable);
            } else {
                runnable.call();
            }
        }
    }

    /**
     * 流量提示弹窗
     */
    private void showContinueDownloadDialog(Action0 runnable) {
        // The dialog runs the given action only through DownloadHelper, so whether it runs depends
        // on the user's choice there.
        DownloadHelper.showContinueDownloadDialog(getContext(), runnable);
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        final Action0 runnable = new Action0() {
            @Override
            public void call() {
                // The same start call as in continueDownload; the state change itself comes back
                // through EventBus download events, not through this result.
                GameApkDownloader.getInstance().start(gameInfo, DownloadHelper.buildDownloadArgs(true))
                        .subscribe(new Action1<Integer>() {
                                       @Override
                                       public void call(Integer ret) {
                                           onSuccess(ret);
                                       }

                                       private void onSuccess(Integer ret) {
                                           LogUploader.error(TAG, "start download success. ret = " + ret);

                                           // The click report is sent only after the downloader
                                           // reports success, and carries the app id, author id
                                           // and spread id.
                                           if (gameInfo != null) {
                                               KkVideoReporter.report(context, "boss_video_APP_download_btn_click", "APP_id", gameInfo.appid,
                                                       "author_id", authorId, "spread_id", gameInfo.spread_id);
                                           }
                                       }
                                   },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable e) {
                                        onError(e);
                                    }

                                    private void onError(Throwable e) {
                                        LogUploader.error(TAG, "error when start download.", e);
                                    }
                                });
            }
        };

        // An empty download URL is checked before the network, so that warning wins even when
        // offline.
        if (TextUtils.isEmpty(gameInfo.dowloadUrl)) {
            TipsToaster.getInstance().showWarning("下载链接无效，请重新进入此页面后重试.");
        } else if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showPlain(getResources().getString(R.string.string_http_data_nonet));
        } else {
            if (NetStatusReceiver.isMobileNetwork()) {
                showContinueDownloadDialog(runnable);
            } else {
                runnable.call();
            }
        }
    }

    /**
     * 预约
     */
    private void makeAppointment() {
        // The goods id is passed twice; the reply is a list of ids, and success means this card's
        // id is in it.
        GameSubscribeManager.getInstance()
                .syncSubscribeGames(gameInfo.orderGoodsId, gameInfo.orderGoodsId,
                        GameSubscribeManager.getEventSourceTag(gameInfo))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                                @Override
                                public void call(Object o) {
                                    onResult((List<String>) o);
                                }

                                private void onResult(List<String> response) {
                                    if (response.contains(gameInfo.orderGoodsId)) {
                                        TipsToaster.getInstance().showDefault("预约成功");
                                        // State 6 shows the reserved label and disables the
                                        // button, so it cannot be reserved twice from this card.
                                        setState(6);
                                    } else {
                                        TipsToaster.getInstance().showWarning("预约失败,请稍后再试");
                                    }
                                }
                            },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                onError(e);
                            }

                            // Any error shows the same failure tip as a reply without the id, and
                            // the button stays in state 5.
                            private void onError(Throwable e) {
                                TipsToaster.getInstance().showWarning("预约失败,请稍后再试");
                            }
                        });
    }

    /**
     * 暂停下载
     */
    private void pauseDownload() {
        // Used for both state 2 and state 7; the new state arrives later through a download
        // segment event.
        final Bundle params = DownloadHelper.buildDownloadArgs(true);

        GameApkDownloader.getInstance().pause(gameInfo, params)
                .subscribe(new Action1<Integer>() {
                               @Override
                               public void call(Integer ret) {
                                   onSuccess(ret);
                               }

                               private void onSuccess(Integer ret) {
                                   LogUploader.error(TAG, "pause download success. ret = " + ret);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                onError(e);
                            }

                            private void onError(Throwable e) {
                                LogUploader.error(TAG, "error when pause download.", e);
                            }
                        });
    }

    /**
     * 安装
     */
    private void installApp() {
        // The path is checked on the main thread, since getSavePath observes there, so the tip and
        // setState can touch views directly.
        getSavePath().subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                onSavePath((String) o);
                            }

                            private void onSavePath(String savePath) {
                                // A missing file, including the empty path returned by
                                // getSavePath, resets the button to state 0 so the next click
                                // downloads again.
                                if (!FileUtils.fileExists(savePath)) {
                                    TipsToaster.getInstance().showWarning("找不到安装包，请尝试重新下载.");
                                    setState(0);
                                } else {
                                    FileDownloadUtil.installApk(getContext(), savePath);
                                }
                            }
                        },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        onError(e);
                    }

                    private void onError(Throwable e) {
                        LogUploader.error(TAG, "error when getSavePath", e);
                    }
                });
    }

    /**
     * 获取APK安装路径
     */
    private Observable<String> getSavePath()
    {
        // gameId is captured now so the mapping can tell whether the view was rebound to another
        // game while the query was running.
        final String gameId = this.gameInfo.gameId;
        // bindView drops the result if the view detaches first, so installApp then does nothing.
        return GameApkDownloader.getInstance().getDownloadState(this.gameInfo)
                .compose(RxLifecycleAndroid.bindView(this))
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return extractSavePath((DownloadTaskState<GameInfo>) o);
                    }

                    private String extractSavePath(final DownloadTaskState<GameInfo> downloadInfo) {
                        // An empty string is returned when there is no task, no id, or the bound
                        // game has changed; installApp treats it as a missing file.
                        if (downloadInfo == null || downloadInfo.getTaskInfo() == null
                                || TextUtils.isEmpty(gameId) || !gameId.equals(gameInfo.gameId)) {
                            return "";
                        }
                        return downloadInfo.getTaskInfo().mSavePath;
                    }
                });
    }

    private void handleAction() {
        // States 6 and 8 and the initial -1 fall to default, so a click does nothing; state 8
        // never remains set because setState moves it on to 4.
        switch (state) {
            case 0:
                startDownload();
                break;

            case 1:
                installApp();
                break;

            case 2:
                pauseDownload();
                break;

            case 4:
                continueDownload();
                break;

            case 3:
                FileDownloadUtil.openApp(getContext(), gameInfo.packageName);
                break;

            case 5:
                makeAppointment();
                break;

            case 7:
                pauseDownload();
                break;
            default:
                break;
        }
    }

    private String getMyGameId() {
        // Returns an empty string rather than null so it can be compared with event task ids
        // directly.
        return gameInfo != null && !TextUtils.isEmpty(gameInfo.gameId) ? gameInfo.gameId : "";
    }

    @Override
    public void call(GameDownloadType event) {
        onGameEvent(event);
    }

    public void onGameEvent(GameDownloadType event) {
        if (event instanceof GameDownloadSegment) {
            GameDownloadSegment segment = (GameDownloadSegment) event;
            // Events for other games are dropped because every card on screen receives the same
            // EventBus stream.
            if (!getMyGameId().equals(segment.taskId)) {
                return;
            }

            updateStateFromDownload(segment.state);
        } else if (event instanceof GameFileDownload) {
            GameFileDownload downFile = (GameFileDownload) event;

            if (!getMyGameId().equals(downFile.taskId)) {
                return;
            }

            float percent = 0f;
            // A zero total keeps the percentage at 0 instead of dividing by zero. For example 30
            // received of 120 gives 30 * 100 / 120 = 25.0 and the text "25.00%".
            if (downFile.totalLength != 0) {
                percent = downFile.receivedLength * 100.0f / downFile.totalLength;
            }

            setProgressText(percent);
        } else if (event instanceof GameDownloadQuery) {
            // 下载状态异常时，重新设置为初始状态
            LogUploader.error(TAG, "DownloadServiceInvalidEvent received.");
            // The button goes back to state 0 so the next click starts a fresh download.
            setState(0);
        }
    }

    private void setProgressText(float percent) {
        // Locale.CHINA fixes the decimal point as a dot; two decimals and a percent sign are
        // always shown, for example 25 becomes "25.00%".
        jumpDescView.setText(String.format(Locale.CHINA, "%.2f%%", percent));
    }

    private void setState(int state) {

        // Setting the same state again does nothing: no event is posted and the button is not
        // restyled.
        if (this.state == state) {
            return;
        }
        int oldState = this.state;
        this.state = state;

        // Writing curState back keeps gameInfo in step, so a later refreshState or another reader
        // sees the shown state.
        gameInfo.curState = this.state;

        // The change is announced with the game id so other views can follow it.
        EventBus.getInstance().post(new GameStateChangeEvent(gameInfo.gameId, gameInfo.curState));

        switch (this.state) {
            case 0:
                jumpDescView.setText("下载");
                jumpDescView.setTextColor(getResources().getColor(
                        R.color.game_state_btn_solid_text_color));
                jumpDescView.setEnabled(true);
                setStateBtnWidth(R.dimen.game_card_item_width);
                jumpDescView.setBackgroundResource(R.drawable.game_solid_state_btn_bg_selector);
                break;

            case 1:
                jumpDescView.setText("安装");
                jumpDescView.setTextColor(getResources().getColor(
                        R.color.game_state_btn_solid_text_color));
                jumpDescView.setEnabled(true);
                setStateBtnWidth(R.dimen.game_card_item_width);
                jumpDescView.setBackgroundResource(R.drawable.game_solid_state_btn_bg_selector);
                break;

            // No label is set here; the text stays as it was until setProgressText writes the
            // download percentage.
            case 2:
                jumpDescView.setTextColor(getResources().getColor(
                        R.color.game_state_btn_transparent_text_color));
                jumpDescView.setEnabled(true);
                setStateBtnWidth(R.dimen.game_card_item_width);
                jumpDescView.setBackgroundResource(R.drawable.ad_text_bg);
                break;

            case 4:
                jumpDescView.setText("继续下载");
                jumpDescView.setTextColor(getResources().getColor(
                        R.color.game_state_btn_transparent_text_color));
                jumpDescView.setEnabled(true);
                // This state uses the larger width dimension; every other state uses the normal
                // one.
                setStateBtnWidth(R.dimen.game_card_item_width_large);
                jumpDescView.setBackgroundResource(R.drawable.ad_text_bg);
                break;

            case 3:
                jumpDescView.setText("打开");
                jumpDescView.setTextColor(getResources().getColor(
                        R.color.game_state_btn_transparent_text_color));
                jumpDescView.setEnabled(true);
                setStateBtnWidth(R.dimen.game_card_item_width);
                jumpDescView.setBackgroundResource(R.drawable.ad_game_dark_text_bg);
                break;

            case 5:
                jumpDescView.setText("预约");
                jumpDescView.setTextColor(getResources().getColor(
                        R.color.game_state_btn_solid_text_color));
                jumpDescView.setEnabled(true);
                setStateBtnWidth(R.dimen.game_card_item_width);
                jumpDescView.setBackgroundResource(R.drawable.game_solid_state_btn_bg_selector);
                break;

            case 6:
                jumpDescView.setText("已预约");
                jumpDescView.setTextColor(getResources().getColor(
                        R.color.game_state_btn_gray_text_color));
                // Disabled so a reserved game cannot trigger a click that would reserve again.
                jumpDescView.setEnabled(false);
                setStateBtnWidth(R.dimen.game_card_item_width);
                jumpDescView.setBackgroundResource(R.drawable.game_transparent_state_btn_bg_selector);
                break;

            case 7:
                jumpDescView.setText("等待");
                jumpDescView.setTextColor(getResources().getColor(
                        R.color.game_state_btn_transparent_text_color));
                jumpDescView.setEnabled(true);
                setStateBtnWidth(R.dimen.game_card_item_width);
                jumpDescView.setBackgroundResource(R.drawable.game_transparent_state_btn_bg_selector);
                break;

            // State 8 only passes through: a tip is shown if the button was in state 2 or 7, then
            // it moves on to 4, whose click resumes the download. Two GameStateChangeEvents are
            // posted, first for 8 and then for 4.
            case 8:
                if (oldState == 2 || oldState == 7) {
                    TipsToaster.getInstance().showPlain("下载出错，请稍后重试");
                }
                setState(4);
                break;
            default:
                break;
        }
    }

    /**
     * 根据下载状态更新显示状态
     */
    private void updateStateFromDownload(int state) {
        // Maps download task states to button states: 1 to 7, 2 to 2, 3 to 4, 4 to 1, and both 5
        // and 6 to 8, which then becomes 4. Any other value leaves the button unchanged.
        switch (state) {
            case 1:
                setState(7);
                break;
            case 2:
                setState(2);
                break;
            case 5:
            case 6:
                setState(8);
                break;
            case 3:
                setState(4);
                break;

            case 4:
                setState(1);
                break;
        }
    }

    private void setStateBtnWidth(int dimenRes) {
        // Needs layout params on jumpDescView, which it has because init inflates it into this
        // view.
        int width = getResources().getDimensionPixelSize(dimenRes);
        ViewGroup.LayoutParams params = jumpDescView.getLayoutParams();
        params.width = width;
        jumpDescView.setLayoutParams(params);
    }

    private class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The data string has the form package:<name>, so the prefix is removed before
            // comparing with gameInfo.packageName.
            String packageName = intent.getDataString();
            if (gameInfo == null || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(gameInfo.packageName)) {
                return;
            }
            packageName = packageName.replace("package:", "");
            // Only this card's package counts: an install sets state 3, whose click opens the app,
            // and a removal sets state 0, whose click downloads again.
            if (packageName.equals(gameInfo.packageName)) {
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                    setState(3);
                } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    setState(0);
                }
            }
        }
    }
}
