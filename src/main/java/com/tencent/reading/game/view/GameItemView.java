/*
 * Shows one game as a list row with its icon, name, intro and a single state button whose label,
 * look and click action follow an integer state kept in currentState. setData fills the row and
 * computes that state, either at once from the fields already on GameInfo or after an async load
 * of the stored slot and the download task. Download events from the EventBus and package install
 * or remove broadcasts go through onDownloadStateChanged or straight into setState. setState
 * mirrors each change into gameInfo.curState and posts a GameStateChangeEvent. Subscriptions and
 * the broadcast receiver are set up on attach; the receiver is removed on detach and the Rx
 * subscriptions end through bindView.
 */
package com.tencent.reading.game.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.game.download.GameApkDownloader;
import com.tencent.reading.game.download.task.GameDownloadQuery;
import com.tencent.reading.game.download.task.GameDownloadSegment;
import com.tencent.reading.game.download.task.GameDownloadType;
import com.tencent.reading.game.download.task.GameFileDownload;
import com.tencent.reading.game.model.GameInfo;
import com.tencent.reading.game.subscribe.GameSubscribeManager;
import com.tencent.reading.game.subscribe.SubscribeChangedEvent;
import com.tencent.reading.game.util.GameReporter;
import com.tencent.reading.game.util.GameStateLoader;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.download.util.DownloadHelper;
import com.tencent.reading.module.download.store.SlotRef;
import com.tencent.reading.module.download.DownloadTaskState;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.FontManager;
import com.tencent.reading.utils.ViewUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.download.filedownload.util.FileDownloadUtil;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.imagelib.view.ImageLoaderView;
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
 * Implements Action1<Object> so the view itself can be the subscriber of the GameDownloadType
 * stream in subscribeEvents; call forwards each event to onGameEvent.
 */
public class GameItemView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, Action1<Object> {

    private static final String TAG = "game-item-view";
    private ImageLoaderView iconView;
    private TextView gameNameView;
    private TextView gameDescView;
    private TextView stateBtn;
    private View divider;
    private LinearLayout wrapper;

    private GameInfo gameInfo;
    private GameReporter gameReporter;
    /**
     * Button state codes used below: 0 download, 1 install, 2 downloading, 3 open, 4 continue, 5
     * preorder, 6 preordered, 7 waiting, 8 error. State 8 always turns into 4 at once. Starting at
     * -1 makes sure the first setState is never skipped by its same-state check.
     */
    private int currentState = -1;

    /**
     * One receiver per view, registered in onAttachedToWindow and unregistered in
     * onDetachedFromWindow, so it only reacts while the row is on screen.
     */
    private BroadcastReceiver packageReceiver = new PackageChangeReceiver();

    //================================ init 部分==============================================

    public GameItemView(final Context context) {
        this(context, null);
    }

