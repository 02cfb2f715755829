/*
 * Provides text selection and a floating copy, search and typo-report bar for an article WebView,
 * with page script running the selection. A press sends startTouch to the page and schedules a
 * long-press runnable. If it fires, it asks the script to start a selection, and the script calls
 * back into selectionChanged with bounds in page units. That callback converts the bounds to
 * pixels, attaches a drag layer with two handles to the WebView, places the handles and shows the
 * bar as a sub-panel window. Dragging a handle goes through DragController to onDragMove and
 * onDragEnd, which post renderselection to send the handle's position back to the script. The
 * script then calls selectionChanged again, closing the loop until onDestroy removes everything.
 */
package com.tencent.reading.webview.selection;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.boss.good.ElementInfoHelper;
import com.tencent.reading.boss.good.params.common.BossParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.login.activity.LoginFloatDialogActivity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.MsgRet;
import com.tencent.reading.module.webdetails.render.ArticleTemplate;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.search.activity.newssearch.NewsSearchActivity;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.QrCodeUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.webview.jsapi.ScriptInterface;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingBaseActivity;
import com.tencent.thinker.bizmodule.qa.AnswerDetailActivity;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.thinker.imagelib.ImageRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Fills the touch, drag and script-callback listener roles itself, so the single instance made by
 * support is registered with the WebView, the DragController and the ScriptInterface at once.
 */
