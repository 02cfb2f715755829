/*
 * Shows a bottom-anchored dialog for writing a comment, or a reply to a comment, with an optional
 * image, location and emotion panel, and hands the finished text to a send manager. The static
 * entry points record whether the caller is a video detail activity, then add the fragment.
 * onActivityCreated parses the arguments into fields, binds the views from the dialog layout and
 * attaches listeners. Text changes, decoded images and results from other activities all end in
 * updateSendButtonState. Dismissing saves or clears a draft keyed by publish type, item id and
 * reply id, and the next open reloads it. Sending while logged out opens a login screen and keeps
 * a static subscription that submits once a login event arrives.
 */
package com.tencent.reading.publish.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.comment.publish.CommentManager;
import com.tencent.reading.module.comment.answer.AnswerCommentManager;
import com.tencent.reading.comment.view.PublishEditText;
import com.tencent.reading.comment.view.PublishRootLayout;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.guide.dialog.msg.MsgFloatHelper;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.kkvideo.detail.KkVideoDetailBaseActivity;
import com.tencent.reading.kkvideo.report.KkVideoManager;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.login.activity.LoginFloatDialogActivity;
import com.tencent.reading.map.UserLocationManager;
import com.tencent.reading.map.LocationMapActivity;
import com.tencent.reading.mediaselector.MediaSelector;
import com.tencent.reading.mediaselector.event.MediaConfirmEvent;
import com.tencent.reading.mediaselector.model.LocalMedia;
import com.tencent.reading.mediaselector.preview.MediaPreviewer;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Draft;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.LocationItem;
import com.tencent.reading.model.pojo.PublishHelperObject;
import com.tencent.reading.pubweibo.emotion.EmotionPanelViewInDialog;
import com.tencent.reading.pubweibo.event.MediaDeleteEvent;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.rose.RoseLiveDetailActivity;
import com.tencent.reading.rss.util.ItemActionReporter;
import com.tencent.reading.shareprefrence.ForbiddenCommentPrefs;
import com.tencent.reading.shareprefrence.ImagePathPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.ui.ChatPreviewActivity;
import com.tencent.reading.ui.view.CustomCommonDialog;
import com.tencent.reading.utils.BitmapUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.ViewUtils;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.basecomponent.base.BaseDialogFragment;
import com.tencent.thinker.bootloader.init.permission.InitErrorReporter;
import com.tencent.thinker.bootloader.init.permission.PermissionCallbacks;
import com.tencent.thinker.bootloader.init.permission.PermissionType;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.event.RxEventBus;
import com.tencent.thinker.framework.core.video.helper.VideoItemHelper;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 评论输入面板
 */
