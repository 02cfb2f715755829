/*
 * Runs a full-screen, swipeable image gallery. Each page can show a description and offers share,
 * save, WeChat emoji share, QR code detection and comment report actions. applyArguments reads
 * parallel URL lists from the arguments, and onCreateView builds one page bundle per image and
 * shows the starting page. Each page change updates currentIndex, and showImageAt refreshes the
 * description and share URLs. Long-press and menu actions read currentIndex, so every action works
 * on the page on screen. Work runs on background tasks or Rx schedulers and reports back through
 * uiHandler and saveHandler. dispatchTouchEvent sends gestures that start on the description view
 * to either the pager or the description.
 */
package com.tencent.reading.module.detail.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.gallery.path.ImagePathHelper;
import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.job.image.utils.Scheme;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.detail.AbsDetailFragment;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.actions.ReportActions;
import com.tencent.reading.share.helper.ShareHelper;
import com.tencent.reading.share.helper.ShareImageUtil;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.NetworkState;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.ui.adapter.ImageDetailPagerAdapter;
import com.tencent.reading.ui.view.DetailImageShareView;
import com.tencent.reading.ui.view.ImageDescriptionView;
import com.tencent.reading.ui.view.TouchImageView;
import com.tencent.reading.ui.view.ViewPagerEx2;
import com.tencent.reading.ui.view.WritingCommentView;
import com.tencent.reading.utils.BitmapUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.QrCodeUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.basecomponent.widget.sliding.DimMaskView;
import com.tencent.thinker.bootloader.init.permission.InitErrorReporter;
import com.tencent.thinker.bootloader.init.permission.PermissionHelper.PermissionListener;
import com.tencent.thinker.bootloader.init.permission.PermissionType;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.imagelib.DiskCacheStrategy;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.thinker.imagelib.ImageRequest;
import com.tencent.thinker.imagelib.imageformat.ImageFormat;
import com.tencent.thinker.imagelib.imageformat.ImageFormatUtil;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 图集浏览界面
 */
public class DetailPreViewFragment extends AbsDetailFragment implements ImageDetailPagerAdapter.ImageErrorListener {

    // 是否滑动退出
    protected boolean slideQuit;
    /**
     * Covers the area behind the long-press menu; tapping it closes the menu (bound in
     * bindListeners).
     */
    private ImageView cutEventView;
    private TextView saveImageView;
    private TextView cancelView;
    protected LinearLayout shareToWechatLayout; // 分享到微信的布局
    private TextView shareToWechatView; // 分享到微信
    private IWXAPI wxApi; // 微信分享的Api
    private LinearLayout saveImageLayout; // 保存图片布局
    /**
     * Its VISIBLE state is the one test for "menu open" used by hideLongClickMenu, onKeyUp and
     * dispatchTouchEvent.
     */
    private RelativeLayout longClickLayout;
    
    /** 识别二维码的布局 */
    private LinearLayout qrcodeIdentifyLayout;
    private TextView qrcodeIdentifyView;
    /**
     * Stays hidden unless reportImgInfo parses and marks the image as not the user's own (see
     * setupReportButton).
     */
    private LinearLayout reportLayout; // 举报布局


    protected TitleBar titleBar;
    protected ViewPagerEx2 viewPager;
    protected DimMaskView dimMaskView;

    // 分享按钮
    protected View saveShareButton;

    // 刷新图片数据的消息
    protected static final int MSG_IMAGE_UPDATED = 6;

    /**
     * Holds the share pipeline started by shareImage; it is cleared by cancelShareSubscription on
     * completion, on dialog cancel and in onDestroy.
     */
    protected Subscription shareSubscription;
    /**
     * Created on first use by downloadAndHandle for the mobile-data confirmation, then shown again
     * on later calls.
     */
    protected AlertDialog mobileDataDialog;

    protected ThemeManager imageHelper = null;

    // view_pager
    protected ImageDetailPagerAdapter imagePagerAdapter;
    /**
     * Assigned from the adapter's onPageChanged callback, so it is null until the first page
     * reports in; QR decoding and share-image preparation read its bitmap.
     */
    private TouchImageView currentImageView = null;

    protected boolean imageChanged = false;

    /**
     * Index shared by imageUrls, descList, compressUrls, origUrls, gifUrls and pageBundles; it
     * starts at initialIndex and is replaced in onPageSelected.
     */
    protected int currentIndex;

    // ui handler
    private static final int MSG_LONGCLICK_ACTION = 5;
    /**
     * A 180-degree rotation, used only to flip the two arrow drawables in prepareArrowBitmaps.
     */
    private Matrix rotateMatrix = null;
    private Bitmap disabledArrowBitmap = null;
    private Bitmap enabledArrowBitmap = null;

    private boolean landscapePending = false;
    private boolean wasLandscape = false;
    private boolean longClickMenuOpen = false;
    protected int pendingPageIndex = -1;

    /**
     * 图片描述视图
     */
    protected ImageDescriptionView imageDescView;

    /**
     * 初始显示的图片索引
     */
    protected int initialIndex;

    /**
     * 遮罩视图
     */
    private View maskView;

    /**
     * Created on first use by showShareProgress and reused for every later share.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Looked up the first time dispatchTouchEvent needs it, so it may still be null when
     * hideLastImageTip runs.
     */
    protected TextView lastImageTip;
    private RelativeLayout tipsRootLayout;
    private ImageView tipsIcon;
    private TextView tipsMsg;