public class TextSelection implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener,
        DragListener, TextSelectionControlListener {
    /**
     * Width in dp of the action bar, used to clamp its left margin so it stays inside the WebView.
     */
    public static final int TIPS_LAYER_WIDTH = 190;
    /**
     * Narrower bar width in dp, used on answer detail screens, where the typo button and its
     * divider are hidden.
     */
    public static final int ANSWER_TIPS_LAYER_WIDTH = 100;
    private final Rect mSelectionBoundsTemp;
    public static final String TAG = "SelectionSupport";
    /**
     * Fraction of the end handle's intrinsic width subtracted from the selection's right edge when
     * placing that handle.
     */
    private static final float CENTERING_SHORTER_MARGIN_RATIO = 0.25f;
    /**
     * Touch slop in pixels; a move farther than this on either axis from the press point cancels
     * the pending long press.
     */
    private final static int SCROLLING_THRESHOLD = ViewConfiguration.get(Application.getInstance()).getScaledTouchSlop();
    private DragLayer mSelectionDragLayer;
    private DragController mDragController;
    private ImageView mStartSelectionHandle;
    private ImageView mEndSelectionHandle;
    private LinearLayout mActionbar;
    private Activity mActivity;
    private WebView mWebView;
    private TextView mCopy, mSearch, mWrongWord;
    private ViewGroup mNewsDetailView;
    private ScriptInterface mScriptInterface;
    private InputMethodManager mInputMethodManager;
    private IBinder mWindowToken;
    private SelectionListener mSelectionListener;
    private View.OnLongClickListener mOnLongClickListener;
    private View.OnTouchListener mOnTouchListener;
    private SelectionCallBack mSelectionCallBack;
    /**
     * Fallback value only; setup replaces it with the real status bar height, which is then the
     * lowest y the action bar window may take.
     */
    private int mStatusBarHeight = 38;
    private boolean isAnswerActivity = false;
    /**
     * Selection rectangle in WebView content pixels, written by selectionChanged and set to null
     * by onDestroy; selection mode will not start while it is null.
     */
    private Rect mSelectionBounds = null;

    private TextSelectionController mSelectionController = null;
    /**
     * Page content width in pixels; the drag layer is made at least this wide so handles can sit
     * anywhere on wide content.
     */
    private int mContentWidth = 0;
    /**
     * Handle that last got ACTION_DOWN; renderselection uses it to choose between setStartPos and
     * setEndPos, and UNKNOWN makes it ask the page to restore the old range.
     */
    private HandleType mLastTouchedSelectionHandle = HandleType.UNKNOWN;
    /**
     * Set once a long press fires; on ACTION_UP a false value means a plain tap, which ends
     * selection mode, while the lift that ends a long press keeps the new selection.
     */
    private boolean mScrolling = false;
    /**
     * WebView zoom scale, set from DisplayUtils in setup and by onScaleChanged; the coordinate
     * conversions reduce to multiplying or dividing by it.
     */
    private float mScale = 1.0f;
    /**
     * Together with isJsCallBack this throttles dragging: onDragMove posts a render only after the
     * drag layer has finished its last layout, which clears this flag in OnLayoutEnd.
     */
    private boolean isRendering = false;
    /**
     * Cleared when a render is posted and set again by selectionChanged, even on a parse error, so
     * at most one handle position waits for a script reply.
     */
    private boolean isJsCallBack = true;// js返回的选中框的bound是否已经可用
    /**
     * Selected text, title context, article id and flags from the latest selectionChanged; the
     * action bar buttons read these.
     */
    private String searchText = "";
    private boolean isTitle = false;
    private String context_text = "";
    private String articleId = "";
    private boolean isSameParagraph = true;

    /**
     * Handler used to delay the long-press runnables; every one of them is removed again on
     * movement, release or cancel.
     */
    private Handler mHandler = new Handler();
    /**
     * Asks the page to handle a long press on an image, but only while the press still counts as a
     * long press.
     */
    private Runnable mLongClickImageRunnable = new Runnable() {
        @Override
        public void run() {
            if (needHandleLongClick) {
                loadUrl(mWebView, "javascript:TencentNewsNote.imgMark.imgOnLongPress('onLongClickImg');");
                mScrolling = true;
            }
        }
    };
    /**
     * Fires 450 ms after ACTION_DOWN if the finger has not moved past the slop or lifted. It sends
     * the WebView a cancel copy of the down event so the WebView stops its own gesture, then asks
     * the page to start a selection at the point given to startTouch.
     */
    private Runnable mLongClickTextRunnable = new Runnable() {
        @Override
        public void run() {
            if (needHandleLongClick) {
                if (lastMotion != null) {
                    // A copy is made because lastMotion stays owned by this object and is recycled
                    // on the next press.
                    MotionEvent motionEvent = MotionEvent.obtain(lastMotion);
                    motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                    mWebView.onTouchEvent(motionEvent);
                    // Tells ACTION_MOVE that the WebView's gesture was cancelled, so a later drag
                    // can give it a fresh ACTION_DOWN.
                    isCanceledByLongClick = true;
                    recycleMotionEvent(motionEvent);
                }
                loadUrl(mWebView, "javascript:TencentNewsNote.selection.longTouch();");
                mScrolling = true;
            }

        }
    };
    /**
     * Creates the layers on first use, then enters selection mode only if bounds exist and the
     * drag layer is not already attached. It attaches the layer to the WebView, places the
     * handles, shows the bar and sizes the layer to cover the whole page.
     */
    private Runnable mStartSelectionModeHandler = new Runnable() {
        @Override
        public void run() {
            if (mActivity != null) {
                createSelectionLayer(mActivity);
                if (mSelectionBounds != null && !isInSelectionMode()) {
                    mWebView.addView(mSelectionDragLayer);
                    drawSelectionHandles();
                    creatTipsLayer();
                    // Content height comes in page units and is scaled by density; at 480 dpi a
                    // height of 1000 gives 1000 × 480 / 160 = 3000 pixels.
                    int iHeight = (int) Math.ceil(getDensityDependentValue(
                            mWebView.getContentHeight(), mActivity));
                    int iWidth = mWebView.getWidth();
                    ViewGroup.LayoutParams params = mSelectionDragLayer.getLayoutParams();
                    params.height = iHeight;
                    params.width = Math.max(iWidth, mContentWidth);
                    mSelectionDragLayer.setLayoutParams(params);
                    if (mSelectionListener != null) {
                        mSelectionListener.startSelection();
                    }
                }
            }
        }
    };
    /**
     * Ending selection mode always runs the full teardown in onDestroy on the UI thread.
     */
    private Runnable endSelectionModeHandler = new Runnable() {
        @Override
        public void run() {
            onDestroy();
        }
    };
    /**
     * True while mActionbar is attached to the WindowManager; it guards removal and lets
     * moveTipsLayer retry an add that failed.
     */
    private boolean isCreateTips;

    private WindowManager mWindowManager;

    /**
     * Window parameters created by creatTipsLayer and changed in place by moveTipsLayer for each
     * new position.
     */
    private WindowManager.LayoutParams mLayoutParams;

    /**
     * The constructors only store references; the support factories then call setup, which needs a
     * non-null activity.
     */
    private TextSelection(Activity activity, WebView webView) {
        this.mActivity = activity;
        this.mWebView = webView;
        this.isAnswerActivity = mActivity != null && mActivity instanceof AnswerDetailActivity;
        mSelectionBoundsTemp = new Rect();
    }

    /**
     * Also keeps the detail container and the ScriptInterface that forwards page callbacks here.
     */
    private TextSelection(Activity activity, WebView webView, ViewGroup newsDetailView,
                          ScriptInterface scriptInterface) {

        this.mActivity = activity;
        this.mWebView = webView;
        this.mNewsDetailView = newsDetailView;
        this.mScriptInterface = scriptInterface;
        this.isAnswerActivity = mActivity != null && mActivity instanceof AnswerDetailActivity;
        mSelectionBoundsTemp = new Rect();

    }

    /**
     * Returns false on API level 8 or lower and on device models that match any of the three names
     * in the regular expression alternation.
     */
    public static Boolean isSupport() {
        if (Build.VERSION.SDK_INT <= 8)
            return false;
        else if (DisplayUtils.getDeviceModel().matches(
                "LG-E975|ST18i|C8650"))
            return false;
        else
            return true;
    }

    /**
     * With a ScriptInterface, setup registers this object for the page callbacks such as
     * selectionChanged and onLongClickImg.
     */
    public static TextSelection support(Activity activity, WebView webView,
                                        ViewGroup newsDetailView, ScriptInterface scriptInterface) {
        TextSelection selectionSupport = new TextSelection(activity, webView,
                newsDetailView, scriptInterface);
        selectionSupport.setup();
        return selectionSupport;
    }

    /**
     * Without a ScriptInterface, setup registers no page callback listener, so the callbacks only
     * arrive if something else forwards them.
     */
    public static TextSelection support(Activity activity, WebView webView) {
        TextSelection selectionSupport = new TextSelection(activity, webView);
        selectionSupport.setup();
        return selectionSupport;
    }

    /**
     * Only records the scale; bounds already drawn are not recomputed until the next
     * selectionChanged.
     */
    public void onScaleChanged(float oldScale, float newScale) {
        this.mScale = newScale;
    }

    public void setSelectionListener(SelectionListener mSelectionListener) {
        this.mSelectionListener = mSelectionListener;
    }

    public void setOnLongClickListener(View.OnLongClickListener l) {
        this.mOnLongClickListener = l;
    }

    /**
     * Chained listener: onTouch does its own work first, then returns whatever this listener
     * returns for the same event.
     */
    public void setOnTouchListener(View.OnTouchListener l) {
        this.mOnTouchListener = l;
    }

    public void setSelectionCallBack(SelectionCallBack selectionCallBack) {
        this.mSelectionCallBack = selectionCallBack;
    }

    /**
     * runOnUiThread runs the handler at once when already on the UI thread and posts it otherwise,
     * so callers on any thread can use this.
     */
    @Override
    public void startSelectionMode() {
        mActivity.runOnUiThread(mStartSelectionModeHandler);
    }

    @Override
    public void endSelectionMode() {
        mActivity.runOnUiThread(endSelectionModeHandler);
    }

    /**
     * Converts a page width to pixels by density, for example 400 at 320 dpi gives 800.
     */
    @Override
    public void setContentWidth(float contentWidth) {
        mContentWidth = (int) getDensityDependentValue(contentWidth, mActivity);
    }

    /**
     * Parses the bounds JSON, builds the new Rect, enters selection mode if needed, places the
     * handles and records the text for the bar. The two conversions cancel out the density, so
     * each edge is the page value times mScale: at 480 dpi with mScale 3.0, scale is 3.0 / 3 = 1
     * and left 100 becomes 300 × 1 = 300.
     */
    @Override
    public void selectionChanged(String title, String text, String boundsData, boolean isMoving,
                                 boolean isTitle, String articleId, boolean isSameParagraph) {
        Activity activity = mActivity;
        try {
            JSONObject boundsObj = new JSONObject(boundsData);
            float scale = getDensityIndependentValue(mScale, activity);
            // Each update fills a new Rect before publishing it, so readers never see a partly
            // written one. Clearing selection only drops the reference.
            Rect selectionBounds = new Rect();
            selectionBounds.left = (int) (getDensityDependentValue(boundsObj.getInt("left"), activity) * scale);
            selectionBounds.top = (int) (getDensityDependentValue(boundsObj.getInt("top"), activity) * scale);
            selectionBounds.right = (int) (getDensityDependentValue(boundsObj.getInt("right"), activity) * scale);
            selectionBounds.bottom = (int) (getDensityDependentValue(boundsObj.getInt("bottom"), activity) * scale);
            mSelectionBounds = selectionBounds;
            //显示两个锚点
            if (!isInSelectionMode()) {
                startSelectionMode();
            }

            drawSelectionHandles();

            // The listener hears about text changes only while the page reports the selection as
            // moving.
            if (mSelectionListener != null && isMoving) {
                mSelectionListener.moveSelection(text);
            }
            searchText = text;
            this.isTitle = isTitle;
            context_text = title;
            this.articleId = articleId;
            this.isSameParagraph = isSameParagraph;
            // Releases the drag throttle so the next onDragMove may post another render.
            isJsCallBack = true;
            // A selection of whitespace only, such as two spaces, ends selection mode at once.
            if (searchText.trim().length() == 0) {
                endSelectionMode();
            }
        } catch (JSONException e) {
            isJsCallBack = true;
            e.printStackTrace();
        }

    }

    @Override
    public void onLongClickImg(String urlImg) {

        if (!StringUtils.isEmpty(urlImg)) {
            // The minus one also drops the character before the marker; a marker at index 20 keeps
            // characters 0 to 18, while an absent marker gives -2 and leaves the URL unchanged.
            int flagIndex = urlImg.indexOf(ArticleTemplate.IMAGE_URL_MARKER) - 1;
            if (flagIndex > 0) {
                urlImg = urlImg.substring(0, flagIndex);
            }
            ImageRequest request = ImageLoader2.getInstance()
                    .with(Application.getInstance().getApplicationContext()).loadUrl(urlImg);
            request.getBitmapObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new
                                                                                                      RxSubscriber
                                                                                                      () {

                @Override
                public void onNext(Object image) {
                    handleBitmap((Bitmap) image);
                }

                @Override
                public void onError(Throwable paramThrowable) {
                    super.onError(paramThrowable);
                }

                public void handleBitmap(Bitmap image) {
                    super.onNext(image);
                    // Decoding runs on the main thread because of observeOn above; an empty result
                    // means no code was found and nothing is shown.
                    final String uri = QrCodeUtils.decode(image);
                    if (StringUtils.isEmpty(uri)) {
                        return;
                    }
                    // Only http and https content is offered; any other decoded text is ignored.
                    if (uri.startsWith("http://") || uri.startsWith("https://")) {
                        String[] items = {"识别二维码"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.Common_Dialog);
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (i == 0) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("com.tencent.reading.url", uri);
                                    Router.buildRequestFromString(mActivity, "/detail/web/browse")
                                            .withBundle(bundle)
                                            .start();
                                }
                            }

                        });
                        builder.show();
                    }
                }
            });
        }

    }

    /**
     * Copy of the latest ACTION_DOWN, kept for building the synthetic cancel; it is recycled when
     * the next press replaces it.
     */
    private MotionEvent lastMotion;
    /**
     * Makes createSelectionLayer inflate its views only once for this object.
     */
    private boolean hasInit;

    /**
     * Converts the touch point to page units, which reduces to dividing by mScale: x 300 with
     * mScale 3.0 is sent as 100. It drives the long-press timer, then forwards every event to the
     * chained listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Activity activity = mActivity;
        float pX = getDensityIndependentValue(event.getX(), activity) / getDensityIndependentValue(mScale, activity);
        float pY = getDensityIndependentValue(event.getY(), activity) / getDensityIndependentValue(mScale, activity);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                isCanceledByLongClick = false;
                // The old copy goes back to the pool before it is replaced, so one copy is held at
                // a time.
                if (lastMotion != null) {
                    recycleMotionEvent(lastMotion);
                }
                lastMotion = MotionEvent.obtain(event);
                //触发更新组件状态
                int scrollY = mWebView.getScrollY();
                int scrollX = mWebView.getScrollX();
                mWebView.scrollTo(scrollX, scrollY + 1);
                mWebView.scrollTo(scrollX, scrollY);

                //综合文字选择、图片长按处理
                needHandleLongClick = true;
                mHandler.removeCallbacks(mLongClickTextRunnable);
                mHandler.removeCallbacks(mLongClickImageRunnable);
                // The only place the text long press is scheduled; the removals just above keep
                // one pending runnable per press.
                mHandler.postDelayed(mLongClickTextRunnable, 450);
                // Raw view pixels are stored for the slop test in ACTION_MOVE, while the converted
                // pX and pY go to the page.
                inputX = (int) event.getX();
                inputY = (int) event.getY();
                String sTouch = String.format(
                        "javascript:TencentNewsNote.selection.startTouch(%f, %f);", pX,
                        pY);
                loadUrl(mWebView, sTouch);
                break;
            case MotionEvent.ACTION_MOVE:
                //判断是否移动
                boolean isNeedDiscard = Math.abs(event.getX() - inputX) > SCROLLING_THRESHOLD
                        || Math.abs(event.getY() - inputY) > SCROLLING_THRESHOLD;
                //移动则取消长按事件
                if (isNeedDiscard) {
                    // Moving cancels the long press and also clears any current selection through
                    // onDestroy.
                    needHandleLongClick = false;
                    mHandler.removeCallbacks(mLongClickTextRunnable);
                    onDestroy();
                    //所有长按操作取消后，将做出的操作还原
                    if (isCanceledByLongClick && mWebView != null) {
                        isCanceledByLongClick = false;
                        mScrolling = false;
                        // A fresh ACTION_DOWN at the current point lets the WebView, whose gesture
                        // was cancelled by the long press, start scrolling again from here.
                        MotionEvent motionEvent1 = MotionEvent.obtain(event);
                        motionEvent1.setLocation(event.getX(), event.getY());
                        motionEvent1.setAction(MotionEvent.ACTION_DOWN);
                        mWebView.onTouchEvent(motionEvent1);
                        recycleMotionEvent(motionEvent1);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                //取消长按操作
                needHandleLongClick = false;
                mHandler.removeCallbacks(mLongClickTextRunnable);
                // A tap that never became a long press clears the selection; after a long press
                // the flag is reset so the next tap clears it.
                if (!mScrolling) {
                    endSelectionMode();
                }
                mScrolling = false;

                break;
            case MotionEvent.ACTION_CANCEL:
                //取消长按操作
                needHandleLongClick = false;
                mHandler.removeCallbacks(mLongClickTextRunnable);
                // A cancelled gesture clears any selection, the same as moving past the slop.
                onDestroy();
                break;
        }
        if (mOnTouchListener != null) {
            return mOnTouchListener.onTouch(v, event);
        } else {
            return false;
        }
    }

    /**
     * Any exception from recycling is logged rather than passed on.
     */
    private void recycleMotionEvent(MotionEvent motionEvent1) {
        try {
            motionEvent1.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDragStart(DragSource source, Object info, DragController.DragBehavior dragAction) {
        if (mActivity != null && mActivity instanceof SlidingBaseActivity) {
            ((SlidingBaseActivity) mActivity).disableSlide(true);
        }

        if (mWebView != null)
            mWebView.requestDisallowInterceptTouchEvent(true);
        if (mSelectionListener != null) {
            mSelectionListener.startSelection();
            mSelectionListener.isDragging(true);
        }
    }

    /**
     * Posts one last render without the throttle check, so the page gets the handle's resting
     * position even if intermediate moves were skipped.
     */
    public void onDragEnd() {
        if (mActivity != null)
            mActivity.runOnUiThread(renderselection);

        if (mActivity != null && mActivity instanceof SlidingBaseActivity) {
            ((SlidingBaseActivity) mActivity).disableSlide(false);
        }

        if (mWebView != null)
            mWebView.requestDisallowInterceptTouchEvent(false);
        if (mSelectionListener != null) {
            mSelectionListener.endDrag();
            mSelectionListener.isDragging(false);
        }
    }

    /**
     * Posts a render only when no handle layout is pending and the last render has been answered.
     * A move while waiting for the page still sets isRendering, so moves are dropped until the
     * next layout ends.
     */
    public void onDragMove() {
        if (!isRendering) {
            isRendering = true;// 重要，勿删
            if (isJsCallBack) {
                isJsCallBack = false;
                mActivity.runOnUiThread(renderselection);
            }
        }

    }

    /**
     * Shows the action bar as a separate sub-panel window after hiding the soft keyboard. Not
     * focusable keeps input with the activity, and not touch modal lets touches outside the bar
     * reach the windows behind it.
     */
    private void creatTipsLayer() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mActivity != null) {
                            if (mWindowManager == null) {
                                mWindowManager = (WindowManager) mActivity.getSystemService(Context
                                        .WINDOW_SERVICE);
                            }
                            if (mInputMethodManager == null) {
                                mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context
                                        .INPUT_METHOD_SERVICE);
                            }
                            mInputMethodManager.hideSoftInputFromWindow(mWindowToken, 0);

                            mLayoutParams = new WindowManager.LayoutParams(
                                    WindowManager.LayoutParams.WRAP_CONTENT,
                                    WindowManager.LayoutParams.WRAP_CONTENT,
                                    0,
                                    0,
                                    WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL,
                                    (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams
                                            .FLAG_NOT_TOUCH_MODAL |
                                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                                            WindowManager.LayoutParams
                                                    .FLAG_LAYOUT_IN_SCREEN),
                                    PixelFormat.TRANSLUCENT);
                            // The bar starts 300 pixels left of the window edge until
                            // moveTipsLayer sets its real position.
                            mLayoutParams.x = -300;
                            mLayoutParams.token = mWindowToken;
                            mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                            // If addView throws, the empty catch leaves isCreateTips false, so
                            // moveTipsLayer tries the add again.
                            mWindowManager.addView(mActionbar, mLayoutParams);
                            isCreateTips = true;
                            BossReporter.trackEvent(mActivity, "boss_finger_search_show_bar");
                        }

                    } catch (Exception e) {
                    }
                }
            });

        }
    }

    /**
     * Moves the bar above the selection in window coordinates, adding it first if it is not
     * attached; the width and height arguments are not read.
     */
    private void moveTipsLayer(final int x, final int y, final int actionBarWidth, int
            actionBarHeight) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!isCreateTips && mActionbar != null) {
                            mWindowManager.addView(mActionbar, mLayoutParams);
                            isCreateTips = true;
                        }
                        if (mActivity != null && mActionbar != null) {
                            int[] location = new int[2];
                            mWebView.getLocationInWindow(location);
                            mLayoutParams.x = x;
                            // Content y plus the WebView's top in the window, minus scroll and a
                            // 66 dp lift. For y 800, top 200, scrollY 500 and 198 pixels for 66 dp
                            // this gives 302; anything under the status bar height is raised to
                            // it.
                            mLayoutParams.y = y + location[1] - mWebView.getScrollY() - DisplayUtils
                                    .dp2px(66);
                            if (mLayoutParams.y < mStatusBarHeight) {
                                mLayoutParams.y = mStatusBarHeight;
                            }
                            mWindowManager.updateViewLayout(mActionbar,
                                    mLayoutParams);
                        }
                    } catch (Exception e) {

                    }
                }
            });

        }
    }

    /**
     * Removes the bar window only if it is attached and resets the flag, so a repeat call does
     * nothing.
     */
    private void removeTipsLayer() {
        if (mActionbar != null && isCreateTips) {


            mWindowManager.removeView(mActionbar);
            isCreateTips = false;
        }
    }

    /**
     * The bar is placed in window coordinates and would drift from the text on scroll, so
     * scrolling while it shows ends the selection.
     */
    public void onScrollChanged() {
        if (mActionbar != null && isCreateTips) {
            endSelectionMode();
        }
    }

    /**
     * Full teardown: removes the bar window, detaches the drag layer so isInSelectionMode turns
     * false, clears bounds and the touched handle, then tells the page and the listener. The last
     * two steps run even when nothing was shown.
     */
    public void onDestroy() {
        if (isCreateTips) {
            removeTipsLayer();
        }
        if (mWebView != null && mSelectionDragLayer != null) {
            mWebView.removeView(mSelectionDragLayer);
        }
        mSelectionBounds = null;
        mLastTouchedSelectionHandle = HandleType.UNKNOWN;
        if (mWebView != null) {
            loadUrl(mWebView, "javascript: TencentNewsNote.selection.endSelection();");
        }

        if (mSelectionListener != null) {
            mSelectionListener.endSelection();
        }
    }

    /**
     * Reads density and scale before any conversion can use them. It then installs this object as
     * the WebView's touch listener, replacing any listener set there before, and registers for
     * page callbacks.
     */
    private void setup() {
        getDensityDpi(mActivity);
        mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        mWebView.setOnTouchListener(this);
        if (mScriptInterface != null) {
            mScriptInterface.setTextSelectionControlListener(this);
        }


        mStatusBarHeight = DisplayUtils.getStatusBarHeight(mActivity);

    }

    /**
     * Inflates the drag layer with tagged handles and the action bar once. On answer screens it
     * hides the typo button and its divider. It wires handle touches to dragging, button clicks to
     * onClick and layout end to clearing isRendering.
     */
    private void createSelectionLayer(Context context) {
        if (!hasInit) {
            hasInit = true;

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mSelectionDragLayer = (DragLayer) inflater.inflate(
                    R.layout.selection_drag_layer, null);
            mDragController = new DragController(context);
            mDragController.setDragListener(this);
            mDragController.addDropTarget(mSelectionDragLayer);
            mSelectionDragLayer.setDragController(mDragController);

            mStartSelectionHandle = (ImageView) mSelectionDragLayer
                    .findViewById(R.id.startHandle);
            mStartSelectionHandle.setTag(HandleType.START);
            mEndSelectionHandle = (ImageView) mSelectionDragLayer.findViewById(R.id.endHandle);
            mEndSelectionHandle.setTag(HandleType.END);

            mActionbar = (LinearLayout) inflater.inflate(R.layout.selection_drag_tips, null);

            mCopy = (TextView) mActionbar.findViewById(R.id.actionbar_copy);
            mSearch = (TextView) mActionbar.findViewById(R.id.actionbar_search);
            mWrongWord = (TextView) mActionbar.findViewById(R.id.actionbar_wrong_word);
            mWrongWord.setVisibility(isAnswerActivity ? View.GONE : View.VISIBLE);

            View splitline = mActionbar.findViewById(R.id.v_splitline_up_tran_2);
            splitline.setVisibility(isAnswerActivity ? View.GONE : View.VISIBLE);
            View.OnTouchListener onTouchListener = new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // A down on a handle starts the drag and records which handle it was;
                    // startDrag always returns true, so the down is consumed.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        boolean dragStarted = startDrag(view);
                        mLastTouchedSelectionHandle = (HandleType) view.getTag();
                        return dragStarted;
                    }
                    return false;
                }
            };

            mStartSelectionHandle.setOnTouchListener(onTouchListener);
            mEndSelectionHandle.setOnTouchListener(onTouchListener);
            mCopy.setOnClickListener(this);
            mSearch.setOnClickListener(this);
            mWrongWord.setOnClickListener(this);
            mSelectionDragLayer.setOnLayoutEventListener(new MyAbsoluteLayout.OnLayoutEvent() {

                @Override
                public void OnLayoutEnd() {
                    isRendering = false;
                }
            });

        }
    }

    /**
     * Turns the touched handle's layout position into the page point it anchors, mirroring the
     * offsets used when drawing: 75% across the start handle and 25% across the end handle. It
     * subtracts scroll to get view coordinates like startTouch uses, raises y by JACK_UP_PADDING
     * and divides by mScale.
     */
    Runnable renderselection = new Runnable() {
        public void run() {
            MyAbsoluteLayout.LayoutParams startlp = (MyAbsoluteLayout.LayoutParams) mStartSelectionHandle
                    .getLayoutParams();
            MyAbsoluteLayout.LayoutParams endlp = (MyAbsoluteLayout.LayoutParams) mEndSelectionHandle
                    .getLayoutParams();
            Activity activity = mActivity;
            float scale = getDensityIndependentValue(mScale, activity);
            float startX = startlp.x - mWebView.getScrollX() + mStartSelectionHandle.getWidth()
                    * 0.75f;
            float startY = startlp.y - mWebView.getScrollY() - JACK_UP_PADDING;
            float endX = endlp.x - mWebView.getScrollX() + mEndSelectionHandle.getWidth() * 0.25f;
            float endY = endlp.y - mWebView.getScrollY() - JACK_UP_PADDING;
            float startXScaled = getDensityIndependentValue(startX, activity) / scale;
            float startYScaled = getDensityIndependentValue(startY, activity) / scale;
            float endXScaled = getDensityIndependentValue(endX, activity) / scale;
            float endYScaled = getDensityIndependentValue(endY, activity) / scale;
            // Only the touched handle's point is sent, and only when both values are positive;
            // otherwise restoreStartEndPos asks the page to put back the previous range.
            if (mLastTouchedSelectionHandle == HandleType.START && startXScaled > 0 && startYScaled > 0) {
                String sURLStart = String.format(
                        "javascript: TencentNewsNote.selection.setStartPos(%f, %f);", startXScaled,
                        startYScaled);
                loadUrl(mWebView, sURLStart);
            } else if (mLastTouchedSelectionHandle == HandleType.END && endXScaled > 0 && endYScaled > 0) {
                String sURLEnd = String.format(
                        "javascript: TencentNewsNote.selection.setEndPos(%f, %f);", endXScaled,
                        endYScaled);
                loadUrl(mWebView, sURLEnd);
            } else {
                String sRestore = "javascript: TencentNewsNote.selection.restoreStartEndPos();";
                loadUrl(mWebView, sRestore);
            }
        }
    };

    private void drawSelectionHandles() {
        mActivity.runOnUiThread(drawSelectionHandlesHandler);
    }

    /**
     * An attached drag layer is what defines selection mode; onDestroy's removeView is what ends
     * it.
     */
    public boolean isInSelectionMode() {
        return mSelectionDragLayer != null
                && mSelectionDragLayer.getParent() != null;
    }

    /**
     * The handle view is passed as both the dragged view and its drag info, with move behaviour.
     */
    private boolean startDrag(View v) {
        Object dragInfo = v;
        mDragController.startDrag(v, mSelectionDragLayer, dragInfo, DragController.DragBehavior.MOVE);
        return true;
    }

    /**
     * Density factor is dpi / 160; at 480 dpi a value of 100 becomes 300, and the inverse method
     * below turns 300 back into 100.
     */
    private float getDensityDependentValue(float val, Context ctx) {
        float densityRelativeToResources = 160f;
        return val * (metricsDensityDpi / densityRelativeToResources);
    }

    private float getDensityIndependentValue(float val, Context ctx) {
        float densityRelativeToResources = 160f;
        return val / (metricsDensityDpi / densityRelativeToResources);
    }

    private int metricsDensityDpi;

    /**
     * Must run before any conversion; setup calls it first for that reason.
     */
    private void getDensityDpi(Context ctx) {
        metricsDensityDpi = DisplayUtils.getDensityDpi();
        mScale = DisplayUtils.getScale();
    }

    /**
     * A javascript: URL runs the script in the loaded page; a null WebView or empty script is
     * ignored and exceptions are logged.
     */
    private void loadUrl(WebView webView, String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            try {
                webView.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tests the event's raw position against each handle's global visible rectangle; returns false
     * before the handles have been inflated.
     */
    public boolean isInTouchRange(MotionEvent event) {
        if (mStartSelectionHandle != null && mEndSelectionHandle != null) {
            Rect startHandleFrame = new Rect();
            Rect endHandleFrame = new Rect();
            mStartSelectionHandle.getGlobalVisibleRect(startHandleFrame);
            mEndSelectionHandle.getGlobalVisibleRect(endHandleFrame);
            boolean isInStartFrame = startHandleFrame.contains((int) event.getRawX(), (int) event.getRawY());
            boolean isInEndFrame = endHandleFrame.contains((int) event.getRawX(), (int) event.getRawY());
            return isInStartFrame || isInEndFrame;
        }
        return false;
    }

    public boolean isHandleVisible() {
        // 如果mSelectionDragLayer的父view不为空，说明handle时显示着的
        return mSelectionDragLayer != null && mSelectionDragLayer.getParent() != null;
    }

    /**
     * Rejects a whitespace-only selection with a toast. Copy puts the text on the clipboard and
     * ends selection. Search opens news search with the text and leaves the selection as it is.
     * Typo report needs a network connection and passes the checks below before asking for
     * confirmation.
     */
    @Override
    public void onClick(final View view) {
        if (searchText.trim().length() == 0) {
            TipsToaster.getInstance().showPlain("所选内容不能为空！");
            return;
        }
        if (mActivity == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.actionbar_copy:
                ClipboardManager clip = (ClipboardManager) mActivity
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(searchText);
                TipsToaster.getInstance().showDefault(
                        mActivity.getString(R.string.cppy_finished_message));
                onDestroy();
                BossReporter.trackEvent(Application.getInstance(), "boss_finger_search_copy_event");
                break;
            case R.id.actionbar_search:
                if (mActivity != null && !StringUtils.isEmpty(searchText)) {
                    Intent searchIntent = new Intent();
                    searchIntent.setClass(mActivity,
                            NewsSearchActivity.class);
                    Bundle searchBundle = new Bundle();
                    searchBundle.putInt("source", 1);
                    searchBundle.putString("news_search_query", searchText);
                    searchIntent.putExtras(searchBundle);
                    mActivity.startActivity(searchIntent);
                }

                BossReporter.trackEvent(Application.getInstance(), "boss_finger_search_news_query");
                break;
            case R.id.actionbar_wrong_word:
                //举报错别字
                ReportHelper.reportTypo(mActivity, "hitReportTyposMenu");
                if (!NetStatusReceiver.isNetAvailable()) {//无网络状态不允许举报
                    TipsToaster.getInstance().showWarning(
                            mActivity.getString(R.string.string_http_data_nonet));
                    return;
                }

                // Typo reports allow at most 20 characters within one paragraph; a failed check
                // hides only the bar and leaves the handles shown.
                if (StringUtils.isEmpty(searchText) || searchText.length() > 20 || !isSameParagraph) {
                    if (!isSameParagraph) {
                        TipsToaster.getInstance().showWarningAlt(
                                mActivity.getString(R.string
                                        .wrong_word_report_invalid_message_para));
                    } else {
                        TipsToaster.getInstance().showWarningAlt(
                                mActivity.getString(R.string
                                        .wrong_word_report_invalid_message_num));
                    }
                    removeTipsLayer();
                } else {
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity, R.style
                            .Common_Dialog);
                    dialog.setMessage(
                            "是否投诉错别字？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ReportHelper.reportTypo(mActivity, "rejectToReportTypos");
                                    onDestroy();
                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ReportHelper.reportTypo(mActivity, " confirmToReportTypos");
                            // A user who is not logged in is first subscribed for account events
                            // and then sent to login, so the report goes out once login succeeds.
                            if (!AccountManager.getInstance().getAccount().isAvailable()) {
                                dealWithLoginEvent();
                                startLoginActivity();
                                return;
                            }
                            sendReportRequest();
                            onDestroy();
                        }
                    }).create().show();
                }
                break;
        }
    }

    /**
     * Only event type 1 counts as success: it unsubscribes and sends the report; other types are
     * logged as failure and the subscription stays. Any earlier subscription is dropped first so
     * repeated confirms cannot stack listeners and send duplicate reports.
     */
    private void dealWithLoginEvent() {
        Action1<Object> callback = new Action1<Object>() {

            @Override
            public void call(Object obj) {
                AccountEvent accountEvent = (AccountEvent) obj;
                if (accountEvent.mEventType != 1) {
                    ReportHelper.reportTypo(mActivity, "logInFailed");
                    return;
                }
                ReportHelper.reportTypo(mActivity, "logInSuccess");
                doUnsubscribe();
                sendReportRequest();
            }
        };
        // The subscription stays active until a successful login or doUnsubscribe is called.
        doUnsubscribe();
        mSubscription = EventBus.getInstance().observe(AccountEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
    }

    private Subscription mSubscription;

    /**
     * Clears the field only when the subscription was still active; an already ended one keeps its
     * reference.
     */
    public void doUnsubscribe() {
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
                mSubscription = null;
            }
        }
    }

    /**
     * Builds a one-element JSON array such as [{"type":"text","word":"abc","context":"..."}], with
     * type title for a title selection and the page's title argument as context. It sends the
     * request, then sends the element report right away without waiting for the reply.
     */
    private void sendReportRequest() {
        String invalidRange = createReportJson(!isTitle ? "text" : "title", searchText,
                context_text);
        if (StringUtils.isEmpty(invalidRange)) {
            return;
        }

        TaskExecutor.execute(NewsApiRequests.getInstance().buildReportInvalidRequest(articleId,
                "1", "11", invalidRange), new HttpCallback() {


            public void onHttpRecvOK(HttpRequest request, Object result) {
                MsgRet msgRet = (MsgRet) result;
                // The reply's ret equal to "0" means the report was accepted; any other value, and
                // any HTTP error, shows the failure toast, while cancellation shows nothing.
                if ("0".equals(msgRet.getRet())) {
                    TipsToaster.getInstance()
                            .showDefault(mActivity.getString(R.string
                                    .wrong_word_report_success_message));
                } else {
                    TipsToaster.getInstance()
                            .showWarningAlt(mActivity.getString(R.string
                                    .wrong_word_report_fail_message));
                }
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest request) {

            }

            public void onHttpRecvError(HttpRequest request, HttpCode errorCode, String
                    msg) {
                TipsToaster.getInstance()
                        .showWarningAlt(mActivity.getString(R.string
                                .wrong_word_report_fail_message));
            }
        });


        ElementAreaReport.getInstance()
                .setArea("article")
                .setAction(BossParams.getCommonParams())
                .setElement(ElementInfoHelper.buildElementInfo(new Item(articleId)))
                .withParam("typo", searchText)
                .send();
    }

    /**
     * CLEAR_TOP removes any activities above an existing login screen in the task before it is
     * shown.
     */
    private void startLoginActivity() {
        Intent loginAct = new Intent();
        loginAct.setClass(mActivity, LoginFloatDialogActivity.class);
        loginAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginAct.putExtra("com.tencent.reading.login_from", 30);
        mActivity.startActivity(loginAct);
    }

    /**
     * Returns an empty string on any JSON failure, which makes sendReportRequest return without
     * sending.
     */
    private String createReportJson(String type, String word, String context) {
        String ret = "";
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject invalidRangeObj = new JSONObject();
            invalidRangeObj.put("type", type);
            invalidRangeObj.put("word", word);
            invalidRangeObj.put("context", context);
            jsonArray.put(invalidRangeObj);
            ret = jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
            ret = "";
        }
        return ret;
    }

    /**
     * Reports every long click as handled and does nothing else.
     */
    @Override
    public boolean onLongClick(View v) {
        return true;
    }

    @Override
    public void jsError(String paramString) {

    }

    @Override
    public void jsLog(String paramString) {

    }

    /**
     * startSelection can be called more than once per selection: once when selection mode starts
     * and again at each handle drag start.
     */
    public interface SelectionListener {
        /**
         * 选择的结束
         */
        public void endSelection();

        /**
         * 选择开始
         */
        public void startSelection();

        /**
         * 选择的拖动结束
         */
        public void endDrag();

        /**
         * Called only for updates the page marks as moving, with the selected text.
         */
        public void moveSelection(String text);

        /**
         * @param isDragging true表示正在拖动start handle或end handle
         *                   false表示结束了
         */
        public void isDragging(boolean isDragging);
    }

    public interface SelectionCallBack {
        public void setRangeInfo(String rangeInfo);

        public void showInputArea(int rawX, int rawY, int bottomY);
    }

    /**
     * UNKNOWN is the state after onDestroy and before any handle is touched.
     */
    private enum HandleType {
        START, END, UNKNOWN
    }

    /**
     * Pixels subtracted from each handle's y before its position is sent to the page.
     */
    private static final int JACK_UP_PADDING = 2;

    /**
     * Places the start handle so the point 75% across it sits on the selection's left edge, and
     * the end handle a quarter of its width left of the right edge. Both are clamped so x is no
     * less than minus the offset and y is not negative. Then it centres the bar over the
     * selection.
     */
    private Runnable drawSelectionHandlesHandler = new Runnable() {
        @Override
        public void run() {
            try {
                MyAbsoluteLayout.LayoutParams startlp = (MyAbsoluteLayout.LayoutParams) mStartSelectionHandle
                        .getLayoutParams();
                float startOffsetX = (mStartSelectionHandle.getDrawable()
                        .getIntrinsicWidth()) * 0.75f;
                startlp.x = (int) (mSelectionBounds.left - startOffsetX);
                startlp.y = mSelectionBounds.top;
                startlp.x = startlp.x >= -(int) startOffsetX ? startlp.x : -(int) startOffsetX;
                startlp.y = startlp.y >= 0 ? startlp.y : 0;
                mStartSelectionHandle.setLayoutParams(startlp);

                MyAbsoluteLayout.LayoutParams endlp = (MyAbsoluteLayout.LayoutParams) mEndSelectionHandle
                        .getLayoutParams();
                float endHandleWidth = mEndSelectionHandle.getDrawable()
                        .getIntrinsicWidth();
                int endOffsetX = (int) (endHandleWidth * 0.75f);
                endlp.x = (int) (mSelectionBounds.right - CENTERING_SHORTER_MARGIN_RATIO * endHandleWidth);
                endlp.y = mSelectionBounds.bottom;
                endlp.x = endlp.x >= -endOffsetX ? endlp.x : -endOffsetX;
                endlp.y = endlp.y >= 0 ? endlp.y : 0;
                mEndSelectionHandle.setLayoutParams(endlp);

                // The start handle's y, which is the selection top, is passed as the bar's y;
                // moveTipsLayer lifts it above the text.
                int actionBarHeight = startlp.y;
                // Example: left 100, right 500 and bar width 400 give 100 + 200 − 200 = 100; a
                // negative result becomes 0, and 1080 − 570 = 510 is the maximum for a 1080 pixel
                // view and a 190 dp bar at 3×.
                int left = mSelectionBounds.left
                        + (mSelectionBounds.right - mSelectionBounds.left) / 2 - getActionBarWidth() / 2;
                int startMargin = left > 0 ? left : 0;
                int maxActionbarMargin = mWebView.getWidth()
                        - DisplayUtils.dp2px(isAnswerActivity ? ANSWER_TIPS_LAYER_WIDTH : TIPS_LAYER_WIDTH);
                startMargin = startMargin > maxActionbarMargin ? maxActionbarMargin : startMargin;
                int moveTipsWidth = DisplayUtils.dp2px(isAnswerActivity ? ANSWER_TIPS_LAYER_WIDTH : TIPS_LAYER_WIDTH);
                int moveTipsHeight = DisplayUtils.dp2px(40);
                moveTipsLayer(startMargin, actionBarHeight, moveTipsWidth, moveTipsHeight);

            } catch (Exception ex) {

            }
        }
    };

    /**
     * True from ACTION_DOWN until movement, release or cancel; the long-press runnables check it
     * so a late run does nothing.
     */
    private boolean needHandleLongClick;
    private boolean isCanceledByLongClick;
    /**
     * Press point in raw view pixels, used for the slop test.
     */
    private int inputX;
    private int inputY;

    /**
     * Measures all button labels joined, using the copy button's paint, plus fixed padding of 70
     * dp, or 50 dp on answer screens without the typo label; returns 0 before the bar is inflated.
     */
    private int getActionBarWidth() {
        if (mCopy != null && mSearch != null && mWrongWord != null) {
            String text = mCopy.getText().toString() + mSearch.getText().toString() + (isAnswerActivity ?
                    "" : mWrongWord.getText().toString());
            return (int) (mCopy.getPaint().measureText(text) + DisplayUtils.dp2px(isAnswerActivity ? 50.0f : 70.0f));
        } else {
            return 0;
        }
    }
}