    public GameItemView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default reporter so notifyReporter has a target; setGameReporter can replace it or set
        // it to null, which turns reporting off.
        gameReporter = new GameReporter();
        init(context);
    }

    /**
     * 注册各种事件
     */
    private void subscribeEvents() {
        // 监听下载事件
        EventBus.getInstance().observe(GameDownloadType.class)
                .compose(RxLifecycleAndroid.bindView(this))
                .subscribe(this);
        // 监听预约事件
        EventBus.getInstance().observe(SubscribeChangedEvent.class)
                .compose(RxLifecycleAndroid.bindView(this))
                .subscribe(new Action1<SubscribeChangedEvent>() {
                    @Override
                    public void call(SubscribeChangedEvent subscribeChangedEvent) {
                        // Only moves preorder (5) to preordered (6), so a subscription made
                        // elsewhere for the same goods id also updates this row. getMyOrderGoodsId
                        // gives "" when there is no data, so contains cannot throw here.
                        if (subscribeChangedEvent.goodsIds.contains(getMyOrderGoodsId())
                                && currentState == 5) {
                            setState(6);
                        }
                    }
                });
    }

    private void init(final Context context) {
        setId(R.id.game_item_view);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.game_item_bg_selector);
        // Inflates the layout straight into this RelativeLayout; initViews must run afterwards
        // because it looks the children up by id.
        inflate(context, R.layout.view_game_item, this);
        initViews();
    }

    private void initViews() {
        iconView = (ImageLoaderView) findViewById(R.id.game_icon);
        gameNameView = (TextView) findViewById(R.id.game_name);
        gameDescView = (TextView) findViewById(R.id.game_desc);
        stateBtn = (TextView) findViewById(R.id.state_btn);
        divider = findViewById(R.id.divider);
        wrapper = (LinearLayout) findViewById(R.id.wrapper);
        // Widens only the tap target of the small state button, not its drawn size.
        ViewUtils.expandTouchArea(stateBtn, R.dimen.sub_btn_touch_area_expand);
        gameNameView.setTypeface(FontManager.getInstance().getDefaultTypeface());

        // Placeholder shown until the icon loads; the icon radius dimension is passed in pixels as
        // a float to thumbnail.
        iconView.placeholderDrawable(getResources().getDrawable(R.drawable.default_app_icon))
                .thumbnail((float) getResources().getDimensionPixelSize(R.dimen.game_card_icon_radius));
    }

    public void setGameReporter(GameReporter gameReporter) {
        this.gameReporter = gameReporter;
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setWrapperPaddingTop(int paddingTop) {
        wrapper.setPadding(wrapper.getPaddingLeft(), paddingTop, wrapper.getPaddingRight(), wrapper.getPaddingBottom());
    }

    //================================ 外部调用 ===================================================

    public void setData(GameInfo gameInfo) {
        setData(gameInfo, false);
    }

    // isDelay：是否异步加载每个 itemView 的下载状态
    public void setData(GameInfo gameInfo, boolean isDelay) {
        if (gameInfo == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.gameInfo = gameInfo;
        gameNameView.setText(gameInfo.gameName);
        gameDescView.setText(gameInfo.gameIntro);
        iconView.loadUrl(gameInfo.gameIcon).thumbnail(10.0F).clearTarget();
        setOnClickListener(this);
        stateBtn.setOnClickListener(this);
        setOnLongClickListener(this);

        // With isDelay false, refreshState trusts curState and downloadInfo as they already are on
        // gameInfo; with true, both are loaded first and the row refreshes later.
        if (isDelay) {
            initGameStateAsync(gameInfo);
        } else {
            refreshState(gameInfo);
        }
    }

    /**
     * Each merged stream writes its result into gameInfo through doOnNext. takeLast(1) waits until
     * both streams complete and passes on only the final item, so refreshState runs once, after
     * both fields are written. The identity check drops the result if the row was rebound to
     * another GameInfo in the meantime. Errors are only logged and the state is not refreshed.
     */
    private void initGameStateAsync(final GameInfo gameInfo) {
        Observable
                .merge(
                        GameStateLoader.getInitialState(gameInfo)
                                .doOnNext(new Action1<SlotRef>() {
                                    @Override
                                    public void call(SlotRef slot) {
                                        gameInfo.curState = slot.index;
                                    }
                                }),
                        GameApkDownloader.getInstance().getDownloadState(gameInfo)
                                .doOnNext(new Action1<DownloadTaskState<GameInfo>>() {
                                    @Override
                                    public void call(DownloadTaskState<GameInfo> state) {
                                        gameInfo.downloadInfo = state;
                                    }
                                })
                )
                .takeLast(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (gameInfo != GameItemView.this.gameInfo) {
                            return;
                        }
                        refreshState(gameInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        LogUploader.error(TAG, "error when initGameStateAsync", e);
                    }
                });
    }

    /**
     * Task state 2 means downloading. The button is switched first, and then the percent text
     * replaces the label. Worked example: 512 of 2048 bytes gives 100*512/2048 = 25, shown as
     * "25.00%". The long division truncates, and a zero total throws ArithmeticException, which is
     * caught and logged, so the old label stays.
     */
    private void updateProgress(DownloadTaskState<GameInfo> downloadState) {
        if (downloadState == null || downloadState.getTaskInfo() == null) {
            return;
        }

        if (2 == downloadState.getTaskInfo().mState) {
            onDownloadStateChanged(downloadState.getTaskInfo().mState);
            try {
                long percent = 100L * downloadState.getTaskInfo().mReceiveDataLen / downloadState.getTaskInfo().mTotalDataLen;
                updateDownloadPercent(percent);
            } catch (Exception e) {
                LogUploader.error(TAG, "updateProgress error.", e);
            }
        } else {
            onDownloadStateChanged(downloadState.getTaskInfo().mState);
        }
    }

    /**
     * gameId is captured before subscribing. If the row shows a different game by the time the
     * state arrives, or the state has no task info, the result is "", which install then treats as
     * a missing file. The result is delivered on the main thread and bound to the view lifecycle.
     */
    private Observable<String> getSavePath() {
        final String gameId = gameInfo.gameId;
        return GameApkDownloader.getInstance().getDownloadState(gameInfo).compose(RxLifecycleAndroid.bindView(this))
                .observeOn(AndroidSchedulers.mainThread()).map(new Func1<DownloadTaskState<GameInfo>, String>() {
                    @Override
                    public String call(DownloadTaskState<GameInfo> downloadState) {
                        if (downloadState == null || downloadState.getTaskInfo() == null || TextUtils.isEmpty(gameId) || !gameId.equals(gameInfo.gameId)) {
                            return "";
                        }
                        return downloadState.getTaskInfo().mSavePath;
                    }
                });
    }

    /**
     * curState -1 means the state is not known yet. An isOnline of "2" starts the row as preorder
     * (5), and anything else starts it as download (0). The download info is then read from
     * this.gameInfo, which both callers make equal to the argument.
     */
    private void refreshState(GameInfo gameInfo) {
        if (gameInfo == null) {
            return;
        }

        if (gameInfo.curState == -1) {
            //初始化时 ，如果在线状态为 2，说明可预约
            gameInfo.curState = "2".equals(gameInfo.isOnline) ? 5 : 0;
        }

        setState(gameInfo.curState);

        // Unless the game is installed, the stored download task state overrides the computed
        // state and adds a percent label. For an installed game the leftover package files are
        // removed instead.
        if (gameInfo.curState != 3) {
            updateProgress(this.gameInfo != null ? this.gameInfo.downloadInfo : null);
        } else {
            deleteDownloadedFiles(this.gameInfo.downloadInfo);
        }
    }

    /**
     * 当检测到游戏已经安装后，删除已下载的文件
     */
    private void deleteDownloadedFiles(final DownloadTaskState<GameInfo> downloadState) {
        if (downloadState == null || downloadState.getTaskInfo() == null) {
            return;
        }

        Completable.fromAction(new Action0() {
            @Override
            public void call() {
                DownloadHelper.deleteDownloadFiles(downloadState.getTaskInfo());
            }
        }).subscribeOn(SchedulerFactory.createScheduler("delete-downloaded-files"))
                .onErrorComplete()
                .subscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                });
    }

    //================================ 事件监听 ===================================================

    @Override
    public void onClick(View v) {
        // A tap on the row opens the detail page and reports type 1. A tap on the button acts on
        // whatever currentState holds at that moment.
        switch (v.getId()) {
            case R.id.game_item_view:
                openDetail();
                notifyReporter(1);
                break;
            case R.id.state_btn:
                onStateBtnClick();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.game_item_view:
                if (isCancellable()) {
                    showCancelDialog();
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * 标识当前状态是否可以取消下载
     */
    private boolean isCancellable() {
        return currentState == 2
                || currentState == 4
                || currentState == 1;
    }

    /**
     * Only the positive button removes the task; the negative button just closes the dialog.
     */
    private void showCancelDialog() {
        new AlertDialog
                .Builder(getContext(), R.style.Common_Dialog)
                .setTitle("下载取消")
                .setMessage("确定要取消下载此游戏吗？")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                doDelete();
                            }
                        }
                )
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }
                )
                .create().show();
    }

    /**
     * On a successful delete, the task source is restored and the button goes back to download on
     * the main thread. On failure the state is left as it was and the error is logged.
     */
    private void doDelete() {
        notifyReporter(11);

        GameApkDownloader.getInstance().delete(gameInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer ret) {
                        resetTaskSource();
                        setState(0);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUploader.error(TAG, "error when doDelete", throwable);
                    }
                });
    }

    /**
     * Passes the action code together with the current gameInfo. Codes used in this class are 1
     * detail, 2 start, 5 pause, 6 continue, 7 preorder, 10 install and 11 delete.
     */
    private void notifyReporter(int type) {
        if (gameReporter != null) {
            gameReporter.report(type, gameInfo);
        }
    }

    /**
     * 将启动下载的来源设置为最初来源
     */
    private void resetTaskSource() {
        if (gameInfo == null || gameInfo.localInfo == null) {
            return;
        }
        gameInfo.localInfo.setTaskSource(this.gameInfo.localInfo.eventSource);
    }

    /**
     * Wraps the H5 detail URL in an Item and routes to the web detail page with sharing turned
     * off.
     */
    private void openDetail() {
        Item item = new Item();
        item.setUrl(gameInfo.h5GameInfoUrl);
        Router.buildRequestFromString(getContext(), "/detail/web/item/custom")
                .withString("com.tencent.reading.newsdetail", " ")
                .withBoolean("is_share_support", false)
                .withParcelable("com.tencent.reading.detail", item)
                .navigate();
    }

    /**
     * Preordered (6) has no action, since its button is disabled. State 8 never needs a case,
     * because setState moves it on to 4 straight away.
     */
    private void onStateBtnClick() {
        switch (currentState) {
            case 3:
                FileDownloadUtil.openApp(getContext(), gameInfo.packageName);
                break;
            case 1:
                install();
                break;
            case 2:
            case 7:
                pauseDownload();
                break;
            case 4:
                continueDownload();
                break;
            case 5:
                preorder();
                break;
            case 0:
                startDownload();
                break;
            default:
                break;
        }
    }

    /**
     * The button is not changed here; it only changes when a later download event or state reaches
     * onDownloadStateChanged.
     */
    private void pauseDownload() {
        notifyReporter(5);

        Bundle bundle = DownloadHelper.buildDownloadArgs(true);
        GameApkDownloader.getInstance().pause(gameInfo, bundle)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer ret) {
                        LogUploader.error(TAG, "pause download success. ret = " + ret);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable ex) {
                        LogUploader.error(TAG, "error when pause download.", ex);
                    }
                });
    }

    /**
     * The download is wrapped in an action so it can run now or after the mobile-data confirmation
     * dialog. Report 6 sits inside the action, so it is only sent when the download is actually
     * requested.
     */
    private void continueDownload() {
        final Action0 downloadAction = new Action0() {
            @Override
            public void call() {
                notifyReporter(6);

                GameApkDownloader.getInstance()
                        .start(gameInfo, DownloadHelper.buildDownloadArgs(true))
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer ret) {
                                LogUploader.error(TAG, "continue download success. ret = " + ret);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable ex) {
                                LogUploader.error(TAG, "error when continue download.", ex);
                            }
                        });
            }
        };

        // Without a network, a toast is shown and nothing is started or reported.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showPlain(getResources().getString(R.string.string_http_data_nonet));
            return;
        }

        if (NetStatusReceiver.isMobileNetwork()) {
            showContinueDownloadDialog(downloadAction);
        } else {
            downloadAction.call();
        }
    }

    /**
     * Same flow as continueDownload, plus a check for an empty download URL. Report 2 is sent
     * after the start request is subscribed.
     */
    private void startDownload() {
        final Action0 downloadAction = new Action0() {
            @Override
            public void call() {
                GameApkDownloader.getInstance()
                        .start(gameInfo, DownloadHelper.buildDownloadArgs(true))
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer ret) {
                                LogUploader.error(TAG, "start download success. ret = " + ret);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable ex) {
                                LogUploader.error(TAG, "error when start download.", ex);
                            }
                        });

                notifyReporter(2);
            }
        };

        if (TextUtils.isEmpty(gameInfo.dowloadUrl)) {
            TipsToaster.getInstance().showWarning("下载链接无效，请重新进入此页面后重试.");
            return;
        }

        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showPlain(getResources().getString(R.string.string_http_data_nonet));
            return;
        }

        if (NetStatusReceiver.isMobileNetwork()) {
            showContinueDownloadDialog(downloadAction);
        } else {
            downloadAction.call();
        }
    }

    private void showContinueDownloadDialog(final Action0 downloadAction) {
        DownloadHelper.showContinueDownloadDialog(getContext(), downloadAction);
    }

    /**
     * A missing package file shows a warning and resets the row to download, so the next tap
     * downloads it again. Only a file that exists is reported as type 10 and handed to the
     * installer.
     */
    private void install() {
        getSavePath().subscribe(new Action1<String>() {
            @Override
            public void call(String savePath) {
                if (!FileUtils.exists(savePath)) {
                    TipsToaster.getInstance().showWarning("找不到安装包，请尝试重新下载.");
                    setState(0);
                } else {
                    notifyReporter(10);
                    FileDownloadUtil.installApk(getContext(), savePath);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable ex) {
                LogUploader.error(TAG, "error when getSavePath", ex);
            }
        });
    }

    /**
     * The result counts as a success only if the returned goods id list contains this game's
     * orderGoodsId. Any other list, or an error, only shows a warning and leaves the state at
     * preorder.
     */
    private void preorder() {
        notifyReporter(7);

        GameSubscribeManager.getInstance()
                .syncSubscribeGames(gameInfo.orderGoodsId, gameInfo.orderGoodsId, GameSubscribeManager.getEventSourceTag(gameInfo))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> goodsIds) {
                        if (goodsIds.contains(gameInfo.orderGoodsId)) {
                            TipsToaster.getInstance().showDefault("预约成功");
                            setState(6);
                        } else {
                            TipsToaster.getInstance().showWarning("预约失败,请稍后再试");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        TipsToaster.getInstance().showWarning("预约失败,请稍后再试");
                    }
                });
    }

    /**
     * Does nothing when the state is unchanged, so repeated progress events do not repost or
     * restyle the button. It needs gameInfo set, because it writes curState and posts the game id
     * before styling the button.
     */
    private void setState(final int state) {
        int oldState = currentState;
        if (oldState == state) {
            return;// 前后状态一致不做处理
        }
        currentState = state;
        gameInfo.curState = currentState;
        EventBus.getInstance().post(new GameStateChangeEvent(gameInfo.gameId, gameInfo.curState));
        switch (state) {
            case 0: {
                stateBtn.setText("下载");
                stateBtn.setTextColor(getResources().getColor(R.color.game_state_btn_solid_text_color));
                stateBtn.setEnabled(true);
                setStateBtnWidth(R.dimen.game_card_item_width);
                stateBtn.setBackgroundResource(R.drawable.game_solid_state_btn_bg_selector);
                break;
            }
            // Error is a passing state. The toast shows only when a download was running or
            // waiting. Then the recursive call passes the equality check because currentState is
            // already 8. Example: going from 2 to 8 shows the toast, posts 8 and then 4, and
            // leaves a "继续下载" button.
            case 8: {
                if (oldState == 2 || oldState == 7) {
                    TipsToaster.getInstance().showPlain("下载出错，请稍后重试");
                }
                setState(4);
                break;
            }
            case 3: {
                stateBtn.setText("打开");
                stateBtn.setTextColor(getResources().getColor(R.color.game_state_btn_transparent_text_color));
                stateBtn.setEnabled(true);
                setStateBtnWidth(R.dimen.game_card_item_width);
                stateBtn.setBackgroundResource(R.drawable.game_transparent_state_btn_bg_selector);
                break;
            }
            // Downloading sets no text here. The label comes from updateDownloadPercent.
            case 2: {
                stateBtn.setTextColor(getResources().getColor(R.color.game_state_btn_transparent_text_color));
                stateBtn.setEnabled(true);
                setStateBtnWidth(R.dimen.game_card_item_width);
                stateBtn.setBackgroundResource(R.drawable.game_transparent_state_btn_bg_selector);
                break;
            }
            case 4: {
                stateBtn.setText("继续下载");
                stateBtn.setTextColor(getResources().getColor(R.color.game_state_btn_transparent_text_color));
                stateBtn.setEnabled(true);
                // The only state that uses the large width, to fit its longer label.
                setStateBtnWidth(R.dimen.game_card_item_width_large);
                stateBtn.setBackgroundResource(R.drawable.game_transparent_state_btn_bg_selector);
                break;
            }
            case 1: {
                stateBtn.setText("安装");
                stateBtn.setTextColor(getResources().getColor(R.color.game_state_btn_solid_text_color));
                stateBtn.setEnabled(true);
                setStateBtnWidth(R.dimen.game_card_item_width);
                stateBtn.setBackgroundResource(R.drawable.game_solid_state_btn_bg_selector);
                break;
            }
            case 7: {
                stateBtn.setText("等待");
                stateBtn.setTextColor(getResources().getColor(R.color.game_state_btn_transparent_text_color));
                stateBtn.setEnabled(true);
                setStateBtnWidth(R.dimen.game_card_item_width);
                stateBtn.setBackgroundResource(R.drawable.game_transparent_state_btn_bg_selector);
                break;
            }
            case 5: {
                stateBtn.setText("预约");
                stateBtn.setTextColor(getResources().getColor(R.color.game_state_btn_solid_text_color));
                stateBtn.setEnabled(true);
                setStateBtnWidth(R.dimen.game_card_item_width);
                stateBtn.setBackgroundResource(R.drawable.game_solid_state_btn_bg_selector);
                break;
            }
            case 6: {
                stateBtn.setText("已预约");
                stateBtn.setTextColor(getResources().getColor(R.color.game_state_btn_gray_text_color));
                stateBtn.setEnabled(false);
                setStateBtnWidth(R.dimen.game_card_item_width);
                stateBtn.setBackgroundResource(R.drawable.game_transparent_state_btn_bg_selector);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Changes the width on the button's existing layout params, so the other layout rules stay as
     * they were.
     */
    private void setStateBtnWidth(int dimenResId) {
        ViewGroup.LayoutParams params = stateBtn.getLayoutParams();
        params.width = getResources().getDimensionPixelSize(dimenResId);
        stateBtn.setLayoutParams(params);
    }

    /**
     * Two decimals and a percent sign; a fixed locale keeps the decimal separator the same. For
     * example, 37.5 becomes "37.50%".
     */
    private void updateDownloadPercent(float percent) {
        stateBtn.setText(String.format(Locale.CHINA, "%.2f%%", percent));
    }

    private void registerPackageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI. Without this data scheme the filter would not
        // match them.
        intentFilter.addDataScheme("package");
        getContext().registerReceiver(packageReceiver, intentFilter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        subscribeEvents();
        registerPackageReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register call in onAttachedToWindow; the Rx subscriptions stop on their
        // own through bindView.
        getContext().unregisterReceiver(packageReceiver);
    }

    /**
     * These getters return "" instead of null, so the equals and contains checks in the event
     * handlers never throw when there is no data.
     */
    private String getMyUrl() {
        return gameInfo != null && !TextUtils.isEmpty(gameInfo.dowloadUrl) ? gameInfo.dowloadUrl : "";
    }

    private String getMyGameId() {
        return gameInfo != null && !TextUtils.isEmpty(gameInfo.gameId) ? gameInfo.gameId : "";
    }

    private String getMyOrderGoodsId() {
        return gameInfo != null && !TextUtils.isEmpty(gameInfo.orderGoodsId) ? gameInfo.orderGoodsId : "";
    }

    //================================ 接受状态反馈 ===============================================

    @Override
    public void call(Object object) {
        // The cast holds because this action only subscribes to the GameDownloadType stream.
        onGameEvent((GameDownloadType) object);
    }

    /**
     * Each event is matched to this row by comparing its taskId with gameId. Segment events carry
     * a task state and go through onDownloadStateChanged. File events carry byte counts and only
     * change the label, using float division with a zero total shown as 0%. Example: 3000 of 12000
     * bytes gives 25.0, shown as "25.00%". A query event resets the row to download.
     */
    public void onGameEvent(GameDownloadType event) {
        if (event instanceof GameDownloadSegment) {
            GameDownloadSegment eDownload = (GameDownloadSegment) event;
            if (!getMyGameId().equals(eDownload.taskId)) {
                return;
            }
            onDownloadStateChanged(eDownload.state);
        } else if (event instanceof GameFileDownload) {
            GameFileDownload fileDownload = (GameFileDownload) event;
            if (!getMyGameId().equals(fileDownload.taskId)) {
                return;
            }

            float percent = (fileDownload.totalLength != 0 ? fileDownload.receivedLength
                    * 100.0f / fileDownload.totalLength : 0.0f);
            updateDownloadPercent(percent);
        } else if (event instanceof GameDownloadQuery) {
            LogUploader.error(TAG, "DownloadServiceInvalidEvent received.");
            setState(0);
        }
    }

    /**
     * Maps downloader task states to button states. Task state 1 becomes waiting, 2 downloading, 3
     * continue, and 4 install. Task states 5 and 6 go through the error state 8 to continue. Any
     * other value leaves the button as it is.
     */
    private void onDownloadStateChanged(int state) {
        switch (state) {
            case 1:
                setState(7);
                break;
            case 2:
                setState(2);
                break;
            case 4:
                setState(1);
                break;
            case 3:
                setState(4);
                break;
            case 5:
            case 6:
                setState(8);
                break;
            default:
                break;
        }
    }

    private class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The data string has the form "package:<name>". The prefix is removed before
            // comparing it with this game's package, and broadcasts for other apps are ignored.
            String packageName = intent.getDataString();
            if (gameInfo == null
                    || TextUtils.isEmpty(packageName)
                    || TextUtils.isEmpty(gameInfo.packageName)
                    || !packageName.replace("package:", "").equals(gameInfo.packageName)) {
                return;
            }

            // Installing the game turns the button into "open". Removing it goes back to
            // "download", whatever state was shown before.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                setState(3);

            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                setState(0);
            }
        }
    }

}