    /**
     * Image count set by setupImagePager; it is the total in the description text and marks the
     * last page (pageCount - 1) in dispatchTouchEvent.
     */
    private int pageCount;
    /**
     * JSON text from the arguments; setupReportButton reads isMine, commentId and replyId from it.
     */
    private String reportImgInfo;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment;
     * onDestroy removes all of its pending messages and posts.
     */
    private Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_IMAGE_UPDATED:
                // setShowTitle is applied before the rebuild so the rebuilt adapter data already
                // carries it.
                imagePagerAdapter.setShowTitle(true);
                setupImagePager();
                break;
            case MSG_LONGCLICK_ACTION:
                // Needs pageBundles to exist and currentIndex to be inside it, which
                // setupImagePager guarantees only when currentIndex < pageCount.
                final Bundle bn = pageBundles.get(currentIndex);
                final String origUrl = bn.getString("origUrl");
                final String compressUrl = bn.getString("compressUrl");
                if(origUrl != null && compressUrl != null && !compressUrl.equals(origUrl)) {
                    NetworkState.isWifi();
                }
                // QR decoding needs a loaded bitmap; with none, the identify row is hidden so a
                // row from an earlier page does not remain.
                if (currentImageView != null && currentImageView.getImageBitmap() != null) {
                    final String qrCode = QrCodeUtils.decodeQrCode(currentImageView.getImageBitmap());
                    if (!StringUtils.isEmpty(qrCode) && (qrCode.startsWith("http://") || qrCode.startsWith("https://"))) {
                        qrcodeIdentifyLayout.setVisibility(View.VISIBLE);
                        qrcodeIdentifyView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openWebBrowse(qrCode);
                            }
                        });
                    } else {
                        qrcodeIdentifyLayout.setVisibility(View.GONE);
                    }
                } else {
                    qrcodeIdentifyLayout.setVisibility(View.GONE);
                }
                // The menu is shown only after the QR row's visibility is set, so it never appears
                // with a stale row.
                longClickLayout.setVisibility(View.VISIBLE);
                break;
            default:
            }
        }
    };

    /**
     * Message codes for saveHandler: 7 and 8 come from prepareWechatData, and 9 and 10 come from
     * the download path in loadAndDisplayImage.
     */
    private static final int EMOJI_SHARE_FAILED = 8;
    private static final int EMOJI_SHARE_GIF = 7;
    private static final int EMOJI_SAVE_FAILED = 9;
    private static final int EMOJI_SAVE_GIF = 10;
    /**
     * Receives the results of background emoji preparation and downloads, and handles them on the
     * thread this handler was constructed on.
     */
    private Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
            case EMOJI_SHARE_FAILED:
                showToast("表情生成失败，请稍后再试");
                break;
            case EMOJI_SHARE_GIF:
                // wxApi is set to null in onDestroy, so a late result is dropped without a
                // message.
                if (wxApi == null) {
                    return;
                }

                boolean isSuccess = false;
                try {
                    // These keys match the Bundle that prepareWechatData builds on success.
                    boolean isGif = msg.getData().getBoolean("isGif");
                    String path = msg.getData().getString("path");
                    WXMediaMessage wxMediaMessage;
                    // A GIF goes out as an emoji object so it stays animated; any other image goes
                    // as a still image. Both point at the local file path, not at bytes.
                    if (isGif) {
                        WXEmojiObject object = new WXEmojiObject();
                        object.emojiPath = path;
                        wxMediaMessage = new WXMediaMessage(object);
                    } else {
                        WXImageObject object = new WXImageObject();
                        object.imagePath = path;
                        wxMediaMessage = new WXMediaMessage(object);
                    }
                    // Thumbnail bytes that prepareWechatData has already shrunk to at most 64 *
                    // 1024 bytes.
                    wxMediaMessage.thumbData = (byte[])msg.obj;
                    SendMessageToWX.Req wxReq = new SendMessageToWX.Req();
                    wxReq.message = wxMediaMessage;
                    // Appending the current time in milliseconds gives each request a distinct
                    // transaction string.
                    wxReq.transaction = "share wecaht emotion" + System.currentTimeMillis();
                    // WXSceneSession sends the message to a single chat rather than to moments.
                    wxReq.scene = SendMessageToWX.Req.WXSceneSession;
                    if (wxApi == null) {
                        return;
                    }
                    isSuccess = wxApi.sendReq(wxReq);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both a false return from sendReq and any exception while building the request
                // end in the same failure toast.
                if (!isSuccess) {
                    showToast("表情生成失败，请稍后再试");
                }
                break;
            case EMOJI_SAVE_FAILED:
                // EMOJI_SAVE_GIF only means the download returned a result; loadAndDisplayImage
                // decides success afterwards.
                hideEmojiLoading();
                showToast("表情生成失败，请稍后再试");
                break;
            case EMOJI_SAVE_GIF:
                hideEmojiLoading();
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    // 用于处理touch事件
    private int downRawX = 0;
    /**
     * Scaled pixel thresholds: touchSlop decides a vertical drag on the description and
     * pagingTouchSlop decides a horizontal page drag.
     */
    private int touchSlop = ViewConfiguration.get(Application.getInstance()).getScaledTouchSlop();
    private int pagingTouchSlop = ViewConfiguration.get(Application.getInstance()).getScaledPagingTouchSlop();
    private boolean horizontalDrag = false;
    private boolean verticalDrag = false;
    private float downX;
    private float downY;
    /**
     * A copy of the last ACTION_DOWN, made with MotionEvent.obtain, so it can be replayed to the
     * pager or the description once the drag direction is known.
     */
    private MotionEvent downEvent = null;
    private View rootView;
    /**
     * True when the current gesture began inside the description view; it switches
     * dispatchTouchEvent into its routing mode.
     */
    private boolean touchStartedInDesc = false;

    @Override
    protected int getSourceType() {
        return 4;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_image_layout;
    }

    /**
     * Parallel per-page lists: entry i of each belongs to page i, and any of them may be null or
     * shorter than imageUrls.
     */
    protected List<String> imageUrls;
    protected List<String> descList;
    protected List<String> compressUrls;
    protected List<String> origUrls;
    protected List<String> gifUrls;
    /**
     * One Bundle per image built by setupImagePager, with keys image, compressUrl, origUrl and
     * gifUrl; the adapter renders from these.
     */
    protected List<Bundle> pageBundles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fitNavBarColor();
    }

    @Override
    protected void applyArguments(Bundle bundle, Bundle savedInstanceState) {
        super.applyArguments(bundle, savedInstanceState);
        // With no arguments every list stays null, so setupImagePager later builds zero pages.
        if (bundle == null) {
            return;
        }
        try {

            imageUrls = bundle.getStringArrayList("com.tencent.reading.view_image");
            descList = bundle.getStringArrayList("com.tencent.reading.desc_image");

            compressUrls = bundle.getStringArrayList("com.tencent.reading.view_compress_image");
            origUrls = bundle.getStringArrayList("com.tencent.reading.view_orig_image");

            gifUrls = bundle.getStringArrayList("com.tencent.reading.view_gif_image");

            // An item that is already set is kept; the one in the arguments is used only as a
            // fallback.
            if (item == null) {
                item = (Item) bundle.getParcelable("com.tencent.reading.detail");
            }

            chlid = bundle.getString("com.tencent_news_detail_chlid");
            initialIndex = bundle.getInt("index", 0);

            // A negative index is clamped to 0; an index past the end is not clamped here.
            if(initialIndex < 0) {
                initialIndex = 0;
            }
            reportImgInfo =  bundle.getString("roseReportImgInfo");
            currentIndex = initialIndex;
            // The browser-enter event is reported only when the starting page has a GIF URL.
            if (gifUrls != null && gifUrls.size() > currentIndex && !StringUtils.isEmpty(gifUrls.get(currentIndex))) {
                Properties properties = new PropertiesSafeWrapper();
                properties.put("boss_image_channel_id", chlid);
                BossReporter.trackEventWithProps(getActivity(), "boss_image_browser_enter", properties);
            }
        } catch (Exception e) {
            // Any parsing failure shows a toast, logs the error and closes the page instead of
            // showing a partial gallery.
            TipsToaster.getInstance().showPlain("数据异常\n加载图集失败");
            LogUploader.error(getClass().getSimpleName(), "bundle数据解析异常");
            finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates getLayoutId() here. The calls below depend on order: findViews
        // creates the adapter and imageDescView that setupImagePager and updateDescOrientation
        // use, and setupShareManager must run before showImageAt writes share URLs.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
         findViews();
        // 绑定监听器
        bindListeners();
        // 准备箭头Bitmap
        prepareArrowBitmaps();
        // 填充图片数据
        setupImagePager();
        // 根据屏幕方向设置描述视图
        updateDescOrientation();

        // 设置分享
        setupShareManager();
        // 显示初始图片的描述和分享地址
        showImageAt(initialIndex);
        // wxApi exists only after the view is created, which is why onDestroy wraps its teardown
        // in a try block.
        wxApi = WXAPIFactory.createWXAPI(Application.getInstance(), "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        getGuideView();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Matches the description layout to the current orientation at creation; later changes arrive
     * through onConfigurationChanged.
     */
    private void updateDescOrientation() {
        int orien = getResources().getConfiguration().orientation;
        imageDescView.setOrientation(orien == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Replaces the lists from a new bundle, then shows the current page and rebuilds the pager
     * through uiHandler. The post runs before the rebuild because both go through the same queue
     * in that order.
     */
    protected void loadImageList(Bundle bundle) {
        imageUrls = bundle.getStringArrayList("com.tencent.reading.view_image");
        descList = bundle.getStringArrayList("com.tencent.reading.desc_image");

        // Merges compressed URLs by position: where the old list has an entry and the new non-null
        // value differs, the old value wins. Example: old [a, b] and new [a, c, d] give [a, b, d];
        // a null new value stays null.
        List<String> localcompressUrls = bundle.getStringArrayList("com.tencent.reading.view_compress_image");
        List<String> tempCompressUrls = new ArrayList<String>();
        if(localcompressUrls != null) {
            for(int i = 0; i < localcompressUrls.size(); i++) {
                String orig = localcompressUrls.get(i);
                if(compressUrls != null && i < compressUrls.size()) {
                    String origCache = compressUrls.get(i);
                    if(orig != null && !orig.equals(origCache)) {
                        orig = origCache;
                    }
                }

                tempCompressUrls.add(orig);
            }
            compressUrls = tempCompressUrls;
        }

        origUrls = bundle.getStringArrayList("com.tencent.reading.view_orig_image");

        gifUrls = bundle.getStringArrayList("com.tencent.reading.view_gif_image");

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                showImageAt(currentIndex);
            }
        });

        // Rebuilds pageBundles and the adapter from the replaced lists through the
        // MSG_IMAGE_UPDATED case.
        uiHandler.sendEmptyMessage(MSG_IMAGE_UPDATED);
    }

    /**
     * Decodes the two arrow drawables, stores rotated copies and recycles the decoded originals.
     * If a decode returns null, its field stays null, and onDestroy recycles only non-null fields.
     */
    private void prepareArrowBitmaps() {
        rotateMatrix = new Matrix();
        rotateMatrix.setRotate(-180f);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.image_desc_sliding_disable);
        Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(),
                R.drawable.image_desc_sliding_enable);
        if (bitmap != null) {
            disabledArrowBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), rotateMatrix, true);
            bitmap.recycle();
        }

        if (bitmap2 != null) {
            enabledArrowBitmap = Bitmap.createBitmap(bitmap2, 0, 0,
                    bitmap2.getWidth(), bitmap2.getHeight(), rotateMatrix, true);
            bitmap2.recycle();
        }
    }

    /**
     * Shows the dim mask over the page when the layout has one; without a mask view nothing
     * happens.
     */
    protected void getGuideView() {
        if (dimMaskView == null) return;
        dimMaskView.setDimType(2);
        dimMaskView.show();
    }

    private void showShareProgress() {
        // The dialog is built once; cancelling it (it is cancelable) unsubscribes the running
        // share pipeline.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("分享准备中...");
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelShareSubscription();
                }
            });
        }

        progressDialog.show();
    }

    private void hideShareProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Prepares a share image on the computation scheduler, which yields "ok", "orig" or "error".
     * "ok" calls onShareReady on the main thread, the io scheduler then turns the result into a
     * file path, and the main thread opens the share list with that path. Any other result string
     * emits nothing and only completes.
     */
    private void shareImage() {
        showShareProgress();
        final DetailImageShareView helper = new DetailImageShareView(getActivity());
        shareSubscription = Observable.create(new Action1<Emitter<String>>() {
            @Override
            public void call(Emitter<String> emitter) {
                // prepare share image
                String shareResult = helper.prepareShareImage(item, currentImageView);
                // "ok" and "orig" both continue down the chain, differing only in which helper
                // path loadShareImagePath picks; "error" ends the chain in onError.
                if ("ok".equals(shareResult)) {
                    emitter.onNext(shareResult);
                } else if ("error".equals(shareResult)) {
                    emitter.onError(new Throwable("currentImageView is null"));
                } else if ("orig".equals(shareResult)) {
                    emitter.onNext(shareResult);
                }
                emitter.onCompleted();
            }
        }, Emitter.BackpressureMode.BUFFER)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String shareResult) {
                        shareIfOk(shareResult);
                    }

                    private void shareIfOk(String shareResult) {
                        if ("ok".equals(shareResult)) {
                            helper.onShareReady();
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String shareResult) {
                        return loadShareImagePath(shareResult);
                    }

                    // Unknown result strings map to an empty path; only "ok" and "orig" reach this
                    // step in practice.
                    private String loadShareImagePath(String shareResult) {
                        String tempShareImgPath = "";
                        if ("ok".equals(shareResult)) {
                            tempShareImgPath = helper.getOkImagePath();
                        } else if ("orig".equals(shareResult)) {
                            tempShareImgPath = helper.getOrigImagePath();
                        }
                        return tempShareImgPath;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    // Receives the path on the main thread, because observeOn(mainThread) is
                    // applied just before subscribe.
                    @Override
                    public void onNext(String s) {
                        onShareImageReady(s);
                    }

                    @Override
                    public void onCompleted() {
                        cancelShareSubscription();
                    }

                    // Failure only hides the progress dialog and logs; the user sees no share
                    // list.
                    @Override
                    public void onError(Throwable e) {
                        hideShareProgress();
                        LogUploader.error("DetailImageShare", "", e);
                    }

                    // The path is stored in the share manager's data before the list opens, so the
                    // chosen share target uses this image.
                    private void onShareImageReady(String tempShareImgPath) {
                        hideShareProgress();
                        getShareManager().setBossParams("article", BossCommentParams.build("share", item != null ? item.getId() : ""));
                        getShareManager().mShareData.mShareImgPath = tempShareImgPath;
                        getShareManager().showShareList(getActivity(), 144);
                    }
                });
    }

    /**
     * Can be called more than once: it skips a finished or missing subscription and always clears
     * the field.
     */
    private void cancelShareSubscription() {
        if (shareSubscription != null && !shareSubscription.isUnsubscribed()) {
            shareSubscription.unsubscribe();
        }
        shareSubscription = null;
    }

    /**
     * Stops the UI first (progress, pending share, dialog), then clears the lists and bitmaps.
     * Pending uiHandler messages are removed, since a queued rebuild or long-click would otherwise
     * read the cleared lists.
     */
    @Override
    public void onDestroy() {
        hideShareProgress();
        cancelShareSubscription();

        if (mobileDataDialog != null) {
            mobileDataDialog.dismiss();
        }
        if (imageUrls != null) {
            imageUrls.clear();
            imageUrls = null;
        }
        if (descList != null) {
            descList.clear();
            descList = null;
        }
        if (compressUrls != null) {
            compressUrls.clear();
            compressUrls = null;
        }
        if (origUrls != null) {
            origUrls.clear();
            origUrls = null;
        }

        if (gifUrls != null) {
            gifUrls.clear();
            gifUrls = null;
        }

        if (disabledArrowBitmap != null) {
            disabledArrowBitmap.recycle();
            disabledArrowBitmap = null;
        }

        if (enabledArrowBitmap != null) {
            enabledArrowBitmap.recycle();
            enabledArrowBitmap = null;
        }
        // Clearing every pending message stops MSG_LONGCLICK_ACTION and MSG_IMAGE_UPDATED from
        // running after teardown.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        // The try also covers the case where onCreateView never ran, when wxApi is still null.
        try {
            wxApi.unregisterApp();
            wxApi.detach();
            wxApi = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Needs the inflated root view. It also runs setupReportButton, which depends on reportImgInfo
     * from applyArguments, and creates the adapter that setupImagePager fills.
     */
    protected void findViews() {
        rootView = findView(R.id.root);
        dimMaskView = (DimMaskView) findView(R.id.mask_view);
        titleBar = (TitleBar) findView(R.id.title_bar);
        saveShareButton = findView(R.id.btn_save_share);
        // Raised above the pager so the title bar stays on top of the images.
        titleBar.bringToFront();
        titleBar.setDarkMode();

        viewPager = (ViewPagerEx2) findView(R.id.image_detail_viewpager);
        viewPager.setIsDisableSideTouch(true);
        longClickLayout = (RelativeLayout) findView(R.id.mLinearLayoutForLongClick);
        
        // 为长按图片弹出的布局绑定控件实例
        cutEventView = (ImageView) longClickLayout.findViewById(R.id.image_onlongclick_cut_event);
        saveImageView = (TextView) longClickLayout.findViewById(R.id.image_onlongclick_save_image);
        cancelView = (TextView) longClickLayout.findViewById( R.id.image_onlongclick_cancel);
        saveImageLayout = (LinearLayout) longClickLayout.findViewById(R.id.image_onlongclick_save_image_ly);
        shareToWechatLayout = (LinearLayout) longClickLayout.findViewById(R.id.image_onlongclick_share_to_wechat_layout);
        shareToWechatView = (TextView) longClickLayout.findViewById( R.id.image_onlongclick_share_to_wechat);
        qrcodeIdentifyLayout = (LinearLayout) longClickLayout.findViewById(R.id.image_onlongclick_qrcode_identify_layout);
        qrcodeIdentifyView = (TextView) longClickLayout.findViewById(R.id.image_onlongclick_qrcode_identify);        
        reportLayout = (LinearLayout) longClickLayout.findViewById(R.id.image_onlongclick_report_layout);
        setupReportButton();

        // The adapter starts empty; pages appear only once setupImagePager calls setData.
        imagePagerAdapter = new ImageDetailPagerAdapter();
        viewPager.setAdapter(imagePagerAdapter);
        viewPager.setPageMargin(DisplayUtils.getPageMargin());

        // 当前页面的图片视图回调，绑定点击、长按和分享按钮
        imagePagerAdapter.setPageListener(new ImageDetailPagerAdapter.PageListener() {
            // Runs for each page the adapter reports. It rebinds tap, long-press and the
            // save/share button to the new page's image view, so actions always use the page on
            // screen.
            @Override
            public void onPageChanged(int pageIndex, Bundle bundle, TouchImageView imageView) {
                currentImageView = imageView;
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        performFinish();
                        reportBossEvent("boss_detail_pic_click_event", item != null ? item.getId() : "");
                    }
                });
                // Long-press uses flag 1, which opens the menu through uiHandler; the listener
                // returns true so the press is consumed.
                imageView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        reportBossEvent("boss_detail_pic_long_click_event", item != null ? item.getId() : "");
                        return DetailPreViewFragment.this.onLongClickAction(1);
                    }
                });

                // The save/share button refreshes the QR listener for this image, then uses flag 0
                // to share directly without the menu.
                if (saveShareButton != null) {
                    saveShareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setupQrCodeIdentify();
                            onLongClickAction(0);
                        }
                    });
                }
            }
        });

        // 关闭长按菜单的回调
        imagePagerAdapter.setDismissListener(new ImageDetailPagerAdapter.DismissListener() {
            // The adapter asks to dismiss only while setEnableDismiss(true) is in effect, which
            // onLongClickAction sets.
            @Override
            public void onDismiss() {
                hideLongClickMenu();
            }
        });

        imagePagerAdapter.setImageErrorListener(this);

        imageHelper = ThemeManager.getInstance();

        maskView = findView(R.id.detailpremask_view);
        maskView.setBackgroundColor(getResources().getColor(R.color.mask_page_color));
        imageDescView = (ImageDescriptionView) findView(R.id.image_desc_view);

        tipsRootLayout = (RelativeLayout) findView(R.id.view_tips_root_layout);
        tipsRootLayout.setVisibility(View.GONE);
        tipsIcon = (ImageView) findView(R.id.tips_icon);
        tipsMsg = (TextView) findView(R.id.tips_msg);
    }

    /**
     * Turns on the adapter's dismiss callback for either path. Flag 0 reports and starts a direct
     * share; any other flag queues MSG_LONGCLICK_ACTION, so the QR decode and menu run after the
     * current touch handling returns.
     */
    private boolean onLongClickAction(int flag) {
        if (imagePagerAdapter != null) {
            imagePagerAdapter.setEnableDismiss(true);
        }
        // 直接走分享的流程
        if (0 == flag) {
            reportShareClick("detail");
            ElementAreaReport.create().setArea("article").setAction(BossCommonParams.create()).setElement(BossCommentParams.build("share", item != null ? item.getId() : "")).send();
            shareImage();
        }
        // 长按弹出菜单
        else {
            uiHandler.sendEmptyMessage(MSG_LONGCLICK_ACTION);
        }
        return true;
    }

    protected void bindListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // currentIndex still holds the previous page when compared. Example: moving from 2 to
            // 3 reports "right", and from 3 to 2 reports "left".
            @Override
            public void onPageSelected(int pageIndex) {
                if (pageIndex > currentIndex) {
                    bossReportGesture("right");
                } else if (pageIndex < currentIndex) {
                    bossReportGesture("left");
                }
                reportShareBtnExpose();
                currentIndex = pageIndex;
                DetailPreViewFragment.this.showImageAt(currentIndex);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                hideLastImageTip();
            }

            // 页面自动滑动时暂不处理触摸
            @Override
            public void onPageScrollStateChanged(int state) {
                // While the pager settles onto a page it ignores touch; drags and idle states
                // allow touch again.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    viewPager.setCanDealWithTouch(false);
                } else {
                    viewPager.setCanDealWithTouch(true);
                }
            }
        });

        // 越界滚动时关闭页面
        viewPager.setOverScrollListener(new ViewPagerEx2.OverScrollListener() {
            // Over-scrolling past the first page closes the gallery; past the last page nothing
            // happens here, and dispatchTouchEvent shows the tip instead.
            @Override
            public void onOverScrollFirst() {
                performFinish();
            }

            @Override
            public void onOverScrollLast() {

            }
        });

        cutEventView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLongClickMenu();
            }
        });

        saveImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
                reportLongPressEvent("boss_detail_save_pic_event");
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLongClickMenu();
                reportLongPressEvent("boss_detail_actionbar_cancel_event");
            }
        });

        titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performFinish();
            }
        });

        titleBar.setOnRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportShareClick("channel");
                getShareManager().showShareList(getActivity(), 118);
                // 1 equals ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, so opening this share list
                // requests portrait.
                setRequestedOrientation(1);
            }
        });

        // 点击分享表情按钮回调
        shareToWechatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWechat();
            }
        });
    }
    
    /**
     * 设置举报按钮
     */
    private void setupReportButton() {
    	
    	// Runs from findViews; with no layout there is nothing to set up.
    	if (reportLayout == null)
			return;
    	
    	// Without report info the report row is hidden.
    	if(StringUtils.isEmpty(reportImgInfo)){
    		reportLayout.setVisibility(View.GONE);
    		return;
    	}
    	
		try {

			// getBoolean and getString throw on a missing key, so incomplete JSON falls to the
			// catch and leaves the row's visibility unchanged.
			JSONObject obj = new JSONObject(reportImgInfo);
			final boolean isMine = obj.getBoolean("isMine");
			final String commentId = obj.getString("commentId");
			final String replyId = obj.getString("replyId");
			
			// A user's own comment image never gets a report action.
			if(isMine){
				reportLayout.setVisibility(View.GONE);
				return;
			}else{
				reportLayout.setVisibility(View.VISIBLE);
			}

			TextView reportButton = (TextView) reportLayout.findViewById(R.id.image_onlongclick_report);
			reportButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideLongClickMenu();
					BossReporter.trackEvent(getActivity(), "boss_comment_list_click_report_btn");
					ReportActions.reportComment(getActivity(), commentId, replyId);
				}
			});

		} catch (Exception e) {
			
			e.printStackTrace();
		}
    }

    /** The image under the menu failed to load: its menu has nothing left to act on. */
    @Override
    public void onImageError() {
        hideLongClickMenu();
    }

    private void hideLongClickMenu(){
        // Acts only when the menu is visible, so repeated calls do nothing. INVISIBLE (not GONE)
        // keeps its layout space.
        if (longClickLayout != null && longClickLayout.getVisibility() == View.VISIBLE) {
            longClickLayout.setVisibility(View.INVISIBLE);
            if (imagePagerAdapter != null){
                imagePagerAdapter.setEnableDismiss(false);
            }
            longClickMenuOpen = false;
        }
    }
	
	/**
	 * A GIF page goes through downloadAndHandle with type 0. Other pages share the cached original
	 * if its file exists, else the cached compressed image, else a failure toast. The long-press
	 * report is sent whatever the outcome.
	 */
	private void shareToWechat() {
        hideLongClickMenu();
		if(!ShareHelper.isWeChatInstalled()){
			showToast("表情生成失败，请安装微信后再试");
			return ;
		}
		try {
			// 分享表情
			if(gifUrls != null && gifUrls.size() > currentIndex && !StringUtils.isEmpty(gifUrls.get(currentIndex))) {
				// 0: 分享到微信
				downloadAndHandle(gifUrls.get(currentIndex), 0);
			} else {
				// 使用本地已缓存的原图或压缩图
				String origUrl = origUrls.get(currentIndex);
				// Only files already on disk are used here; no network download happens for
				// non-GIF pages.
				if(isLocalReady(origUrl)) {
					String filePath = resolveLocalPath(origUrl);
					prepareWechatData(filePath, false);
				} else {
					String compressUrl = compressUrls.get(currentIndex);
					if(isLocalReady(compressUrl)) {
						String filePath = resolveLocalPath(compressUrl);
						prepareWechatData(filePath, false);
					} else {
						// Neither URL resolves to an existing local file, so nothing can be
						// shared.
						showToast("表情生成失败，请稍后再试");
					}
				}
			}
		} catch(Exception e) {
			// Exceptions on this path, such as a null list or an out-of-range index, end in the
			// same failure toast.
			e.printStackTrace();
			showToast("表情生成失败，请稍后再试");
		}
		//上报
		Properties properties = new PropertiesSafeWrapper();
		properties.put("boss_image_channel_id", chlid);
		reportLongPressEvent("boss_image_browser_action_select");
	}

	/**
	 * type 0 shares to WeChat and type 1 saves the GIF. A cached file is used only if it is
	 * detected as GIF. Otherwise it downloads directly on Wi-Fi, asks first on mobile data, and
	 * warns when there is no network.
	 */
	private void downloadAndHandle(final String url, final int type) {
		// 先取本地缓存，缓存是gif就直接使用
        String path = ImageLoader2.getInstance().with(getContext())
                .loadUrl(url)
                .getPath(100L, TimeUnit.MILLISECONDS);
        // The cache lookup waits at most 100 ms; a non-GIF cached file (for example a still frame)
        // is ignored and the network path runs.
        if (!TextUtils.isEmpty(path)
                && ImageFormatUtil.getImageFormat(path) == ImageFormat.GIF) {
            if (type == 0) {
                prepareWechatData(path, true); // gif分享到微信
            } else if (type == 1) {
                // gif保存
                String filePath = ImagePathHelper.getGifSavePath(url);
                saveImageToPath(path, filePath);
            }
        } else {
            if (NetworkState.isWifi()) {
                // wifi
                loadAndDisplayImage(url, type);
            } else if (NetStatusReceiver.isMobile()) {
                // 手机网络
                if (mobileDataDialog == null) {
                    // Confirming the dialog starts the download with the url and type captured
                    // when the dialog was built.
                    mobileDataDialog = new AlertDialog.Builder(getActivity(), R.style.Common_Dialog)
                            .setTitle(R.string.dialog_title)
                            .setMessage(R.string.download_original_gif_dialog_message_in_mobile)
                            .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    loadAndDisplayImage(url, type);
                                }
                            })
                            .setNegativeButton(R.string.dialog_cancel, null)
                            .create();
                }
                mobileDataDialog.show();
            } else {
                // The warning is posted to the UI thread, so this branch does not depend on the
                // calling thread.
                Application.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        TipsToaster.getInstance().showWarning(Application.getInstance().getResources().getString(R.string.string_http_data_nonet));
                    }
                });
            }
        }
	}

    /**
     * On a background task, decodes the file and builds a thumbnail of at most 64 * 1024 bytes. On
     * success it sends EMOJI_SHARE_GIF with path, GIF flag and bytes; any failure sends
     * EMOJI_SHARE_FAILED.
     */
    private void prepareWechatData(final String path, final boolean isGif) {
		TaskExecutor.execute(new NamedTask("DetailPreViewActivity_prepareShareToWechatData") {
			@Override
			public void run() {
				Bitmap bitmap;
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(path);
					bitmap = BitmapFactory.decodeStream(fis);
				} catch(Exception e) {
					saveHandler.sendEmptyMessage(EMOJI_SHARE_FAILED);
					e.printStackTrace();
					return;
				} finally {
					if(fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// decodeStream returns null for undecodable data without throwing, so this check
				// catches it.
				if(bitmap == null) {
					// 分享生成失败Toast提示用户
					saveHandler.sendEmptyMessage(EMOJI_SHARE_FAILED);
					return;
				}
                // The first try bounds the bitmap to 500 x 500 before compressing.
                Bitmap limitedBitmap = BitmapUtils.scaleBitmap(bitmap, 500, 500);
                if (limitedBitmap == null) {
                    // 分享生成失败Toast提示用户
                    saveHandler.sendEmptyMessage(EMOJI_SHARE_FAILED);
                    return;
                }
				byte[] data = BitmapUtils.compressToBytes(limitedBitmap, false);
				int size = 500;
				// Each pass rescales the original bitmap to a bound 50 smaller: 500, 450, ... 50.
				// Example: 80 KB at 500 retries at 450. If 50 is still over 64 KB, the next step
				// reaches 0 and fails.
				while (data.length > 64 * 1024){
					size -= 50;
					if (size <= 0){
						//分享生成失败Toast提示用户
						saveHandler.sendEmptyMessage(EMOJI_SHARE_FAILED);
						return;
					}
					limitedBitmap = BitmapUtils.scaleBitmap(bitmap, size, size);
					if (limitedBitmap == null){
						saveHandler.sendEmptyMessage(EMOJI_SHARE_FAILED);
						return;
					}
					data = BitmapUtils.compressToBytes(limitedBitmap, false);
				}

				// 走到这里，说明图片生成成功
				Message msg = saveHandler.obtainMessage();
				// A successful thumbnail always triggers EMOJI_SHARE_GIF; the handler reads isGif
				// to choose emoji or image.
				msg.what = EMOJI_SHARE_GIF;
				Bundle bundle = new Bundle();
				bundle.putBoolean("isGif", isGif);
				bundle.putString("path", path);
				msg.setData(bundle);
				msg.obj = data;
				saveHandler.sendMessage(msg);
			}
		}, 1);
	}

	/**
	 * Downloads url to a file (type 0 shares, type 1 saves) with a loading tip. The subscription
	 * ends at the fragment's DESTROY event, so no callback runs after destruction.
	 */
	private void loadAndDisplayImage(final String url, final int type) {
		// An empty URL sends EMOJI_SAVE_FAILED before the loading tip is shown.
		if (TextUtils.isEmpty(url)) {
            saveHandler.sendEmptyMessage(EMOJI_SAVE_FAILED);
            return;
        }

		showEmojiLoading();

        // DATA_SOURCE caching keeps the downloaded bytes on disk, so a later cache lookup in
        // downloadAndHandle can find this GIF.
        ImageRequest request = ImageLoader2.getInstance().with(getContext())
                .loadUrl(url)
                .cacheInMemory(true)
                .preload(false)
                .dontAnimate(false)
                .diskCacheStrategy(DiskCacheStrategy.DATA_SOURCE);
        Observable<File> responseObservable = request.getFileObservable();

        responseObservable.compose(
                this.<File>bindUntilEvent(FragmentEvent.DESTROY)
        ).subscribe(
                new RxSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleFile((File) o);
                    }

                    public void handleFile(File file) {
                        super.onNext(file);
                        Message msg = saveHandler.obtainMessage();
                        // The loading tip is hidden as soon as a file arrives, before checking
                        // that it exists.
                        msg.what = EMOJI_SAVE_GIF;
                        saveHandler.sendMessage(msg);
                        // A missing file after download counts as failure and shows a toast.
                        if (file.exists()) {
                            if (type == 0) {
                                // 分享到微信
                                prepareWechatData(file.getPath(), true);
                            } else if (type == 1) {
                                // gif保存
                                String filePath = ImagePathHelper.getGifSavePath(url);
                                saveImageToPath(file.getPath(), filePath);
                            }
                        } else {
                            saveHandler.sendEmptyMessage(EMOJI_SAVE_FAILED);
                        }
                    }

                    // A download error hides the loading tip and shows the failure toast through
                    // EMOJI_SAVE_FAILED.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        saveHandler.sendEmptyMessage(EMOJI_SAVE_FAILED);
                    }
                }
        );
	}

    /**
     * An empty or null path is treated as not existing.
     */
    private boolean fileExists(String path) {
        return !StringUtils.isEmpty(path) && new File(path).exists();
    }

	/**
	 * 判断本地图片是否已经缓存
	 */
	private boolean isLocalReady(String url) {
		// True only when the URL resolves to a non-empty local path whose file exists.
		boolean flag = false;
		if(!StringUtils.isEmpty(url)) {
			String path = resolveLocalPath(url);
            flag = fileExists(path);
		}
		return flag;
	}
	
	/**
	 * 解析本地缓存图片地址，file协议的地址直接截取出路径
	 */
	private String resolveLocalPath(String url) {
		// Empty input resolves to "", which fileExists treats as not ready.
		if(!StringUtils.isEmpty(url)) {
			// A file: URL already names a local file, so only the scheme prefix is cropped.
			if(url.startsWith(Scheme.FILE.uriPrefix)) {
				url = Scheme.FILE.crop(url);
			} else {
				// Any other URL is looked up in the image loader's disk cache with a 100 ms wait;
				// an uncached image gives a path fileExists rejects.
				url = ImageLoader2.getInstance().with(getActivity())
                        .loadUrl(url)
                        .getPath(100L, TimeUnit.MILLISECONDS);
			}
		} else {
			url = "";
		}
		return url;
	}
	
	/**
	 * Hides the icon so only the message shows while the emoji is generated.
	 */
	private void showEmojiLoading() {
		tipsIcon.setVisibility(View.GONE);
		tipsMsg.setText("表情生成中……");
		Animation fadeInAnimation = AnimationUtils.loadAnimation(Application.getInstance(), R.anim.fade_in);
		tipsRootLayout.startAnimation(fadeInAnimation);
		tipsRootLayout.setVisibility(View.VISIBLE);
	}
	
	private void hideEmojiLoading() {
		Animation fadeInAnimation = AnimationUtils.loadAnimation(Application.getInstance(), R.anim.fade_out);
		// The view is set to GONE right after the fade-out starts.
		tipsRootLayout.startAnimation(fadeInAnimation);
		tipsRootLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Links the share manager's emoji, download and QR actions to this gallery's shareToWechat,
	 * saveImage and QR check.
	 */
	private void setupShareManager() {
		getShareManager().setParams("", null, item, chlid);
		getShareManager().setShareExprClick(new ShareExprListener() {
            @Override
            public void onExprShare() {
                shareToWechat();
            }
        });
		getShareManager().setOnDownloadClick(new WritingCommentView.DownloadCallback() {
			
			@Override
			public void download() {
				saveImage();			
			}
		});
       // Runs once at creation, when currentImageView is usually still null; the save/share button
       // runs it again for the page on screen.
       setupQrCodeIdentify();
	}
	
	/**
	 * Sets the share list's QR action only when the current image decodes to an http or https URL;
	 * otherwise it clears the action so an earlier page's QR code is not offered.
	 */
	private void setupQrCodeIdentify() {
		if (currentImageView != null && currentImageView.getImageBitmap() != null) {
			final String qrCode = QrCodeUtils.decodeQrCode(currentImageView.getImageBitmap());
            if (!StringUtils.isEmpty(qrCode) 
                    && (qrCode.startsWith("http://") || qrCode.startsWith("https://"))) {
                    getShareManager().setOnIdentifyQrCode(new ShareQrCodeListener() {
                        @Override
                        public void onQrCodeShare() {
                            openWebBrowse(qrCode);
                        }
                    });
            } else {
            	getShareManager().setOnIdentifyQrCode(null);
            }
		} else {
			getShareManager().setOnIdentifyQrCode(null);
		}
	}

    /**
     * Keeps the description text and the share URLs on the same page index.
     */
    private void showImageAt(int index) {
        updateDescription(index);
        setShareUrls(index);
    }

	/**
	 * Copies src to filePath on a background task, creating the target first if needed, then adds
	 * it to the media store. Any failure shows "下载失败".
	 */
	private void saveImageToPath(final String src, final String filePath) {
		final File destFile = new File(filePath);
		TaskExecutor.execute(new NamedTask("DetailPreViewActivity_image_onlongclick_save_image") {
			@Override
			public void run() {
				// After onDestroy clears gifUrls, a pending save fails with a toast instead of
				// copying.
				if (gifUrls == null) {
					showDownloadFailed();
					return;
				}
				File srcFile = new File(src);
				if (srcFile.exists()) {
					try {
						if (!destFile.exists()) {
							FileUtils.createFile(destFile.getPath());
						}
						FileUtils.copyFile(srcFile, destFile);
						// The scan makes the copied file visible in the gallery and shows the
						// success toast.
						scanMediaFile(destFile.getAbsolutePath());
					} catch (Exception e) {
						showDownloadFailed();
					}
				}else{
					showDownloadFailed();
				}
			}
		}, 1);
	}
	
	/**
	 * Asks for storage permission first; once granted, the listener calls saveImage again. Pads
	 * return without saving or reporting. GIF pages copy the GIF file through downloadAndHandle
	 * type 1; other pages save the displayed bitmap.
	 */
	private void saveImage() {
		/** 先检查权限 */
		PermissionListener permissionListener = new PermissionListener() {
			@Override
			public void onPermissionGrant(Context context, int type) {
				saveImage();
			}
		};
		if (!InitErrorReporter.checkPermission(getActivity(), PermissionType.STORAGE, permissionListener)) {
			return;
		}
		// Returns before the save-path logic and the report.
		if(DisplayUtils.isPad()) {
		    return;
		}
		String filePath = null;
		boolean isGif =  false;

		// The save path comes from the GIF URL, else the compressed URL, else the image URL; the
		// report below sends this path for both kinds.
		if (gifUrls != null && gifUrls.size() > currentIndex && !StringUtils.isEmpty(gifUrls.get(currentIndex))) {
			filePath = ImagePathHelper.getGifSavePath(gifUrls.get(currentIndex));
			isGif = true;
		} else {
			if (compressUrls != null && compressUrls.size() > 0) {
				filePath = ImagePathHelper.getImageSavePath(compressUrls.get(currentIndex));
			} else {
				filePath = ImagePathHelper.getImageSavePath(imageUrls.get(currentIndex));
			}
		}
		if(isGif) {
			// 1: 保存gif
			downloadAndHandle(gifUrls.get(currentIndex), 1);
		} else {
			// The displayed bitmap is saved as shown; the placeholder bitmap means the image has
			// not loaded, so nothing is written.
			final Bitmap bm = viewPager.getCurrentBitmap();
			if (bm != null && !bm.equals(BitmapLoader.getPlaceholderBitmap())) {
				final String savePath = filePath;
				TaskExecutor.execute(new NamedTask("image_onlongclick_save_image") {
					@Override
					public void run() {
						// Written at quality 85 on a background task; failure shows the
						// download-failed toast.
						if (BitmapUtils.saveBitmap(bm, savePath, 85)) {
							scanMediaFile(savePath);

						} else {
							showDownloadFailed();
						}
					}
				}, 1);
			}
		}
		Properties properties = new PropertiesSafeWrapper();
		properties.put("item_id", item != null ? item.getId() : "");
		properties.put("child", StringUtils.nullToEmpty(chlid));
		properties.put("save_path", filePath);
		BossReporter.trackEventWithProps(getActivity(), "boss_actionbar_save_image", properties);

		// The menu closes whether the save started, was skipped or is still running.
		hideLongClickMenu();
	}

    /**
     * 更新图片描述信息
     */
    private void updateDescription(int index) {
        // Page numbers shown are 1-based: index 0 of 5 images is passed as 1 and 5. A missing
        // description becomes "".
        if (imageUrls != null && index < imageUrls.size()) {
            String desc = descList != null && index >= 0 && index < descList.size() ? descList.get(index) : "";
            imageDescView.setText(index + 1, pageCount, desc);
        }
    }

    /**
     * Returns "" for a null, empty or short list and for a negative index, so callers never need
     * range checks.
     */
    private String getSafeString(List<String> list, int index){
        return list != null && list.size() > 0 && index >= 0 && index < list.size() ? list.get(index) : "";
    }

    /**
     * Fills the six-slot image list for Weibo/QZone sharing with the current page's URLs first and
     * the article thumbnails after. The WeChat/QQ URLs come from the item alone, not from the
     * page.
     */
    private void setShareUrls(int index) {
        final String[] shareImageUrls = new String[6];
        // Built from the article item; passing null as the second argument leaves page data out of
        // it.
        final String[] wxOrQQShareUrls = ShareImageUtil.getShareUrls(item, null);
        final String imageUrl = getSafeString(imageUrls, index);
        final String compressUrl = getSafeString(compressUrls, index);
        final String origImageUrl = getSafeString(origUrls, index);
        final boolean isGif = !TextUtils.isEmpty(getSafeString(gifUrls, index));
        // The comparison is true exactly when the page has a GIF URL. GIF order is original,
        // compressed, image, then three thumbnails; the other order is compressed, image, a
        // thumbnail, an empty slot, then two thumbnails.
        if ("0".equals(isGif ? "0" : "")) { //gif
            shareImageUrls[0] = origImageUrl;
            shareImageUrls[1] = compressUrl;
            shareImageUrls[2] = imageUrl;
            shareImageUrls[3] = item != null && item.getThumbnails_qqnews().length > 0 ? item.getThumbnails_qqnews()[0] : "";
            shareImageUrls[4] = item != null && item.getThumbnails().length > 0 ? item.getThumbnails()[0] : "";
            shareImageUrls[5] = item != null && item.getThumbnails_qqnews_photo().length > 0 ? item.getThumbnails_qqnews_photo()[0] : "";
        } else {//非gif
            shareImageUrls[0] = compressUrl;
            shareImageUrls[1] = imageUrl;
            shareImageUrls[2] = item != null && item.getThumbnails_qqnews().length > 0 ? item.getThumbnails_qqnews()[0] : "";
            shareImageUrls[3] = null;
            shareImageUrls[4] = item != null && item.getThumbnails().length > 0 ? item.getThumbnails()[0] : "";
            shareImageUrls[5] = item != null && item.getThumbnails_qqnews_photo().length > 0 ? item.getThumbnails_qqnews_photo()[0] : "";
        }
        getShareManager().setImageWeiXinQQUrls(wxOrQQShareUrls);
        getShareManager().setImageWeiBoQZoneUrls(shareImageUrls);
    }

    /**
     * 扫描添加到相册媒体数据库
     */
    private void scanMediaFile(String filePath) {
        
        // Skipped when the hosting activity is gone, so no toast shows in that case.
        if(!isHostAlive()){
            return;
        }

        // The completion callback runs off the main thread, so the toast is posted to the UI
        // thread.
        MediaScannerConnection.scanFile(Application.getInstance(), new String[] {
            filePath
        }, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Application.getInstance().runOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        TipsToaster.getInstance().showDefault("保存成功");
                    }
                });
            }
        });
    }

    @Override
    protected void onSlideBack() {
        // Marks a slide-back exit so performFinish reports the "left_quit" gesture.
        slideQuit = true;
        super.onSlideBack();
    }

    /**
     * Safe to call from background tasks because the toast is posted to the UI thread.
     */
    protected void showDownloadFailed() {
        Application.getInstance().runOnUIThread(new Runnable() {

            @Override
            public void run() {
                TipsToaster.getInstance().showPlain("下载失败");
            }
        });
    }

	protected void showToast(final String msg) {
		Application.getInstance().runOnUIThread(new Runnable() {
			@Override
			public void run() {
				TipsToaster.getInstance().showPlain(msg);
			}
		});
		// Each toast through this method also closes the long-press menu.
		hideLongClickMenu();
	}

    @Override
    public boolean performFinish(boolean setResult, boolean backKeyClick, int animResId) {
        // A result is set only when the page changed. Example: opened at 2 and closed at 4, the
        // caller gets 4 under "watich_image_index_back".
        if (initialIndex != currentIndex) {
            Intent intent = new Intent();
            intent.putExtra("watich_image_index_back", currentIndex);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
        if (slideQuit) {
            bossReportGesture("left_quit");
        }
        return super.performFinish(setResult, backKeyClick, animResId);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press only closes an open menu; the next one finishes.
            if (longClickLayout.getVisibility() == View.VISIBLE) {
                hideLongClickMenu();
                return true;
            }
            performFinish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key is consumed and does nothing.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public int getNavBarColor() {
        return Color.BLACK;
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    @Override
    public boolean isNavBarLightMode() {
        return false;
    }

    /**
     * Builds one Bundle per image and hands them to the adapter, then moves to currentIndex. An
     * optional list is copied only when it has at least pageCount entries. Example: 5 images and 4
     * compressed URLs means no page gets compressUrl.
     */
    private void setupImagePager() {
        pageCount = imageUrls == null ? 0 : imageUrls.size();
        // The description text is set here too, because it is created from the rebuilt count
        // before the pager moves.
        pageBundles = new ArrayList<Bundle>(pageCount);
        String desc = descList != null && currentIndex >= 0 && currentIndex < descList.size() ? descList.get(currentIndex) : "";
        imageDescView.setText(currentIndex + 1, pageCount, desc);
        for (int i = 0; i < pageCount; i++) {
            Bundle pageBundle = new Bundle();
            pageBundle.putString("image", imageUrls.get(i));
            if (compressUrls != null && pageCount <= compressUrls.size()) {
                pageBundle.putString("compressUrl", compressUrls.get(i));
            }
            if (origUrls != null && pageCount <= origUrls.size()) {
                pageBundle.putString("origUrl", origUrls.get(i));
            }
            if (gifUrls != null && pageCount <= gifUrls.size()) {
                pageBundle.putString("gifUrl", gifUrls.get(i));
            }
            pageBundles.add(pageBundle);
        }
        imagePagerAdapter.setTag("tag_img_preview");
        imagePagerAdapter.setData(pageBundles);
        if (viewPager != null) {
            // The pager receives the last index, size - 1, which is -1 when there are no images.
            viewPager.setpagerCount(pageBundles.size() - 1);
            viewPager.setCurrentItem(currentIndex);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape disables slide-back and closes the long-press menu; portrait asks to re-enable
        // it, and disableSlide still forces it off if the configuration is landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            disableSlide(true);
            landscapePending = false;
            wasLandscape = true;
            hideLongClickMenu();
        } else {
            disableSlide(false);
        }
        if(landscapePending) {
            landscapePending = false;
        }
        imageDescView.setOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Opens the URL in the in-app browser route and closes the menu.
     */
    private void openWebBrowse(String url) {
    	Bundle bundle = new Bundle();
    	bundle.putString("com.tencent.reading.url", url);
        Router.buildRequestFromString(getContext(), "/detail/web/browse").withParams(bundle).go();
        hideLongClickMenu();
    }
    
    protected TouchImageView getCurrentImageView() {
        return currentImageView;
    }

    @Override
    public void disableSlide(boolean isDisable) {
        // Skipped when the host is gone, since resources are read below.
        if(!isHostAlive()){
            return;
        }
        Configuration conf = null;
        Resources res = getResources();
        if (res != null) {
            conf = res.getConfiguration();
        }

        // Parsed as (landscape) || isDisable, so landscape always disables slide-back whatever the
        // argument.
        if (conf != null && conf.orientation == Configuration.ORIENTATION_LANDSCAPE || isDisable) {
            super.disableSlide(true);
        } else {
            super.disableSlide(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {//分发处理
        // 最后一张图时，左滑显示提示
        if (currentIndex == pageCount - 1) {
            // On the last page a left swipe longer than 50 raw pixels shows the "last image" tip.
            // Example: down at 600 and up at 520 moves 80, so the tip shows; any shorter release
            // hides it.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downRawX = (int) ev.getRawX();
            }
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                // 判断左移距离
                if (downRawX - (int) ev.getRawX() > 50) {
                    if (lastImageTip == null) {
                        lastImageTip = (TextView) findView(R.id.last_image_tip);
                    }
                    if (lastImageTip != null && lastImageTip.getVisibility() != View.VISIBLE) {
                        lastImageTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    hideLastImageTip();
                }
            }
        }

        // While the menu is open, touches take the normal path so its buttons and cut view get
        // them.
        if (longClickLayout != null
                && longClickLayout.getVisibility() == View.VISIBLE) {
            // 长按菜单正在显示的话，直接交给父类处理
            return super.dispatchTouchEvent(ev);
        }
        if (viewPager == null || imageDescView == null) {
            return super.dispatchTouchEvent(ev);
        }

        float x = ev.getRawX();
        float y = ev.getRawY();
        // 是否在图片描述区域上touch
        boolean inDescTouch = getViewRect(imageDescView).contains(x, y);
        // Screen coordinates from getRawX/getRawY are compared with the screen rectangle from
        // getViewRect, so the hit test ignores view offsets.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
            downEvent = MotionEvent.obtain(ev);
            if (inDescTouch) {
                touchStartedInDesc = true;
                horizontalDrag = false;
                verticalDrag = false;
                // Consuming DOWN inside the description keeps it from the pager until a direction
                // is chosen; the copy in downEvent is replayed later.
                return true;
            } else {
                touchStartedInDesc = false;
                horizontalDrag = false;
                verticalDrag = false;
            }
        }

        // Once a direction is chosen, every later MOVE and the UP go straight to that target.
        if (touchStartedInDesc) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (horizontalDrag) {
                        // 交给viewPager处理
                        this.viewPager.dispatchTouchEvent(ev);
                        return true;
                    }
                    if (verticalDrag) {
                        // 交给描述视图处理
                        this.imageDescView.dispatchTouchEvent(ev);
                        return true;
                    }
                    // Vertical movement is checked first, so a diagonal move past both thresholds
                    // is treated as vertical. Below both thresholds the event is simply consumed.
                    if (!(Math.abs(y - downY) > touchSlop)) {
                        // 两个方向都未超过最小滑动距离
                        if (!(Math.abs(x - downX) > pagingTouchSlop)) {
                            return true;
                        }
                        // The pager receives the stored DOWN and then this MOVE so it sees a
                        // complete gesture.
                        horizontalDrag = true;
                        verticalDrag = false;
                        // 把按下事件和当前事件一起传给viewPager
                        if (viewPager.dispatchTouchEvent(downEvent) && viewPager.dispatchTouchEvent(ev)) {
                            return true;
                        }
                    } else {
                        verticalDrag = true;
                        horizontalDrag = false;
                        // Manual dispatch lets the description view take the replayed events; it
                        // is turned off again on UP.
                        this.imageDescView.setNeedDispatchManual(true);
                        if (imageDescView.dispatchTouchEvent(downEvent) && imageDescView.dispatchTouchEvent(ev)) {
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Ends the chosen drag in its target; an undecided gesture falls through to
                    // normal dispatch.
                    if (horizontalDrag) {
                        this.viewPager.dispatchTouchEvent(ev);
                        return true;
                    }
                    if (verticalDrag) {
                        this.imageDescView.dispatchTouchEvent(ev);
                        this.imageDescView.setNeedDispatchManual(false);
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);//分发到父类处理
    }

    /**
     * 获取View在屏幕上的区域
     */
    private RectF getViewRect(View view) {
        // Screen-relative bounds, matching the raw event coordinates used in dispatchTouchEvent.
        int[] mRLoc = new int[2];
        view.getLocationOnScreen(mRLoc);
        RectF rect = new RectF(mRLoc[0], mRLoc[1],
                mRLoc[0] + view.getWidth(), mRLoc[1] + view.getHeight());
        return rect;
    }

    protected void hideLastImageTip() {
        if (lastImageTip != null) {
            lastImageTip.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the direction or exit gesture named by the caller, such as "left", "right" or
     * "left_quit".
     */
    public void bossReportGesture(String gesture) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("gesture",gesture);
        BossReporter.trackEventWithProps(getContext(), "boss_detail_pic_gesture_event", properties);
    }

    /**
     * Sends the given event code with the article id; callers pass "" when item is null.
     */
    private void reportBossEvent(String bossEventCode, String itemId){
        Properties properties = new PropertiesSafeWrapper();
        properties.put("article_id",itemId);
        BossReporter.trackEventWithProps(getContext(), bossEventCode, properties);
    }

    /**
     * "from" tells apart the title-bar share ("channel") and the direct image share ("detail").
     */
    private void reportShareClick(String from){
        Properties properties = new PropertiesSafeWrapper();
        properties.put("from", from);
        properties.put("channel", chlid);
        properties.put("article_id", item != null ? item.getId() : "");
        BossReporter.trackEventWithProps(getContext(), "boss_detail_share_click_event", properties);
    }

    /**
     * Every long-press menu action is reported with from set to "longPress".
     */
    private void reportLongPressEvent(final String eventCode) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("from", "longPress");
        BossReporter.trackEventWithProps(getContext(), eventCode, properties);
    }

    /**
     * 分享按钮曝光上报，子类实现
     */
    protected void reportShareBtnExpose() {
    }

    @Override
    protected void clearMiddlePageIfNeeded() {

    }

    /**
     * Set on the share manager so choosing the emoji entry in the share list runs shareToWechat.
     */
    public interface ShareExprListener {
        void onExprShare();
    }

    /**
     * Set or cleared by setupQrCodeIdentify; it is present only while the current image holds an
     * http or https QR code.
     */
    public interface ShareQrCodeListener {
        void onQrCodeShare();
    }
}