public class PublishDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance. showPublishDialog sets it before the fragment is
     * created, and parseArguments reads it to choose the media id.
     */
    public static boolean isKkVideoDetail = false;
    View slideshowMask;
    Bitmap selectedImage;
    PublishRootLayout rootLayout;
    RelativeLayout writingCommentLayout;
    View chooseContainer;
    View cameraItem;
    View picItem;
    View cancelItem;
    TextView picTextView;
    TextView cameraTextView;
    TextView pkStateView;
    /**
     * True only while an image preview is shown. It is set by the decode message and cleared by
     * removeAttachedImage, and the send checks and draft saving read it.
     */
    boolean hasAttachedImage = false;
    /**
     * Path of the chosen or draft image. removeAttachedImage leaves it as it is, so only
     * hasAttachedImage says whether it is currently attached.
     */
    String photoPath;
    String draftPhotoPath;
    View dividerView;
    private View attachedImageContainer;
    private ImageView attachedImagePreview;
    private View galleryItem;
    private IconFont emotionToggleView;
    private View locationContainer;
    private IconFont locationIcon;
    private TextView locationAddressView;
    private View locationClearView;
    private ThemeManager displayHelper;
    private EmotionPanelViewInDialog emotionPanel;
    /**
     * 下滑关闭手势
     */
    private GestureDetector gestureDetector;
    String sourceSuffix;
    boolean shouldForward = false;
    String extraText = "";
    Comment replyComment = null;
    /**
     * 图片地址
     */
    String imagePath = "";
    /**
     * 视频Id
     */
    String videoId = "";
    /**
     * 专题Id
     */
    String specialId = "";
    /**
     * 图文直播 liveId
     */
    String graphicLiveId = "";
    String graphicLiveChannelId = "";
    /**
     * 频道
     */
    String channel = "";
    /**
     * 评论id
     */
    String commentId = "";
    Item item = null;
    String extraTitle = "";
    String extraInfo = "";
    String replyPrefixText = "";
    String shareText = "";
    String content = "";
    String sourceType = "qqcomment";
    String sourceTag = "";
    String replyId;
    String replyNickname = "";
    String requestId = "";
    String itemId;
    /**
     * The item URL length minus 12. It is added to the 30-character budget when a reply prefix is
     * cut down in parseArguments.
     */
    int truncateLength = 0;
    PublishEditText inputEditText = null;
    protected PublishHelperObject publishObject;
    /**
     * 回答详情页，回复传参辅助
     */
    private String answerDetailId;
    // 禁言状态
    boolean forbidState = false;
    // 透传参数
    private String cattr = "";
    // 是否是直播评论
    private boolean isLiveDetail = false;
    // 是否是rose详情页评论
    private boolean isRoseDetail = false;

    protected boolean isCommentNumPlus = false;
    public DialogStateListener dialogListener;
    private String opinionId;
    private boolean isSending;
    /**
     * 禁止连续操作标识
     */
    private boolean isInteractionAllowed = true;
    /**
     * 定位信息
     */
    private LocationItem location = new LocationItem();
    /**
     * Built at field init, so it is tied to the looper of the thread that constructs the fragment.
     * Worker-thread image decoding posts here so that the view work runs on that looper.
     */
    private Handler messageHandler = new DialogHandler(this);
    /**
     * 等待登录结果的订阅，同一时间只保留一个
     */
    private static Subscription sLoginSubscription;

    /**
     * 输入面板
     */
    Button sendButton = null;
    LinearLayout inputBox = null;
    /**
     * Added in setListeners and removed in onDismiss, so dismissed dialogs stop refreshing the
     * send button.
     */
    private TextWatcher textWatcher = new InputWatcher(this);
    private boolean isResumed;
    /**
     * When a media confirmation arrives while the fragment is paused, the overwrite prompt is
     * deferred. This flag and pendingDraftPath hold it until onResume, and only the latest path is
     * kept.
     */
    private boolean hasPendingDraft;
    private String pendingDraftPath;
    // 草稿文本
    String draftText;
    // 是否来自视频详情页
    private boolean isFromVideoDetailPage = false;
    private String videoDetailAlgo = "";
    /**
     * -1 means no PK side. 1 and 2 choose the side label in updateTopicPkState and are also sent
     * as vote_result in submitComment.
     */
    private int topicPkState = -1;

    /**
     * 弱引用持有面板，输入变化时刷新发送按钮
     */
    private static class InputWatcher implements TextWatcher {

        /**
         * A weak reference, so the EditText's listener list never keeps a dismissed fragment
         * alive.
         */
        private WeakReference<PublishDialogFragment> dialogRef;

        public InputWatcher(PublishDialogFragment dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The watcher does nothing once the fragment has been collected.
            PublishDialogFragment dialog = dialogRef.get();
            if (dialog != null) {
                dialog.onContentChanged();
            }
        }
    }

    /**
     * Static with a weak reference, so delayed messages such as the 500 ms cooldown do not keep
     * the fragment reachable.
     */
    private static class DialogHandler extends Handler {

        private WeakReference<PublishDialogFragment> dialogRef;

        public DialogHandler(PublishDialogFragment dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A message that arrives after the fragment is collected is dropped.
            if (dialogRef == null || dialogRef.get() == null || msg == null) {
                return;
            }

            PublishDialogFragment dialog = dialogRef.get();
            switch (msg.what) {
                case 70599681:// 图片解码完成，显示预览
                    // selectedImage is written by the worker in loadSelectedImage just before this
                    // message is sent. The null check covers a later decode that replaced it with
                    // null.
                    if (dialog.selectedImage != null) {
                        dialog.attachedImagePreview.setImageBitmap(dialog.selectedImage);

                        dialog.attachedImageContainer.setVisibility(View.VISIBLE);
                        dialog.hasAttachedImage = true;
                        dialog.updateSendButtonState();
                    }
                    break;
                case 513:// 防频繁点击的冷却结束
                    dialog.isInteractionAllowed = true;
                    break;
            }
        }
    }

    /**
     * 创建实例
     */
    public static PublishDialogFragment newInstance(Bundle data, DialogStateListener listener) {
        // Arguments and listener are attached before show, so parseArguments can read them in
        // onActivityCreated.
        PublishDialogFragment dialog = new PublishDialogFragment();
        dialog.setDialogListener(listener);
        dialog.setArguments(data);
        return dialog;
    }

    public static void openPublishDialog(Context context, Bundle data) {
        showPublishDialog(context, data, null);
    }

    /**
     * 显示评论输入框
     */
    public static void showPublishDialog(Context context, Bundle data, DialogStateListener listener) {

        // This must run before the new instance is created, because parseArguments reads the
        // static flag to pick the item's media id.
        if (context instanceof KkVideoDetailBaseActivity) {
            isKkVideoDetail = true;
        } else {
            isKkVideoDetail = false;
        }

        // Fragments need an Activity's FragmentManager, so any other Context is logged and
        // ignored. Debug builds also show a toast.
        if (!(context instanceof Activity)) {
            if (DisplayUtils.isDebug()) {
                TipsToaster.getInstance().showText("未能成功打开评论输入框 - context不是Activity的子类");
            }
            LogUploader.error("PublishDialogFragment", "未能成功打开评论输入框 - context不是Activity的子类 :" + context.toString());
            return;
        }
        // A finishing activity gets no dialog, which avoids adding a fragment to an activity that
        // is going away.
        if (!((Activity) context).isFinishing()) {
            FragmentManager fm = ((Activity) context).getFragmentManager();
            PublishDialogFragment dialog = PublishDialogFragment.newInstance(data, listener);

            dialog.show(fm, "PublishDialogFragment");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window spans the full width, wraps its content height and sits at the bottom, with
        // its own enter and exit animation.
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_FullWidth_NoTitleBar_Dialog);
        dialog.setContentView(R.layout.fragment_publish_new);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.PublishDialogAnim);

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        displayHelper = ThemeManager.getInstance();
        // The order matters. parseArguments fills item, replyComment and topicPkState, which
        // initViews reads. setListeners needs the views that initViews looked up.
        parseArguments();
        initViews(getDialog());
        setListeners();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Listeners hear about the show before the transaction is committed, whether this call
        // adds the fragment or only re-shows it.
        notifyShow();
        FragmentTransaction transaction = manager.beginTransaction();
        // An already added fragment is only shown again, because adding the same fragment twice
        // would make the transaction throw.
        if (isAdded()) {
            transaction.show(this);
        } else {
            transaction.add(this, tag);
        }
        // commitAllowingStateLoss does not throw when the activity state is already saved. The
        // cost is that this transaction may be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();

    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        notifyShow();
        if (isAdded()) {
            transaction.show(this);
        } else {
            transaction.add(this, tag);
        }
        return transaction.commitAllowingStateLoss();
    }

    public void notifyShow() {
        if (dialogListener != null) {
            dialogListener.onShown();
        }
    }

    public void notifyDismiss() {
        if (dialogListener != null) {
            dialogListener.onDismissed();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // saveDraft reads inputEditText, so it runs before the watcher is detached and before the
        // base class finishes the dismissal.
        notifyDismiss();
        saveDraft();
        if (textWatcher != null) {
            inputEditText.removeTextChangedListener(textWatcher);
        }
        super.onDismiss(dialog);
    }

    /**
     * 初始化输入框的控件栏
     */
    private void initViews(final Dialog dialog) {

        // 核心输入框部分
        chooseContainer = dialog.findViewById(R.id.slideshow_choose);
        slideshowMask = dialog.findViewById(R.id.slideshow_mask);
        cameraItem = dialog.findViewById(R.id.slideshow_choose_camera);
        picItem = dialog.findViewById(R.id.slideshow_choose_pic);
        cancelItem = dialog.findViewById(R.id.slideshow_choose_cancel);
        dividerView = dialog.findViewById(R.id.slideshow_choose_divider);
        cameraTextView = (TextView) dialog.findViewById(R.id.slideshow_choose_camera_tv);
        picTextView = (TextView) dialog.findViewById(R.id.slideshow_choose_pic_tv);
        chooseContainer.setBackgroundResource(R.drawable.menu_bg);
        slideshowMask.setBackgroundResource(R.color.mask_page_color);
        dividerView.setBackgroundResource(R.color.rose_slideshow_choosepic_divider);
        cameraTextView.setTextColor(getResources().getColor(R.color.rose_slideshow_choosepic_item_textcolor));
        picTextView.setTextColor(getResources().getColor(R.color.rose_slideshow_choosepic_item_textcolor));
        cameraItem.setBackgroundResource(R.drawable.slideshow_choosepic_item_bg_selector);
        picItem.setBackgroundResource(R.drawable.slideshow_choosepic_item_bg_selector);
        cancelItem.setBackgroundResource(R.drawable.menu_bottom_bg_selector);
        pkStateView = dialog.findViewById(R.id.pk_state);
        // 配置输入相关
        rootLayout = dialog.findViewById(R.id.root_view);
        writingCommentLayout = dialog.findViewById(R.id.writing_comment);
        sendButton = dialog.findViewById(R.id.btn_send);
        inputBox = dialog.findViewById(R.id.input_box);
        attachedImageContainer = dialog.findViewById(R.id.attached_image_container);
        attachedImagePreview = dialog.findViewById(R.id.attached_image_preview);
        inputEditText = dialog.findViewById(R.id.input);
        // 定位相关
        locationContainer = dialog.findViewById(R.id.location_container);
        locationIcon = dialog.findViewById(R.id.location_address_icon);
        locationAddressView = dialog.findViewById(R.id.location_address);
        locationClearView = dialog.findViewById(R.id.location_clear);
        // 表情与图册控件
        emotionToggleView = dialog.findViewById(R.id.emotion_toggle_view);
        galleryItem = dialog.findViewById(R.id.input_gallery);

        // On the plus build, emotions, gallery and location are all hidden. The emotion toggle
        // then stays GONE, so initEmotionPanel is skipped further down.
        if (DeviceIdentity.isPlus()) {
            emotionToggleView.setVisibility(View.GONE);
            galleryItem.setVisibility(View.GONE);
            // plus 版本隐藏表情、图册和定位
            locationContainer.setVisibility(View.GONE);
        } else {
            // 如果在rose的直播详情页面的话，关闭展示的位置组件
            if (getActivity() instanceof RoseLiveDetailActivity) {
                locationContainer.setVisibility(View.GONE);
            }
        }
        // 是否开启图册功能
        if (getPublishType() != 2) {
            if (item != null && !item.enableCommentPic()) {
                hideGallery();
            }
        } else {
            // 回复评论时不支持图片
            hideGallery();
        }

        RemoteConfigV2 remoteCfg = RemoteConfigHelper.getInstance().getRemoteConfig();
        // 服务端配置中禁用图片的话，这里也去掉图片
        if (remoteCfg != null && remoteCfg.getEnableUpPic() == 0) {
            hideGallery();
        }

        // 配置输入框
        if (inputEditText != null) {
            // loadDraft sets the text, and the watcher is only attached later in setListeners. So
            // restoring a draft does not trigger onContentChanged, and the send button is set by
            // disableSend and then updateSourceType below.
            updateHint();
            loadDraft();
            int padding = getResources().getDimensionPixelSize(R.dimen.publish_dialog_input_padding);
            inputEditText.setPadding(padding, 0, padding, 0);
        }
        // 配置编辑
        disableSend();
        updateLocationView();
        // updateSourceType ends with onContentChanged, so this call also recomputes the send
        // button from the restored draft. That overrides the disableSend just above.
        updateSourceType();
        // 初始化评论框窗体
        writingCommentLayout.setVisibility(View.VISIBLE);
        chooseContainer.setVisibility(View.GONE);
        // 软键盘保持可见，并调整布局大小
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 表情面板仅在 KitKat 及以上加载
        if (emotionToggleView.getVisibility() == View.VISIBLE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initEmotionPanel((Bundle) null);
        } else {
            emotionToggleView.setVisibility(View.GONE);
        }
        updateTopicPkState();

    }

    /**
     * Shows a "red side" or "blue side" label for topicPkState 1 or 2, with a rounded background
     * whose ARGB fill differs by side. Any other value, including the default -1, hides the label.
     */
    private void updateTopicPkState() {
        //显示PK状态
        if (topicPkState == 1) {
            pkStateView.setVisibility(View.VISIBLE);
            String content = "#红方";
            pkStateView.setText(content);
            GradientDrawable gradientDrawable = new GradientDrawable();
            int background = -61171;
            gradientDrawable.setColor(background);
            gradientDrawable.setCornerRadius(DisplayUtils.dp2px(2));
            gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
            // setBackgroundDrawable is used with a fresh GradientDrawable each time, so the two
            // sides never share drawable state.
            pkStateView.setBackgroundDrawable(gradientDrawable);
        } else if (topicPkState == 2) {
            pkStateView.setVisibility(View.VISIBLE);
            String content = "#蓝方";
            pkStateView.setText(content);
            GradientDrawable gradientDrawable = new GradientDrawable();
            int background = -14399283;
            gradientDrawable.setColor(background);
            gradientDrawable.setCornerRadius(DisplayUtils.dp2px(2));
            gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
            pkStateView.setBackgroundDrawable(gradientDrawable);
        } else {
            pkStateView.setVisibility(View.GONE);
        }
    }

    protected void updateHint() {
        // Priority runs from first to last: reply target nickname, topic-PK article (type "604")
        // with its title, Rose live page with no hint, then the default hint.
        if (replyNickname.length() > 0) {
            String hint = String.format(getString(R.string.reply_comment_tip_format), replyNickname);
            inputEditText.setHint(hint);
        } else if (item != null && "604".equals(item.getArticletype())) {
            String hint = ("参与话题PK：" + item.getTitle());
            inputEditText.setHint(hint);
        } else if (getActivity() instanceof RoseLiveDetailActivity) {
            // Rose 直播详情页不展示提示
            inputEditText.setHint("");
        } else {
            inputEditText.setHint(" 优质评论将会在前排展示哦~");
        }
    }

    private void hideGallery() {
        galleryItem.setVisibility(View.GONE);
    }

    private void setListeners() {

        cameraItem.setOnClickListener(this);
        picItem.setOnClickListener(this);
        cancelItem.setOnClickListener(this);
        locationContainer.setOnClickListener(this);
        locationClearView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        attachedImagePreview.setOnClickListener(this);
        attachedImageContainer.setOnClickListener(this);
        galleryItem.setOnClickListener(this);

        // The watcher is attached here and detached in onDismiss.
        inputEditText.addTextChangedListener(textWatcher);
        inputEditText.setOnBackPreImeListener(new PublishEditText.OnBackPreImeListener() {

            @Override
            public boolean onBackPreIme() {
                // Back pressed while the keyboard is up closes the emotion panel and the dialog
                // together. Returning true consumes the key, so the IME does not handle it
                // separately.
                if (emotionPanel != null) {
                    emotionPanel.hidePanel();
                }
                // isRemoving guards against dismissing a fragment that is already being removed.
                if (!isRemoving()) {
                    dismissAllowingStateLoss();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float distanceY = (e2.getY() - e1.getY());
                // The fling must be within 60° of vertical. The horizontal/vertical ratio must not
                // exceed 1/tan(30°) ≈ 1.732, so dx 100 and dy 120 gives about 0.83 and passes. It
                // must also travel more than a third of the root's height (over 300 px for 900 px)
                // and move faster than 200 px/s. A purely horizontal fling divides by zero, giving
                // infinity or NaN, and both fail the test.
                if ((Math.abs(e2.getX() - e1.getX()) / Math.abs(distanceY)) <= (1 / Math.tan(Math.PI / 6)) && Math.abs(distanceY) > getDismissDistance()
                        && Math.abs(velocityY) > 200) {
                    // Only a downward fling (positive Y distance) dismisses. Upward ones fall
                    // through to the default handler.
                    if (distanceY > 0) {
                        dismissAllowingStateLoss();
                        return true;
                    }
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
        rootLayout.setOnPreTouchEventListener(new PublishRootLayout.OnPreTouchEventListener() {
            @Override
            public boolean onPreTouchEvent(MotionEvent ev) {
                // The root layout offers every touch to the detector before its children. A true
                // result from onTouchEvent means the event was used for the gesture.
                return gestureDetector != null && gestureDetector.onTouchEvent(ev);
            }
        });
        // A clickable root consumes ACTION_DOWN, so the MOVE and UP events that make up a fling
        // keep reaching it.
        rootLayout.setClickable(true);
    }

    private int getDismissDistance() {
        // Depends on the laid-out height, so before layout it is 0 and any vertical fling distance
        // above zero passes this part of the test.
        return rootLayout.getHeight() / 3;
    }

    private void saveDraft() {
        // Blank text with no attached image clears the stored draft. Otherwise the trimmed text
        // and photoPath are saved under the same publish type, item id and reply id that loadDraft
        // reads.
        if (inputEditText.getText().toString().trim().length() <= 0 && !hasAttachedImage) {
            removeDraft(itemId, replyId, true);
        } else {
            saveDraftText(itemId, replyId, inputEditText.getText().toString().trim(), photoPath);
        }
    }

    /**
     * 参数解析
     */
    private void parseArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The item is read first, because truncateLength (from its URL) is needed when the
            // reply prefix is trimmed further down.
            if (arguments.containsKey("com.tencent.reading.write")) {
                item = arguments.getParcelable("com.tencent.reading.write");
            }
            if (item != null) {
                // 分享文案
                if ("102".equals(item.getArticletype())) {
                    // Article type "102" adds the attached-info text to the share text. Other
                    // types use only title and URL.
                    shareText = " || #我在看直播# " + item.getNewsAppExAttachedInfo() + item.getTitle() + item.getUrl();
                } else {
                    shareText = " || #我在看新闻# " + item.getTitle() + item.getUrl();
                }
                truncateLength = item.getUrl().length() - 12;
                itemId = item.getId();
                // Forbidden state is only evaluated when the item has a comment id. It is true
                // when that id is "-1" or the item id is stored as forbidden in
                // ForbiddenCommentPrefs.
                if (item.getCommentid() != null && item.getCommentid().length() > 0) {
                    forbidState = (item.getCommentid().equals("-1") || ForbiddenCommentPrefs.isForbidden(item.getId()));
                }
                graphicLiveId = item.getGraphicLiveID();
                specialId = item.getSpecialID();
                if (item.getIsRss()) {
                    sourceTag = "dingyue";
                }
            }
            if (arguments.containsKey("com.tencent.reading.write.channel")) {
                channel = arguments.getString("com.tencent.reading.write.channel");
            }
            if (arguments.containsKey("com.tencent.reading.write.img")) {
                imagePath = arguments.getString("com.tencent.reading.write.img");
            }
            if (arguments.containsKey("com.tencent.reading.write.vid")) {
                videoId = arguments.getString("com.tencent.reading.write.vid");
            }
            if (arguments.containsKey("com.tencent.reading.write.graphiclivechlid")) {
                graphicLiveChannelId = arguments.getString("com.tencent.reading.write.graphiclivechlid");
            }
            if (arguments.containsKey("com.tencent.reading.write.isRoseDetail")) {
                isRoseDetail = arguments.getBoolean("com.tencent.reading.write.isRoseDetail", false);
            }
            if (arguments.containsKey("topic_pk_state")) {
                topicPkState = arguments.getInt("topic_pk_state");
            }
            if (arguments.containsKey("opinion_id")) {
                // The int argument is turned into a string, so opinionId is "0" when the key holds
                // a non-int value that getInt reads as 0.
                opinionId = "" + arguments.getInt("opinion_id");
            }
            if (arguments.containsKey("com.tencent.reading.write.tran")) {
                replyComment = arguments.getParcelable("com.tencent.reading.write.tran");
                if (replyComment != null) {
                    replyId = replyComment.getReplyId();
                    cattr = replyComment.getCattr();
                    replyNickname = Comment.getUserNickName(replyComment);
                    String origin = replyNickname;
                    String forwardedPrefix = " || @";
                    // 开通微博的评论优先使用 char_name
                    String forwardedNickController = replyComment.isOpenMb() && !TextUtils.isEmpty(replyComment.getChar_name()) && replyComment.getChar_name().length() > 0 ? replyComment.getChar_name() : origin;
                    String str = replyComment.getReplyContent();
                    replyPrefixText = forwardedPrefix + forwardedNickController + ":" + str;
                    // A reply was parsed just above, so this is always type 2 here. The prefix may
                    // hold truncateLength + 30 characters. With truncateLength 0, a 40-character
                    // prefix becomes its first 27 characters plus "...", 30 in all.
                    if (getPublishType() == 2) {
                        int maxLength = 30;
                        int minLength = truncateLength;
                        if (replyPrefixText.length() > minLength + maxLength) {
                            replyPrefixText = replyPrefixText.substring(0, minLength + maxLength - 3) + "...";
                        }
                    }
                }
            }
            if (arguments.containsKey("com.tencent.reading.write.replyid")) {
                answerDetailId = arguments.getString("com.tencent.reading.write.replyid", null);
            }
            if (arguments.containsKey("com.tencent.write.broadcast.commentnum.plus")) {
                isCommentNumPlus = arguments.getBoolean("com.tencent.write.broadcast.commentnum.plus", false);
            }
            if (arguments.containsKey("is_from_video_detail_page")) {
                isFromVideoDetailPage = arguments.getBoolean("is_from_video_detail_page", false);
            }
            if (arguments.containsKey("video_detail_page_algo")) {
                videoDetailAlgo = arguments.getString("video_detail_page_algo");
            }
        }

        // Only an empty media id is filled in. It becomes the channel id when one exists and the
        // dialog was opened from a video detail activity. Otherwise it becomes an empty string.
        if (item != null && StringUtils.isEmpty(item.getMediaId())) {
            if (StringUtils.isEmpty(item.getChlid()) || !isKkVideoDetail) {
                item.setMediaId("");
            } else {
                item.setMediaId(item.getChlid());
            }
        }

        // A reply uses the replied comment's own comment id. Otherwise the item's comment id is
        // used, and commentId stays "" when neither exists.
        if (replyComment != null && replyComment.getCommentID() != null && replyComment.getCommentID().length() > 0) {
            commentId = replyComment.getCommentID();
        } else {
            if (item != null && item.getCommentid() != null && item.getCommentid().length() > 0) {
                commentId = item.getCommentid();
            }
        }
        // 读取当前定位
        UserLocationManager mgr = UserLocationManager.getInstance();
        // The location starts from the last location held by UserLocationManager, so one chosen
        // earlier carries over into new dialogs.
        location.setValue(mgr.getLocation());
    }

    private void updateLocationView() {
        // With a location, the name is shown through StringUtils.truncate with limit 9 in the
        // located colours, and the clear button appears with a touch area enlarged by the
        // container padding. Without one, the text is emptied and the enlarged area is restored.
        if (location.isAvailable()) {
            int padding = getResources().getDimensionPixelSize(R.dimen.publish_dialog_location_container_padding_left);
            locationAddressView.setText(StringUtils.truncate(location.getLocationname(), 9));
            locationAddressView.setTextColor(getResources().getColor(R.color.publish_location_located_text_color));
            locationIcon.setIconColor(getResources().getColor(R.color.publish_location_located_icon_color));
            locationClearView.setVisibility(View.VISIBLE);
            ViewUtils.expandTouchArea(locationClearView, padding, padding, padding, padding);
        } else {
            locationAddressView.setText("");
            locationAddressView.setTextColor(getResources().getColor(R.color.publish_location_unlocated_text_color));
            locationIcon.setIconColor(getResources().getColor(R.color.publish_icon_font_color));
            locationClearView.setVisibility(View.GONE);
            ViewUtils.restoreTouchArea(locationClearView);
        }
    }

    /**
     * Type 2 means reply and type 1 means comment. Draft keys and send validation both depend on
     * this value.
     */
    private int getPublishType() {
        if (replyComment != null) {
            return 2;
        }
        return 1;
    }

    private PublishHelperObject buildPublishObject() {
        // Each build gets a fresh timestamp-based request id. This also replaces any id restored
        // from a draft, so later saveDraft calls use the new id.
        requestId = "request_publish" + System.currentTimeMillis();
        // A reply target with cattr "w_tx" is dropped. getPublishType is called afterwards in the
        // constructor, so that send goes out as type 1, a plain comment.
        if (replyComment != null && "w_tx".equals(replyComment.getCattr())) {
            replyComment = null;
        }

        PublishHelperObject obj = new PublishHelperObject(requestId, getPublishType(), 0, false,
                forbidState, hasAttachedImage, shouldForward, false, sourceTag, channel,
                sourceType, content, extraInfo, shareText, commentId, imagePath, videoId,
                graphicLiveId, graphicLiveChannelId, specialId, cattr,
                photoPath, extraText, replyPrefixText, extraTitle, itemId, replyId,
                "", "", "", location, replyComment, item, "");
        obj.setAnswerDetailId(answerDetailId);
        // Rose flag "2" marks a slideshow, and "0" or "1" marks a Rose detail. A null item sets
        // both to false.
        obj.setIsSlideShow(item != null && "2".equals(item.getRoseFlag()));
        obj.setIsRoseDetail(item != null && ("0".equals(item.getRoseFlag()) || "1".equals(item.getRoseFlag())));
        if (!StringUtils.isEmpty(opinionId)) {
            obj.opinion = opinionId;
        }
        return obj;
    }

    /**
     * 加载草稿
     */
    private void loadDraft() {
        // A draft is looked up with the same type, item id and reply id that saveDraft writes, so
        // comment and reply drafts for one item stay separate.
        String draft = readDraft(itemId, replyId);
        try {
            // The stored string is JSON for a Draft. If parsing throws, the exception is logged
            // and the raw stored string is put into the input as it is.
            Draft d = JSON.parseObject(draft, Draft.class);
            if (d != null) {
                draftText = d.getText();
                photoPath = d.getPhotoPath();
                // draftPhotoPath keeps the image path as loaded, separate from photoPath, which
                // later picks may change.
                draftPhotoPath = photoPath;
                requestId = d.getSendRequestID();
                // 加载草稿信息
                draft = draftText;
                // The draft image is decoded again only when it has a path and ImagePathPrefs
                // holds no entry for that path.
                if (!TextUtils.isEmpty(photoPath) && TextUtils.isEmpty(ImagePathPrefs.getPath(photoPath))) {
                    loadSelectedImage(photoPath);
                }
            } else {
                draft = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        inputEditText.setText(draft);
        // The cursor goes to the end of the restored text.
        inputEditText.setSelection(draft.length(), draft.length());
    }

    private void initEmotionPanel(Bundle savedInstanceState) {
        if (getDialog() == null) {
            return;
        }
        int initPanelType = 2;
        // The panel is built only once per fragment. It is attached to the emotion container, the
        // toggle, the writing area, the input, the root and the dialog, then placed as the only
        // child of the emotion container.
        if (emotionPanel == null) {
            emotionPanel = EmotionPanelViewInDialog.with(getActivity()).attach(initPanelType, (FrameLayout) getDialog().findViewById(R.id.emotion_layout),
                    getDialog().findViewById(R.id.emotion_toggle_view), getDialog().findViewById(R.id.writing_comment), inputEditText, rootLayout,
                    getDialog());
            if (emotionPanel != null && getActivity() != null) {
                ViewGroup root = (ViewGroup) getDialog().findViewById(R.id.emotion_layout);
                root.removeAllViews();
                root.addView(emotionPanel);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // isFastDoubleClick drops a second tap that comes right after the first, so one burst of
        // taps opens at most one activity or starts at most one send.
        if (DisplayUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.slideshow_choose_camera:
                // Interaction is marked busy until onActivityResult posts message 513, which sets
                // it back to true 500 ms later.
                isInteractionAllowed = false;
                // Open take photo activity
                Intent intentCamera = new Intent();
                intentCamera.setClass(getActivity(), ChatPreviewActivity.class);
                intentCamera.putExtra("action", "take_photo");
                // 如果已经存在图片，也传递图片到选图界面
                if (hasAttachedImage) {
                    intentCamera.putExtra("path", photoPath);
                }
                startActivityForResult(intentCamera, 130);
                break;
            case R.id.slideshow_choose_pic:
                isInteractionAllowed = false;
                // Open select image activity
                Intent intentPic = new Intent();
                intentPic.setClass(getActivity(), ChatPreviewActivity.class);
                intentPic.putExtra("action", "select_photo");
                // 如果已经存在图片，也传递图片到选图界面
                if (hasAttachedImage) {
                    intentPic.putExtra("path", photoPath);
                }
                startActivityForResult(intentPic, 134);
                ReportHelper.reportCommentPicSelectClick();
                break;
            case R.id.slideshow_choose_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.location_container:
                isInteractionAllowed = false;
                // 先检查定位权限，授权后回调打开地图
                PermissionCallbacks.PermissionListener listener = createPermissionCallback();
                // When permission is missing, checkPermission gets the listener, which opens the
                // map once permission is granted. The toast explains how to enable it, and the
                // click stops here.
                if (!InitErrorReporter.checkPermission(getActivity(), PermissionType.LOCATION, listener)) {
                    TipsToaster.getInstance().showLongText("定位权限未开启，请在手机的“设置-权限管理”选项中，允许看点快报使用定位权限");
                    return;
                }
                DisplayUtils.hideSoftInput(getActivity(), this.inputEditText);
                openLocationMap();
                break;
            case R.id.location_clear:
                ReportHelper.reportCommentLocateClick(getActivity(), "clear");
                // Clearing resets the local copy and tells UserLocationManager that no location is
                // chosen. It does not clear the location the manager holds.
                if (location.isAvailable()) {
                    location.reset();
                    UserLocationManager mgr = UserLocationManager.getInstance();
                    mgr.setLocationChosen(false);
                }
                updateLocationView();
                break;
            case R.id.btn_send:
                content = inputEditText.getText().toString().trim();
                // Both comments and replies need non-blank text or an attached image. The content
                // is trimmed before it is checked.
                if (getPublishType() == 1 && content.length() <= 0 && !hasAttachedImage) {
                    TipsToaster.getInstance().showText("请输入内容");
                    return;
                }
                if (getPublishType() == 2 && content.trim().length() <= 0 && !hasAttachedImage) {
                    TipsToaster.getInstance().showText("不能发送空白内容");
                    return;
                }
                if (getPublishType() == 0 && content.trim().length() <= 0) {
                    TipsToaster.getInstance().showText("请输入内容");
                    return;
                }
                // A logged-in user sends at once, unless the network is down. Article type "334"
                // goes through sendReply with the answer detail id, and everything else through
                // sendComment.
                if (AccountManager.getInstance().getUserInfo().isAvailable()) {
                    if (!NetStatusReceiver.isNetworkAvailable()) {
                        TipsToaster.getInstance().showText(getResources().getString(R.string.string_http_data_nonet));
                    } else if (item != null && "334".equals(item.getArticletype())) {
                        sendReply(answerDetailId);
                    } else {
                        sendComment();
                    }

                } else {
                    // The login wait is registered before the login screen starts. It then submits
                    // from the fields of this instance after a login event, even though the dialog
                    // is dismissed right below.
                    observeLogin();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginFloatDialogActivity.class);
                    intent.putExtra("com.tencent.reading.login_with_forbid_state", forbidState);
                    intent.putExtra("com.tencent.reading.login_from", 2);
                    intent.putExtra("com.tencent.reading.login_is_show_tips", false);
                    startActivityForResult(intent, 101);
                    // Dismissing triggers onDismiss, which saves the current text as a draft.
                    dismissAllowingStateLoss();
                }
                // 视频页上报
                if (KkVideoManager.shouldReport()) {

                    String vid = "";
                    if (item != null && item.getVideo_channel() != null && item.getVideo_channel().getVideo() != null) {
                        vid = item.getVideo_channel().getVideo().getVid();
                    }
                    KkVideoReporter.reportClick("toolBar", "sendCommentBtn", vid, videoDetailAlgo, vid);
                }
                break;
            case R.id.attached_image_preview:
                isInteractionAllowed = false;
                ArrayList<LocalMedia> images = new ArrayList<>();

                LocalMedia media = new LocalMedia();
                media.setPath(photoPath);
                images.add(media);

                // A one-item list of the current photo path opens at index 0 in the previewer.
                MediaPreviewer.create((FragmentActivity) getActivity(), 1, images, 0).show();

                break;
            case R.id.attached_image_container:
                // Tapping the container, and not the preview inside it, detaches the image.
                removeAttachedImage();
                break;
            case R.id.input_gallery:
                // The selector allows a single image with a camera tile. Its result comes back as
                // a MediaConfirmEvent, which observeMediaSelection handles, and not through
                // onActivityResult.
                MediaSelector.with((FragmentActivity) getActivity())
                        .maxSelectNum(1)
                        .mimeType(MediaSelector.TYPE_IMAGE)
                        .showCamera(true)
                        .start();
                BossReporter.report(getActivity(), "boss_choose_camera_click");
                break;
        }
    }

    /**
     * Only the flag and the preview visibility change. photoPath and selectedImage stay set, so a
     * later media event with the same path is ignored.
     */
    private void removeAttachedImage() {
        attachedImageContainer.setVisibility(View.GONE);
        hasAttachedImage = false;
        updateSendButtonState();
    }

    /**
     * 发送话题回复
     * @param reply_id 回复的父级id
     */
    private void sendReply(String reply_id) {
        // Sending disables the button first, so a second tap cannot build another publish object
        // before the dialog is gone.
        isSending = true;
        setSendEnabled(false);

        publishObject = buildPublishObject();

        // The reply parent id is set on the built object after construction, because the
        // constructor has no parameter for it.
        publishObject.reply_id = reply_id;

        submitComment();

        // Dismissing after submitComment means onDismiss saves whatever text is still in the
        // input.
        dismissAllowingStateLoss();
    }

    /**
     * 发送普通评论
     */
    private void sendComment() {
        isSending = true;
        setSendEnabled(false);

        publishObject = buildPublishObject();
        submitComment();

        dismissAllowingStateLoss();
    }

    private PermissionCallbacks.PermissionListener createPermissionCallback() {
        return new PermissionCallbacks.PermissionListener() {
            @Override
            public void onPermissionGrant(Context context, int callBackCode) {
                // Runs after a runtime grant, and opens the same map screen as the direct path in
                // onClick.
                openLocationMap();
            }
        };
    }

    private void openLocationMap() {
        ReportHelper.reportCommentLocateClick(getActivity(), "get");
        Intent it = new Intent();
        it.setClass(getActivity(), LocationMapActivity.class);
        // The chosen place comes back in onActivityResult under request code 121.
        startActivityForResult(it, 121);
    }

    protected void submitComment() {
        (StringUtils.isEmpty(answerDetailId) ? CommentManager.getInstance() : AnswerCommentManager.getSendHandler()).sendWithFlag(publishObject, Application.getInstance(), isCommentNumPlus);
        // The write_comment report is only sent when the caller passed an area or a source. A
        // reply reports the replied comment's ids, and a plain comment reports empty ids.
        String area = getArguments().getString("write_comment_area", "");
        String source = getArguments().getString("write_comment_source", "");
        if (!StringUtils.isEmpty(area) || !StringUtils.isEmpty(source)) {
            if (replyComment != null) {
                ElementAreaReport report = ElementAreaReport.create().setArea("write_comment").setAction(BossCommonParams.replyAction())
                        .setElement(BossCommentParams.create(item != null ? item.getId() : "", replyComment.getUin(), replyComment.getCommentID(), replyComment.getReplyId(), ""))
                        .withParam("source", source)
                        .withParam("root_reply_id", replyComment.getReplyId())
                        .withParam("last_reply_id", replyComment.getReplyId());
                //立场评论时多传以下两个参数
                if (topicPkState != -1) {
                    // PK state is attached only on topic-PK pages. For replies the opinion of the
                    // replied comment is attached as well.
                    report.withParam("vote_result", topicPkState);
                    report.withParam("this_comment", replyComment.opinion);
                }
                report.send();
            } else {
                ElementAreaReport report = ElementAreaReport.create().setArea("write_comment").setAction(BossCommonParams.commentAction())
                        .setElement(BossCommentParams.create(item != null ? item.getId() : "", "", "", "", ""))
                        .withParam("source", source);
                if (topicPkState != -1) {
                    report.withParam("vote_result", topicPkState);
                }
                report.send();
            }
        }

        ReportHelper.reportCommentSendClick();
        // Video items also get an item-level comment report tagged with the channel.
        if (VideoItemHelper.isVideoItem(item)) {
            ItemActionReporter.reportComment(item, channel);
        }
        showGuideDialog();
    }

    private void showGuideDialog() {
        try {
            // The guide is only offered from a FragmentActivity, and any exception it throws is
            // caught and logged so it cannot break the send.
            if (getActivity() instanceof FragmentActivity) {
                MsgFloatHelper.showIfNeeded((FragmentActivity) getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setSendEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
    }

    private void disableSend() {
        setSendEnabled(false);
    }

    /**
     * 按需更新发送状态
     */
    private void updateSendButtonState() {
        // In every branch the button is enabled for non-blank text or an attached image.
        // forbidState also forces it on, except when the user is logged in (isAvailable(3))
        // without an open blog, where it is ignored.
        if (AccountManager.getInstance().getUserInfo().isAvailable(3)) {
            if (AccountManager.getInstance().getUserInfo().isOpenMBlog()) {
                if (forbidState) {
                    // 评论被禁言了，一直可以发送
                    setSendEnabled(true);
                } else {
                    if (inputEditText.getText().toString().trim().length() <= 0 && !hasAttachedImage) {

                        setSendEnabled(false);
                    } else {
                        setSendEnabled(true);
                    }
                }
            } else {
                if (inputEditText.getText().toString().trim().length() <= 0 && !hasAttachedImage) {

                    setSendEnabled(false);
                } else {
                    setSendEnabled(true);
                }
            }
        } else {
            // With no usable login, forbidState, an attached image or non-blank text each enable
            // sending. Pressing send then starts the login flow.
            if (forbidState || hasAttachedImage || (inputEditText.getText().toString().trim().length() > 0)) {
                setSendEnabled(true);
            } else {
                setSendEnabled(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A login screen that did not return OK cancels the pending login wait, so no later
        // account event triggers a submit.
        if (requestCode == 101 && resultCode != Activity.RESULT_OK) {
            cancelLoginObserver();
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                if (intent.hasExtra("login_success_back_user_key")) {
                    UserInfo userInfo = (UserInfo) intent.getSerializableExtra("login_success_back_user_key");
                    if (intent.hasExtra("com.tencent.reading.login_back") &&
                            1 == intent.getIntExtra("com.tencent.reading.login_back", 2)) {
                        if (userInfo.isOpenMBlog()) {
                            updateSourceType();
                        } else {
                            // A user without an open blog and with an empty input gets a notice,
                            // and sending is turned off. Returning here skips the delayed cooldown
                            // message at the end of this method.
                            if (inputEditText != null && inputEditText.getText().length() <= 0) {
                                TipsToaster.getInstance().showText("对不起\n您没有开通腾讯微博\n请输入评论内容");
                                setSendEnabled(false);
                                return;
                            }
                        }
                    }
                } else if (intent.hasExtra("login_success_back_weixin_key")) {
                }
            } else if (requestCode == 121) {
                // All four place extras must be present. Otherwise the result is ignored and the
                // old location is kept.
                if (intent.hasExtra("poiitem_name") && intent.hasExtra("poiitem_address") && intent.hasExtra("poiitem_latitude")
                        && intent.hasExtra("poiitem_longitude")) {
                    location.setLatitude(intent.getDoubleExtra("poiitem_latitude", 0.0));
                    location.setLongitude(intent.getDoubleExtra("poiitem_longitude", 0.0));
                    location.setLocationname(intent.getStringExtra("poiitem_name"));
                    location.setAddress(intent.getStringExtra("poiitem_address"));
                    if (DisplayUtils.isDebug()) {
                        LogUploader.debug("CommentLocationInfo", "PublishDialogFragment " + location.toString());
                    }
                    UserLocationManager mgr = UserLocationManager.getInstance();
                    // The chosen place is stored in UserLocationManager and marked as chosen, so
                    // later dialogs start with it through parseArguments.
                    mgr.setLocation(location);
                    mgr.setLocationChosen(true);
                    updateLocationView();
                }
            } else if (requestCode == 134 || requestCode == 130) {
                chooseContainer.setVisibility(View.GONE);
                writingCommentLayout.setVisibility(View.VISIBLE);
                // 图片选取回来
                photoPath = intent.getStringExtra("path");
                loadSelectedImage(photoPath);
            }
        }
        // Every result, whatever its code, schedules the end of the interaction cooldown 500 ms
        // later.
        messageHandler.sendEmptyMessageDelayed(513, 500);
    }

    private void loadSelectedImage(final String filePath) {
        TaskExecutor.execute(new NamedTask("PublishView_getSelectedImage") {
            @Override
            public void run() {
                // Decoding runs off the UI thread, with 1024 passed to decodeFile. Only a non-null
                // bitmap posts the message that shows it, so a failed decode leaves the preview
                // and hasAttachedImage unchanged.
                selectedImage = BitmapUtils.decodeFile(filePath, 1024);
                if (selectedImage != null) {
                    messageHandler.sendEmptyMessage(70599681);
                }
            }
        }, 1);

    }

    /**
     * 更新发送类型
     */
    private void updateSourceType() {
        sourceType = "qqcomment";
        sourceSuffix = "";
        // sourceSuffix is empty, so the type stays "qqcomment" when content is non-empty, or when
        // the item is known and not forbidden. Otherwise it becomes "qqweibo". At init, content is
        // "", so a null or forbidden item yields "qqweibo".
        if (content.length() > 0) {
            sourceType += sourceSuffix;
        } else if (getPublishType() != 0 && item != null && !ForbiddenCommentPrefs.isForbidden(item.getId())) {

            sourceType += sourceSuffix;
        } else {
            sourceType = "qqweibo";
        }
        // Always ends with a send-button refresh, which is how initViews and the login result
        // update the button.
        onContentChanged();
    }

    private void onContentChanged() {
        updateSendButtonState();
    }

    public void saveDraftText(String id, String replyId, String text, String photoPath) {
        // Drafts are keyed by publish type, item id and reply id. The request id and the image
        // flag are stored with the text.
        CommentManager.saveDraft(requestId, getPublishType(), id, replyId, text, hasAttachedImage, photoPath);
    }

    public void removeDraft(String id, String replyId, boolean includePhoto) {
        // Clears by the same publish type, item id and reply id that saveDraftText uses.
        CommentManager.clearDraft(getPublishType(), id, replyId);
    }

    public String readDraft(String id, String replyId) {
        int type = getPublishType();
        return CommentManager.loadDraft(type, id, replyId);
    }

    public void setDialogListener(DialogStateListener listener) {
        dialogListener = listener;
    }

    private static void cancelLoginObserver() {
        // A finished or cancelled subscription is only dropped. A live one is unsubscribed first.
        if (sLoginSubscription != null && !sLoginSubscription.isUnsubscribed()) {
            sLoginSubscription.unsubscribe();
        }
        sLoginSubscription = null;
    }

    public void observeLogin() {
        // Any earlier wait, from this or another instance, is cancelled first, so at most one
        // login wait exists.
        cancelLoginObserver();
        sLoginSubscription = RxEventBus.getInstance()
                .toObservable(AccountEvent.class)
                .take(1)
                .subscribe(new Action1() {

                    @Override
                    public void call(Object event) {
                        onLoginEvent((AccountEvent) event);
                    }

                    public void onLoginEvent(AccountEvent event) {
                        // Event type 1 triggers the submit. trySubmit checks the content again
                        // before sending.
                        if (event.mEventType == 1) {
                            trySubmit();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // A media pick that came in while paused is prompted for now, and the flag is cleared
        // first so it is shown only once.
        if (hasPendingDraft && !TextUtils.isEmpty(pendingDraftPath)) {
            hasPendingDraft = false;
            showOverwriteDraftDialog(pendingDraftPath);
        }
        if (inputEditText != null) {
            try {
                // Focus goes back to the input on every resume. Any error is caught and logged so
                // that resume itself is not interrupted.
                inputEditText.requestFocus();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        if (emotionPanel != null) {
            // The emotion panel is set inactive while paused. The shown code never sets it active
            // again here.
            emotionPanel.setActive(false);
        }
    }

    private void observeMediaSelection() {
        RxEventBus.getInstance()
                .toObservable(MediaConfirmEvent.class)
                .compose(PublishDialogFragment.this.<MediaConfirmEvent>bindUntilEvent(FragmentEvent.DETACH))
                .filter(new Func1<MediaConfirmEvent, Boolean>() {
                    @Override
                    public Boolean call(MediaConfirmEvent event) {
                        // Only events whose first media item has a non-empty path get through, and
                        // later items in the list are ignored.
                        return event != null && event.getMediaList() != null && event.getMediaList().size() > 0 &&
                                event.getMediaList().get(0) != null &&
                                !TextUtils.isEmpty(event.getMediaList().get(0).getPath());
                    }
                })
                .subscribe(new Action1<MediaConfirmEvent>() {
                    @Override
                    public void call(MediaConfirmEvent event) {
                        final String path = event.getMediaList().get(0).getPath();

                        // A different image while one is attached asks before replacing it. No
                        // image attaches the new one at once. The same path as the attached image
                        // is ignored.
                        if (hasAttachedImage && !TextUtils.isEmpty(path) && !path.equals(photoPath)) {
                            // 已经选择过图片，提示是否覆盖
                            if (isResumed) {
                                showOverwriteDraftDialog(path);
                            } else {
                                hasPendingDraft = true;
                                pendingDraftPath = path;
                            }
                        } else if (!hasAttachedImage) {
                            // 未选择图片，更新图片preview
                            chooseContainer.setVisibility(View.GONE);
                            writingCommentLayout.setVisibility(View.VISIBLE);

                            photoPath = path;
                            loadSelectedImage(photoPath);
                        }
                    }
                });
    }

    private void showOverwriteDraftDialog(final String path) {
        final CustomCommonDialog dialog = new CustomCommonDialog(getActivity());
        dialog.setTitleText("提示").setSubTitleText(getString(R.string.chat_overwrite_draft));

        dialog
                .setConfirmButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseContainer.setVisibility(View.GONE);
                        writingCommentLayout.setVisibility(View.VISIBLE);

                        // Confirming replaces photoPath and decodes the new image. The decode
                        // message then shows it and sets hasAttachedImage again.
                        photoPath = path;
                        loadSelectedImage(photoPath);

                        dialog.dismiss();
                    }
                })
                .setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    private void observeImageSelection() {
        RxEventBus.getInstance().toObservable(MediaDeleteEvent.class)
                .compose(PublishDialogFragment.this.<MediaDeleteEvent>bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new Action1<MediaDeleteEvent>() {
                    @Override
                    public void call(MediaDeleteEvent event) {
                        onImageDeleted(event);
                    }

                    public void onImageDeleted(MediaDeleteEvent event) {
                        LocalMedia media = event.media;
                        // The attached image is removed only when the deleted media's path matches
                        // the current photoPath.
                        if (media != null && !TextUtils.isEmpty(media.getPath()) && media.getPath().equals(photoPath)) {
                            removeAttachedImage();
                        }
                    }
                });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both bus subscriptions start here and stop on DETACH, so events are received even before
        // the dialog's views exist.
        observeMediaSelection();
        observeImageSelection();
    }

    public void trySubmit() {
        // The publish object is rebuilt, with a new request id, before the emptiness check. An
        // empty input only shows a notice and disables sending.
        publishObject = buildPublishObject();
        if (inputEditText != null && inputEditText.getText().toString().trim().length() <= 0 && !hasAttachedImage) {
            TipsToaster.getInstance().showText("请输入评论内容");
            setSendEnabled(false);
        } else {
            submitComment();
        }
    }

    /**
     * 回调接口
     */
    public interface DialogStateListener {

        public void onShown();

        public void onDismissed();
    }

}
