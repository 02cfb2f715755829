/*
 * Builds and drives the bottom bar of an article or video page: an input box that opens a publish
 * dialog, a comment-count or sofa area, an animated favor button and a share button. A constructor
 * inflates either the simple or the full layout, binds the shared click listener and applies the
 * style. setItem then parses the item's note count and hands it to setCommentNum, which calls
 * updateViewState; that method picks one of the show*State layouts from the page type and the
 * count. Favoring goes from onFavorClick through doFavor to FavorHelper, and favorVersion keeps
 * the background cache read in loadFavorStatus from overwriting a newer toggle. Login results
 * arrive through call while a favor is waiting for login, and favor changes made by other bars
 * arrive through an ItemPositionEvent subscription.
 */
package com.tencent.reading.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.res.ReadingStyleables;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.cache.FavoriteCache;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.favor.FavorHelper;
import com.tencent.reading.favorites.miui.MiuiFavoritesSender;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.kkvideo.detail.KkShortVideoDetailActivity;
import com.tencent.reading.kkvideo.detail.KkVideoDetailBaseActivity;
import com.tencent.reading.kkvideo.report.KkVideoManager;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.login.activity.LoginFloatDialogActivity;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.model.pojo.rose.RoseComment;
import com.tencent.reading.publish.audio.AudioRecorder;
import com.tencent.reading.publish.dialog.ArticlePublishDialog;
import com.tencent.reading.publish.dialog.AudioPublishDialog;
import com.tencent.reading.publish.dialog.PublishDialogFragment;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.channels.formatter.VideoChannelFormatter;
import com.tencent.reading.rss.event.ItemPositionEvent;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.share.helper.ShareHelper;
import com.tencent.reading.shareprefrence.CommentReadPrefs;
import com.tencent.reading.shareprefrence.ForbiddenCommentPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ItemUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.ViewUtils;
import com.tencent.reading.utils.color.ColorUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.bizmodule.qa.AnswerDetailActivity;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.event.RxBus;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.util.Properties;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Implements Action1 so the view itself can be the RxBus subscriber for AccountEvent that
 * onFavorClick registers; call casts every object it receives to AccountEvent.
 */
public class WritingCommentView extends FrameLayout implements rx.functions.Action1 {
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    /**
     * Set by both fade listeners for as long as an animation runs; hideWithAnimation will not
     * start while it is true.
     */
    private boolean animating;

    protected IconFont penIcon;
    TextView commentNumView;
    IconFont sofaIcon;
    IconFont commentIcon;
    IconFont originalNewsIcon;
    IconFont audioSwitchIcon;
    TextView inputBtn;
    protected FrameLayout shareLayout;
    protected LottieAnimationView favorView; //喜欢
    protected IconFont shareIcon;
    protected RelativeLayout gotoCommentWrapper;
    protected FrameLayout favorLayout;
    private String replyId;
    /**
     * Read from the styled attributes and changed by setIsBlack. Together with isRoseBlack it
     * selects the dark palette in updateStyle and turns off the favor color filter.
     */
    boolean isBlack = false;
    /**
     * Count shown by the bar. -1 means comments are closed (commentid "-1", a forbidden item, or
     * answers disabled), 0 selects the sofa states, and positive values select the count states.
     */
    int commentNum = 0;
    boolean showFavorAndShare = true;// 喜欢 分享 是否显示
    boolean canSwitchAudio = false;
    boolean toCancel = false;
    /**
     * Gate for startPublish and for audio input: until setCanShow(true) is called, input clicks do
     * nothing.
     */
    boolean canShow = false;
    /**
     * Applied after the state method has run, so it overrides a wrapper that method made visible.
     */
    boolean canChangeWithCommentAndDetail = true;// 是否能随评论数和文章详情改变
    Item item = null;
    String channelId;
    String vid = "";
    String graphicLiveChlId = "";
    String img = "";
    /**
     * 0 is treated as the detail page and any other value as the comment page. It selects the
     * state family in updateViewState and the event names and properties of the reports.
     */
    int pageType;
    Context context;
    DetailCommentChangeListener detailCommentChangeListener;
    protected String defaultInputHint;
    /**
     * Built only once, by applyBottomIconColor from the first valid remote color, and reused by
     * every later addFavorFilter call.
     */
    private PorterDuffColorFilter colorFilter = null; // 重设底部按钮颜色
    private boolean isFromDetailPage = false;
    private String detailAlgo = "";
    private boolean isSimpleBar = false;

    /**
     * When non-empty, updateViewState shows this text instead of the built-in hints. It is set by
     * setInputHint and setAnswerHint.
     */
    private String inputHint = "";
    //回答详情页的信息
    public boolean isAnswerEdit = false;
    /**
     * Changed by setAnswerHint. When it is false for an "88" item with isAnswerEdit set,
     * setCommentNum stores the count in lastCommentNum and forces -1.
     */
    private boolean answerEnabled = true;

    private RoseComment roseComment;
    private Comment comment;
    private boolean isRoseDetail;
    private boolean isKuaiShouDetail;
    private boolean commentHadRead;
    private PublishClickListener onPublishClick;
    /**
     * Second value of FavorHelper.getFavorState, stored by fetchFavorState and passed back to
     * FavorHelper.favorItem on every sync.
     */
    private boolean favorStatus;
    private boolean isFavored;
    /**
     * Incremented on every doFavor call, so a cache read that loadFavorStatus started earlier can
     * tell the user toggled in the meantime.
     */
    private int favorVersion;
    private ShareManager shareManager;
    private String openFrom;
    private QaToolBarClickListener qaToolBarClickListener;
    /**
     * Count saved by setCommentNum before it forces -1 for disabled answers; setAnswerHint
     * restores it when answers are enabled again.
     */
    int lastCommentNum;
    private boolean isRoseBlack;
    private boolean hideCommentNum;

    private AudioRecorder.RecordCallback audioRecordListener;
    private ShareBtnClickListener shareBtnListener;

    private AudioPublishDialog.PublishListener audioPublishListener;
    private PublishDialogFragment.DialogStateListener publishDialogCallBack;

    public PublishDialogFragment.DialogStateListener getPublishDialogCallBack() {
        return publishDialogCallBack;
    }

    /**
     * The callback goes to PublishDialogFragment in startPublish. It is not passed to the "334"
     * dialog or to the audio dialog.
     */
    public void setPublishDialogCallBack(PublishDialogFragment.DialogStateListener publishDialogCallBack) {
        this.publishDialogCallBack = publishDialogCallBack;
    }

    /**
     * Every constructor ends in initFromAttributes. This one passes no attributes, so the three
     * flags take their styleable defaults of false.
     */
    public WritingCommentView(Context context) {
        super(context, null);
        initFromAttributes(context, null, false);
    }

    public WritingCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs, false);
    }

    /**
     * An updateStyle value of true forces the simple bar layout whatever the attributes say.
     */
    public WritingCommentView(Context context, boolean updateStyle) {
        super(context, null);
        initFromAttributes(context, null, updateStyle);
    }

    public void setAudioPublishListener(AudioPublishDialog.PublishListener audioPublishListener) {
        this.audioPublishListener = audioPublishListener;
    }

    /**
     * Sent as the reply id extra in the publish bundle.
     */
    public void setReply_id(String replyId) {
        this.replyId = replyId;
    }

    public static interface DownloadCallback {
        public void download();
    }

    public static interface DetailCommentChangeListener {
        public void onDetailCommentChange();
    }

    public static interface PublishClickListener {
        public void onPublish();
    }

    public static interface ShareBtnClickListener {
        public void onShareBtnClick();
    }

    /**
     * Opens the editor for the current item. Once canShow is true, item must be non-null, because
     * its article type is read without a check. The Intent is only a container for extras: its
     * Bundle goes to ArticlePublishDialog or PublishDialogFragment and it is never started.
     * R.id.sofa reports the source "sofa" and R.id.btn_input reports "input_box"; any other id
     * sends no element report and no area or source extras.
     */
    public void startPublish(int viewId) {
        if (!canShow) {
            return;
        }
        // Runs before the article-type check, so the listener also fires for answer items.
        if (null != onPublishClick) {
            onPublishClick.onPublish();
        }
        // Items of type "88" go to openAnswerEdit, which only notifies qaToolBarClickListener and
        // sends a report. No dialog is shown from here.
        if ("88".equals(item.getArticletype())) {
            openAnswerEdit();
        } else {
            Intent intent = new Intent();
            intent.putExtra("com.tencent.reading.write.channel", channelId);
            intent.putExtra("com.tencent.reading.write", (Parcelable) item);
            intent.putExtra("com.tencent.reading.write.vid", vid);
            intent.putExtra("com.tencent.reading.write.graphiclivechlid", graphicLiveChlId);
            intent.putExtra("com.tencent.reading.write.img", img);
            intent.putExtra("com.tencent.reading.write.isRoseDetail", isRoseDetail);
            intent.putExtra("com.tencent.reading.write.replyid", replyId);
            if (viewId == R.id.sofa) {
                intent.putExtra("write_comment_area", "bottom_bar");
                intent.putExtra("write_comment_source", "sofa");

                ElementAreaReport.create().setArea("bottom_bar").setAction(BossCommonParams.inputParams())
                        .setElement(BossCommentParams.commentParams(item != null ? item.getId() : "", "", item != null ? item.getCommentid() : "",
                                "", ""))
                        .withParam("source", "sofa").send();
            } else if (viewId == R.id.btn_input) {
                intent.putExtra("write_comment_area", "bottom_bar");
                intent.putExtra("write_comment_source", "input_box");

                ElementAreaReport.create().setArea("bottom_bar").setAction(BossCommonParams.inputParams())
                        .setElement(BossCommentParams.commentParams(item != null ? item.getId() : "", "", item != null ? item.getCommentid() : "",
                                "", ""))
                        .withParam("source", "input_box").send();

            }

            // Both branches write the same key. When comment is also set, its later put replaces
            // the converted rose comment. The rose comment is attached only for the input button,
            // never for the sofa.
            if (this.roseComment != null && viewId == R.id.btn_input) {
                intent.putExtra("com.tencent.reading.write.tran",
                        (Parcelable) this.roseComment.convertToComment());
            }
            if (this.comment != null) {
                intent.putExtra("com.tencent.reading.write.tran",
                        (Parcelable) this.comment);
            }

            intent.putExtra("is_from_video_detail_page", this.isFromDetailPage);
            intent.putExtra("video_detail_page_algo", this.detailAlgo);

            // Short-video detail pages skip this event. On other pages, pageType 0 reports
            // "detail" and any other value reports "comments".
            if (!(context instanceof KkShortVideoDetailActivity)) {
                if (pageType == 0) {
                    Properties props = new PropertiesSafeWrapper();
                    props.put("input_button_in_which_page", "detail");
                    props.put("article_type", item.getArticletype());
                    BossReporter.trackEventWithProps(context, "boss_comment_list_click_input_btn", props);
                } else {
                    Properties props = new PropertiesSafeWrapper();
                    props.put("input_button_in_which_page", "comments");
                    props.put("article_type", item.getArticletype());
                    BossReporter.trackEventWithProps(context, "boss_comment_list_click_input_btn", props);
                }
            }

            // Type "334" uses ArticlePublishDialog without the dialog state callback; every other
            // type goes to PublishDialogFragment with publishDialogCallBack.
            if ("334".equals(item.getArticletype())) {
                ArticlePublishDialog.show(context, intent.getExtras());
            } else {
                PublishDialogFragment.showPublishDialog(context, intent.getExtras(), publishDialogCallBack);
            }

        }
    }

    /**
     * Reads three booleans from the styleable at indices 6, 4 and 5 and recycles the TypedArray
     * before inflating, so the layout choice is fixed at construction time.
     */
    private void initFromAttributes(Context context, AttributeSet attrs, boolean updateStyle) {
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, ReadingStyleables.WritingCommentBar);
        this.isSimpleBar = updateStyle || a.getBoolean(6, false);
        this.isBlack = a.getBoolean(4, false);
        this.isRoseDetail = a.getBoolean(5, false);
        a.recycle();
        if (isSimpleBar) {
            initSimpleBar(context);
        } else {
            initFullBar(context, attrs);
        }
        // Runs after inflation because input_wrapper exists only once a layout is attached. The
        // cast requires its parent to be a LinearLayout. Example: a smallest width of 320dp gives
        // a scale of 320/360 ≈ 0.889, so the box gets about 124dp worth of pixels instead of 140.
        View inputWrapper = this.findViewById(R.id.input_wrapper);
        if (inputWrapper != null) {
            //根据屏幕最小宽度缩放输入框宽度(默认140)
            int realWidth = (int) (DisplayUtils.dpToPx(140) * getScaleUsingSwdp());
            ((LinearLayout.LayoutParams) inputWrapper.getLayoutParams()).width = realWidth;
        }
    }

    protected void initSimpleBar(Context context) {
        this.context = context;
        inflateSimpleLayout();
        updateStyle();
    }

    private void initFullBar(Context context, AttributeSet attrs) {
        this.context = context;
        inflateFullLayout();
        updateStyle();
    }

    /**
     * Shows the audio dialog with the item and channel. The record callback is attached only when
     * the dialog was created and a callback was registered through setAudioRecordListener.
     */
    private void startAudioInput() {
        BossReporter.trackEvent(context, "boss_audio_input_click");
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.tencent.reading.write", item);
        bundle.putString("com.tencent.reading.write.channel", channelId);
        AudioPublishDialog dialog = AudioPublishDialog.show(context, bundle, audioPublishListener);
        if (dialog != null && audioRecordListener != null) {
            dialog.setRecordListener(audioRecordListener);
        }
    }

    public void setIsFromDetail(boolean isFromDetailPage) {
        this.isFromDetailPage = isFromDetailPage;
    }

    public void setDetailAlgo(String detailAlgo) {
        this.detailAlgo = detailAlgo;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Inflates the simple layout into this view and caches its children. audioSwitchIcon is not
     * looked up here, so it stays null for simple bars; this is why hideAllViews and bindListeners
     * skip it when isSimpleBar is set.
     */
    protected void inflateSimpleLayout() {
        LayoutInflater.from(context).inflate(R.layout.view_writing_comment_simple_bar, this, true);

        this.penIcon = (IconFont) this.findViewById(R.id.pen);
        this.commentNumView = (TextView) this.findViewById(R.id.commentNum);
        this.sofaIcon = (IconFont) this.findViewById(R.id.sofa);
        this.commentIcon = (IconFont) this.findViewById(R.id.comment);
        this.originalNewsIcon = (IconFont) this.findViewById(R.id.originalNews);
        this.inputBtn = (TextView) this.findViewById(R.id.btn_input);
        this.shareLayout = (FrameLayout) this.findViewById(R.id.writing_comment_share_layout);
        // Share starts disabled; updateShareIcon enables it once the item is known to be
        // shareable.
        shareLayout.setEnabled(false);
        this.favorLayout = (FrameLayout) findViewById(R.id.favor_layout);
        this.favorView =  (LottieAnimationView) this.findViewById(R.id.favor);
        this.shareIcon = (IconFont) findViewById(R.id.writing_comment_share);
        this.gotoCommentWrapper = (RelativeLayout) this.findViewById(R.id.goto_comment_wrapper);
        // 10dp of padding on every side enlarges the touch area of the favor and share icons.
        int padding = DisplayUtils.dpToPx(10);
        ViewUtils.setPadding(favorView, padding, padding, padding, padding);
        ViewUtils.setPadding(shareIcon, padding, padding, padding, padding);
        // Listeners are bound only after every view is found, because bindListeners dereferences
        // gotoCommentWrapper, shareLayout and favorView without checks.
        bindListeners();
        //默认提示语
        this.defaultInputHint = ChannelItemUtils.getCommentDisabledHint();
    }

    /**
     * Same steps as inflateSimpleLayout but with the full layout, which also provides
     * audio_input_switch_btn.
     */
    private void inflateFullLayout() {
        LayoutInflater.from(context).inflate(R.layout.view_writing_comment, this, true);

        this.penIcon = (IconFont) this.findViewById(R.id.pen);
        this.commentNumView = (TextView) this.findViewById(R.id.commentNum);
        this.sofaIcon = (IconFont) this.findViewById(R.id.sofa);
        this.commentIcon = (IconFont) this.findViewById(R.id.comment);
        this.originalNewsIcon = (IconFont) this.findViewById(R.id.originalNews);
        audioSwitchIcon = (IconFont) this.findViewById(R.id.audio_input_switch_btn);
        this.inputBtn = (TextView) this.findViewById(R.id.btn_input);
        this.shareLayout = (FrameLayout) this.findViewById(R.id.writing_comment_share_layout);
        shareLayout.setEnabled(false);
        this.favorLayout = (FrameLayout) findViewById(R.id.favor_layout);
        this.favorView = (LottieAnimationView) this.findViewById(R.id.favor);
        this.shareIcon = (IconFont) findViewById(R.id.writing_comment_share);
        this.gotoCommentWrapper = (RelativeLayout) this.findViewById(R.id.goto_comment_wrapper);
        int padding = DisplayUtils.dpToPx(10);
        ViewUtils.setPadding(favorView, padding, padding, padding, padding);
        ViewUtils.setPadding(shareIcon, padding, padding, padding, padding);
        bindListeners();
        //默认提示语
        this.defaultInputHint = ChannelItemUtils.getCommentDisabledHint();
    }

    /**
     * Applies the dark palette when isRoseBlack or isBlack is set, and otherwise the default
     * background and input text colors. Icon colors are set here only in the dark branch; in the
     * default style they come from applyBottomIconColor at the end.
     */
    public void updateStyle() {
        if (isRoseBlack || isBlack) {
            setBackgroundColor(context.getResources().getColor(R.color.rose_writing_comment_bar_bg));
            if (inputBtn != null) {
                inputBtn.setTextColor(context.getResources().getColor(R.color.rose_writing_comment_bar_text_color));
                View inputWrapper = this.findViewById(R.id.input_wrapper);
                if (inputWrapper != null) {
                    // mutate() gives this view its own drawable state, so recoloring the input
                    // background does not change other views that share the same resource.
                    GradientDrawable gd = (GradientDrawable) inputWrapper.getBackground().mutate();
                    gd.setColor(context.getResources().getColor(R.color.writing_comment_bar_input_bg_black));
                    inputWrapper.setBackground(gd);
                }
            }
            setIconColor(audioSwitchIcon,getResources().getColor(R.color.writing_comment_bar_btn_black));
            setIconColor(penIcon, getResources().getColor(R.color.writing_comment_bar_btn_black));
            setIconColor(commentIcon, getResources().getColor(R.color.writing_comment_bar_btn_black));
            setIconColor(originalNewsIcon, getResources().getColor(R.color.writing_comment_bar_btn_black));
            setIconColor(sofaIcon, getResources().getColor(R.color.writing_comment_bar_btn_black));
            setIconColor(shareIcon, getResources().getColor(R.color.writing_comment_bar_btn_black));
            if (commentNumView != null) {
                commentNumView.setTextColor(getResources().getColor(R.color.writing_comment_bar_btn_black));
                // Uses the same mutate-then-recolor steps for the count badge and adds a 1dp
                // stroke in the bar background color.
                GradientDrawable gradientDrawable = (GradientDrawable) commentNumView.getBackground().mutate();
                gradientDrawable.setColor(-16119028);
                gradientDrawable.setStroke(DisplayUtils.dpToPx(1), context.getResources().getColor(R.color.rose_writing_comment_bar_bg));
                commentNumView.setBackgroundDrawable(gradientDrawable);
            }
            if (favorView != null) {
                // The dark branch swaps the favor Lottie file; the default branch keeps whatever
                // animation the layout declares.
                favorView.setAnimation("lottie/shoucangbai.json");
            }
        } else {
            setBackgroundColor(getResources().getColor(R.color.writing_comment_bg_color));
            if (inputBtn != null) {
                inputBtn.setTextColor(context.getResources().getColor(R.color.writing_comment_btn_color));
            }
        }
        // Rose detail pages hide the comment wrapper. They show the audio switch only if switching
        // was already allowed when this runs and the full layout provided the icon.
        if (isRoseDetail) {
            gotoCommentWrapper.setVisibility(GONE);
            if (canSwitchAudio && audioSwitchIcon != null) {
                audioSwitchIcon.setVisibility(VISIBLE);
            }

        }
        //应用底部icon样式
        applyBottomIconColor();
    }

    /**
     * Accepts null because some icons are absent from the simple layout.
     */
    protected void setIconColor(IconFont iconFont, int colorValue) {
        if (iconFont != null)
            iconFont.setIconColor(colorValue);
    }

    /**
     * Replaces the share handling that bindListeners installed, so the share branch of
     * clickListener no longer runs for this button.
     */
    public void setShareOnClickListener(OnClickListener l) {
        shareLayout.setOnClickListener(l);
    }

    /**
     * Installs clickListener on the comment wrapper, the share layout and the favor view, and the
     * input listener on the input button. It also subscribes to ItemPositionEvent on RxBus.
     * RxLifecycleAndroid.bindView ties that subscription to this view's attachment, and
     * unsubscribeAll also ends it.
     */
    protected void bindListeners() {
        this.gotoCommentWrapper.setOnClickListener(this.clickListener);
        if (this.inputBtn != null) {
            this.inputBtn.setOnClickListener(getInputBtnListener());
        }
        this.shareLayout.setOnClickListener(this.clickListener);
        this.favorView.setOnClickListener(clickListener);

        if (!isSimpleBar) {
            this.audioSwitchIcon.setOnClickListener(this.clickListener);
        }
        //直接订阅到rxbus,不走同步
        this.favorSubscription = RxBus.getInstance().observe(ItemPositionEvent.class).compose(RxLifecycleAndroid.bindView(this)).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                ItemPositionEvent event = (ItemPositionEvent) o;
                if (event == null || event.item == null) {
                    return;
                }
                // Only events for the same item id at position 1 apply. doFavor runs with needSync
                // false, so a change from another bar, or an echo of this one, is only drawn and
                // broadcast and is not sent to the server again.
                if (item != null && event.item.getId().equals(item.getId())) {
                    if (1 == event.position) {
                        doFavor(event.refreshed,false);
                    }
                }
            }
        });
    }

    /**
     * One handler for every bar button, chosen by view id; the body lives in onSafeClick of
     * SafeClickListener.
     */
    OnClickListener clickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.goto_comment_wrapper:
                    if (!(context instanceof KkShortVideoDetailActivity)) {
                        PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
                        prop.put("article_type", item != null ? item.getArticletype() : "");
                        if (pageType == 0) {
                            BossReporter.trackEventWithProps(context, "boss_comment_list_click_comment_or_sofa_btn", prop);
                        } else {
                            BossReporter.trackEventWithProps(context, "boss_comment_list_click_btn", prop);
                        }
                    }

                    // The comment wrapper opens nothing itself; the host responds through
                    // detailCommentChangeListener.
                    if (detailCommentChangeListener != null) {
                        detailCommentChangeListener.onDetailCommentChange();
                    }
                    // Video reports use an empty vid when the item has no video channel or no
                    // video.
                    if (KkVideoManager.isKkVideoPageShown()) {
                        String vid = "";
                        if (item != null && item.getVideo_channel() != null && item.getVideo_channel().getVideo() != null) {
                            vid = item.getVideo_channel().getVideo().getVid();
                        }
                        KkVideoReporter.reportClick("toolBar", "commentBtn", vid, detailAlgo, vid);
                    }
                    break;
                case R.id.btn_input:
                // The pen icon and the input button share this path, and both publish as
                // R.id.btn_input, so the reported source is always "input_box".
                case R.id.pen:
                    ReportHelper.reportCommentOpenDialog(pageType);
                    startPublish(R.id.btn_input);
                    break;
                case R.id.audio_input_switch_btn:
                    // Audio input needs all three flags: canShow, rose detail and canSwitchAudio.
                    if (canShow && isRoseDetail && canSwitchAudio) {
                        startAudioInput();
                    }
                    break;
                case R.id.favor:
                    if(item==null){
                        return;
                    }
                    // When the item is currently favored, a local "favoritemchange" broadcast
                    // carrying the item id goes out before the toggle is attempted.
                    if(isFavored){
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
                        Intent intent = new Intent();
                        intent.setAction("com.tencent.reading.favoritemchange");
                        intent.putExtra("itemid",item.getId());
                        localBroadcastManager.sendBroadcast(intent);

                    }
                    // Requests the opposite of the current state, with a server sync.
                    onFavorClick(!isFavored,true);

                    ReportHelper.reportCommentFavorClick(pageType,item!=null?item.getArticletype():"");

                    // isFavored is read after onFavorClick. If doFavor ran, it already holds the
                    // new state; if the network check failed or login was needed, it still holds
                    // the old one.
                    if (KkVideoManager.getCurrentPageName().equals("videodetailPage")
                            || KkVideoManager.getCurrentPageName().equals("albumDetailPage")) {
                        if (!isFavored) {
                            KkVideoReporter.reportStateClick("toolBar", "collectBtn", "unselected", getVid(), detailAlgo, getVid());
                        } else {
                            KkVideoReporter.reportStateClick("toolBar", "collectBtn", "selected", getVid(), detailAlgo, getVid());
                        }
                    }
                    break;
                case R.id.writing_comment_share_layout:
                    if (shareManager == null) {
                        return;
                    }
                    if (isFromDetailPage) {
                        shareManager.setChannelId(KkVideoDetailBaseActivity.CHANNEL_ID);
                        shareManager.setVideoAlgo(detailAlgo);
                        if (item != null && item.getVideo_channel() != null && item.getVideo_channel().getVideo() != null) {
                            String vid = item.getVideo_channel().getVideo().getVid();
                            KkVideoReporter.reportClick("toolBar", "shareBtn", vid, detailAlgo, vid);
                        }
                    }
                    if (null != shareBtnListener) {
                        shareBtnListener.onShareBtnClick();
                    }
                    // When the tag is an Integer it names the share channel for the exposure
                    // report; otherwise -1 is reported.
                    int shareId = -1;
                    if (v.getTag() instanceof Integer) {
                        shareId = ((Integer) v.getTag()).intValue();
                    }
                    shareManager.setBossParams("bottom_bar", BossCommentParams.shareParams("share", (item != null ? item.getId() : "")));
                    shareManager.showShareList(context, 200);
                    reportShareExposure(shareId);

                    ElementAreaReport.create().setArea("bottom_bar").setAction(BossCommonParams.defaultParams())
                            .setElement(BossCommentParams.shareParams("share", (item != null ? item.getId() : "")))
                            .send();
                    break;

                //直接点击分享图标按钮  直接分享到指定渠道
                case R.id.writing_comment_share_usual_layout:
                    // The direct-share path needs an Integer tag, set by bindShareIcon, because
                    // the tag selects the channel passed to doShareById.
                    if (shareManager == null || !(v.getTag() instanceof Integer)) {
                        return;
                    }
                    if (isFromDetailPage) {
                        shareManager.setChannelId(KkVideoDetailBaseActivity.CHANNEL_ID);
                        shareManager.setVideoAlgo(detailAlgo);
                        if (item != null && item.getVideo_channel() != null && item.getVideo_channel().getVideo() != null) {
                            String vid = item.getVideo_channel().getVideo().getVid();
                            KkVideoReporter.reportClick("toolBar", "shareBtn", vid, detailAlgo, vid);
                        }
                    }
                    if (null != shareBtnListener) {
                        shareBtnListener.onShareBtnClick();
                    }

                    int shareBtnId = -1;
                    if (v.getTag() instanceof Integer) {
                        shareBtnId = ((Integer) v.getTag()).intValue();
                    }
                    shareManager.setBossParams("bottom_bar", BossCommentParams.shareParams(ShareHelper.getShareEventName(shareBtnId), (item != null ? item.getId() : "")));
                    shareManager.setShareDataClickFrom("bottom_waixian");
                    // doShareById returns a channel name, and reportShareClick ignores an empty
                    // one.
                    String shareChannel = shareManager.doShareById(shareBtnId);
                    reportShareClick(shareChannel);

                    break;
            }
        }
    };

    /**
     * Sets every state-dependent child to GONE, so each show*State method starts from a blank bar
     * and turns on only its own views. inputBtn and shareLayout are not touched here.
     */
    private void hideAllViews() {
        this.penIcon.setVisibility(View.GONE);
        this.commentNumView.setVisibility(View.GONE);
        this.sofaIcon.setVisibility(View.GONE);
        this.commentIcon.setVisibility(View.GONE);
        this.gotoCommentWrapper.setVisibility(View.GONE);
        this.favorView.setVisibility(View.GONE);
        this.originalNewsIcon.setVisibility(View.GONE);
        if (!isSimpleBar) {
            this.audioSwitchIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The text is set from the raw count first, and commentNum may then be lowered to -1, so a
     * closed item can still show its count text. Examples: 12345 goes through
     * StringUtils.formatCount, 1500 and 7 appear as plain digits, and 0 or a negative value clears
     * the text.
     */
    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
        if (commentNum >= 10000) {
            this.commentNumView.setText(StringUtils.formatCount(commentNum));
        } else if (commentNum >= 1000) {
            this.commentNumView.setText("" + commentNum);
        } else if (commentNum > 0) {
            this.commentNumView.setText("" + commentNum);
        } else {
            this.commentNumView.setText("");
        }
        if (null != item) {
            // A commentid of "-1", or an id that ForbiddenCommentPrefs marks as forbidden, closes
            // comments whatever the count is.
            if ("-1".equals(item.getCommentid()) || ForbiddenCommentPrefs.isForbidden(item.getId())) {
                this.commentNum = -1;
            }
        }

        // For "88" items being edited while answers are disabled, the count left after the
        // forbidden check is saved in lastCommentNum so setAnswerHint can restore it.
        if (item!=null && "88".equals(item.articletype) && isAnswerEdit && !answerEnabled){
            this.lastCommentNum = this.commentNum;
            this.commentNum = -1 ;
        }
        updateViewState();
    }

    /**
     * Builds the rose detail bar. It shows either the audio switch, with an exposure report each
     * time, or the pen and input box. It then shows or hides the favor icon and share together
     * according to showFavorAndShare.
     */
    private void updateRoseDetailState() {
        this.hideAllViews();
        this.gotoCommentWrapper.setVisibility(View.GONE);
        if (canSwitchAudio) {
            BossReporter.trackEvent(context, "boss_special_input_exposure");
            if (canSwitchAudio && this.audioSwitchIcon != null) {
                this.audioSwitchIcon.setVisibility(View.VISIBLE);
            }
        } else {
            penIcon.setVisibility(View.VISIBLE);
            if (inputBtn != null) {
                inputBtn.setVisibility(View.VISIBLE);
                // Items that cannot be commented on show the forbid text, and the input loses its
                // click listener.
                if (item != null && !item.canBeCommented()) {
                    inputBtn.setText(context.getResources().getString(R.string.rose_comment_forbid_text));
                    inputBtn.setOnClickListener(null);
                } else {
                    inputBtn.setText(context.getResources().getString(R.string.writing_hint_style2));
                }
            }
        }
        loadFavorStatus();

        // Gives the favor view a 10dp left margin; its parent must use MarginLayoutParams for this
        // cast.
        ViewGroup.MarginLayoutParams favorLp = (ViewGroup.MarginLayoutParams) favorView.getLayoutParams();
        favorLp.leftMargin = DisplayUtils.dpToPx(10);
        favorView.setLayoutParams(favorLp);

        if (!showFavorAndShare) {
            favorView.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
        } else {
            favorView.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows only the pen and the input with the generic reply hint. Favor status is not loaded on
     * this path.
     */
    private void showReplyHintState() {
        this.hideAllViews();
        this.gotoCommentWrapper.setVisibility(View.GONE);
        penIcon.setVisibility(View.VISIBLE);
        if (inputBtn != null) {
            inputBtn.setVisibility(View.VISIBLE);
            inputBtn.setText(R.string.writing_hint_style2);
        }
    }

    /**
     * Builds the bar for replying to a rose comment: pen, input with the reply hint, and the favor
     * icon through loadFavorStatus.
     */
    private void showRoseReplyState() {
        this.hideAllViews();
        this.gotoCommentWrapper.setVisibility(View.GONE);
        penIcon.setVisibility(View.VISIBLE);
        if (inputBtn != null) {
            inputBtn.setVisibility(View.VISIBLE);
            inputBtn.setText(R.string.rose_slideshow_reply_commit_input);
        }
        loadFavorStatus();

        ViewGroup.MarginLayoutParams favorLp = (ViewGroup.MarginLayoutParams) favorView.getLayoutParams();
        favorLp.leftMargin = DisplayUtils.dpToPx(10);
        favorView.setLayoutParams(favorLp);
    }

    /**
     * Detail page with a positive count: the comment icon and the count badge appear inside the
     * wrapper.
     */
    private void showCommentState() {
        this.hideAllViews();
        this.gotoCommentWrapper.setVisibility(View.VISIBLE);
        this.commentNumView.setVisibility(View.VISIBLE);
        this.commentIcon.setVisibility(View.VISIBLE);
        if (inputBtn != null) {
            inputBtn.setVisibility(View.VISIBLE);
        }
        penIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Comment page with a positive count: the wrapper shows originalNewsIcon instead of the count.
     */
    private void showOriginalNewsState() {
        this.hideAllViews();
        this.gotoCommentWrapper.setVisibility(View.VISIBLE);
        this.originalNewsIcon.setVisibility(View.VISIBLE);
        if (inputBtn != null) {
            inputBtn.setVisibility(View.VISIBLE);
        }
        penIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Closed-comment state for the detail page: the sofa icon appears selected.
     */
    private void showSofaState() {
        this.hideAllViews();
        if (inputBtn != null) {
            inputBtn.setVisibility(View.VISIBLE);
        }
        penIcon.setVisibility(View.VISIBLE);
        this.gotoCommentWrapper.setVisibility(View.VISIBLE);
        this.sofaIcon.setVisibility(View.VISIBLE);
        this.sofaIcon.setSelected(true);
    }

    /**
     * Closed-comment state for the comment page; it shows the same views as showSofaState.
     */
    private void showSofaStateAlt() {
        this.hideAllViews();
        if (inputBtn != null) {
            inputBtn.setVisibility(View.VISIBLE);
        }
        penIcon.setVisibility(View.VISIBLE);
        this.gotoCommentWrapper.setVisibility(View.VISIBLE);
        this.sofaIcon.setVisibility(View.VISIBLE);
        this.sofaIcon.setSelected(true);
    }

    /**
     * Detail page with zero comments: the sofa icon appears unselected.
     */
    private void showZeroCountState() {
        this.hideAllViews();
        this.gotoCommentWrapper.setVisibility(View.VISIBLE);
        if (inputBtn != null) {
            inputBtn.setVisibility(View.VISIBLE);
        }
        penIcon.setVisibility(View.VISIBLE);
        this.sofaIcon.setVisibility(View.VISIBLE);
        this.sofaIcon.setSelected(false);
    }

    /**
     * Comment page with zero comments; it shows the same views as showOriginalNewsState.
     */
    private void showOriginalNewsZeroState() {
        this.hideAllViews();
        this.gotoCommentWrapper.setVisibility(View.VISIBLE);
        this.originalNewsIcon.setVisibility(View.VISIBLE);
        if (inputBtn != null) {
            inputBtn.setVisibility(View.VISIBLE);
        }
        penIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Page type 1 marks the item's comments as read, but only if setItem has already run. Called
     * earlier, it records the page type without marking anything.
     */
    public void setDCPage(int pageType) {
        if (pageType == 1) {
            if (item != null) {
                CommentReadPrefs.markRead(item.getId());
                commentHadRead = true;
            }
        }
        this.pageType = pageType;
    }

    public void setCommentHadRead() {
        if (item != null) {
            CommentReadPrefs.markRead(item.getId());
            commentHadRead = true;
        }
    }

    public boolean isCommentHadRead() {
        return commentHadRead;
    }

    public void setRoseDetail(boolean isRoseDetail) {
        this.isRoseDetail = isRoseDetail;
    }

    public void setKuaiShouDetail(boolean isKuaiShouDetail) {
        this.isKuaiShouDetail = isKuaiShouDetail;
    }

    /**
     * Chooses the layout in priority order: KuaiShou detail, then a rose reply comment, then rose
     * detail, then pageType and commentNum. The first three return early, so the hint, listener,
     * black-text and share-icon steps below never apply to them. Example: pageType 0 and
     * commentNum 0 with comments enabled gives showZeroCountState, the sofa hint, an unselected
     * sofa and a rebound input listener.
     */
    public void updateViewState() {
        if (this.isKuaiShouDetail) {
            showReplyHintState();
            return;
        }
        if (this.roseComment != null) {
            showRoseReplyState();
            return;
        }
        if (this.isRoseDetail) {
            updateRoseDetailState();
            return;
        }

        if (pageType == 0) {
            if (commentNum > 0) {
                showCommentState();
            } else if (commentNum == 0) {
                showZeroCountState();
            } else if (commentNum < 0 || !ChannelItemUtils.isCommentEnabled(item)) {
                showSofaState();
            }
        } else {
            if (commentNum > 0) {
                showOriginalNewsState();
            } else if (commentNum == 0) {
                showOriginalNewsZeroState();
            } else if (commentNum < 0 || !ChannelItemUtils.isCommentEnabled(item)) {
                showSofaStateAlt();
            }
        }

        // Runs after the state method, which may have made the wrapper visible.
        if (!canChangeWithCommentAndDetail) {
            this.gotoCommentWrapper.setVisibility(View.GONE);
        }
        this.loadFavorStatus();


        // Items of type "88" never show the comment wrapper, whatever state was chosen.
        if(item!=null && "88".equals(item.getArticletype())) {
            this.gotoCommentWrapper.setVisibility(View.GONE);
        }


        // The enabled check also catches positive or zero counts on items that ChannelItemUtils
        // reports as closed. Those items keep their count layout but get the default hint and no
        // input listener; "88" items keep their text and listener.
        if (commentNum < 0 || !ChannelItemUtils.isCommentEnabled(item)) {


            //禁止评论时显示默认提示语
            if (item!=null && !"88".equals(item.articletype)){
                if (inputBtn != null) {
                    inputBtn.setText(defaultInputHint);
                    inputBtn.setOnClickListener(null);
                }
            }

            sofaIcon.setSelected(true);
        } else {
            sofaIcon.setSelected(false);
            if (inputBtn != null) {
                // Without a custom hint, answer items that are not being edited get the
                // write-answer hint, zero counts get the sofa hint, and the rest get the generic
                // hint. The listener is bound again here because the closed branch may have
                // cleared it on an earlier call.
                if (TextUtils.isEmpty(inputHint)) {
                    if (item != null && "88".equals(item.getArticletype()) && !isAnswerEdit) {
                        inputBtn.setText(R.string.writting_comment_write_answer_hint);
                    } else if (commentNum == 0) {
                        inputBtn.setText(R.string.writing_hint_style_sofa);
                    } else {
                        inputBtn.setText(R.string.writing_hint_style2);
                    }
                } else {
                    inputBtn.setText(inputHint);
                }
                inputBtn.setOnClickListener(getInputBtnListener());
            }
        }

        // Dark bars get the rose text color on the input after every redraw.
        if (isBlack) {
            if (inputBtn != null) {
                inputBtn.setTextColor(context.getResources().getColor(R.color.rose_writing_comment_bar_text_color));
            }
        }
        refreshShareIcon();
    }

    /**
     * True only on the detail page with zero comments and comments enabled.
     */
    public boolean isSofaEmpty() {
        return commentNum == 0 && pageType == 0 && ChannelItemUtils.isCommentEnabled(item);
    }

    public boolean isSofaState() {
        return isSofaEmpty();
    }

    /**
     * Comments are closed for the item (count -1).
     */
    public boolean isCommentDisabled() {
        return commentNum == -1;
    }

    /**
     * Clicks the button of the bar with the given id, as the user would.
     */
    public void performButtonClick(int viewId) {
        View button = findViewById(viewId);
        if (button != null) {
            button.performClick();
        }
    }

    public void refreshView() {
        updateViewState();
    }

    public void setDetailMode(boolean isDetail) {
        setIsFromDetail(isDetail);
    }

    /** Shows the bar the constructor built in its state, with the input hint given before. */
    public void setupInputBar() {
        updateViewState();
    }

    public void updateAnswerState(int type, boolean answerEnabled) {
        setAnswerHint(type, answerEnabled);
    }

    /**
     * release and destroy both just end the two RxBus subscriptions; views and listeners stay in
     * place.
     */
    public void release() {
        unsubscribeAll();
    }

    public void destroy() {
        unsubscribeAll();
    }

    /**
     * Stores the item and, when it is non-null, also the channel, the read flag and the count,
     * then redraws through setCommentNum. A null or unparsable note count becomes 0: "12" gives
     * 12, while "abc" throws and gives 0. A null item keeps the previous channel and count but
     * still refreshes the share icon.
     */
    public void setItem(String channelId, Item item) {
        this.item = item;
        if (this.item != null) {
            this.channelId = channelId;
            this.commentHadRead = CommentReadPrefs.isRead(item.getId());
            try {
                this.commentNum = (this.item.getNotecount() == null) ? 0 : Integer.parseInt(this.item.getNotecount());
            } catch (Exception e) {
                this.commentNum = 0;
            }
            this.setCommentNum(this.commentNum);


        }
        this.refreshShareIcon();
    }

    /**
     * Swaps the item without redrawing and without touching the count or read flag; callers redraw
     * themselves when needed.
     */
    public void setItemWithoutChangeNum(String channelId, Item item) {
        this.item = item;
        if (this.item != null) {
            this.channelId = channelId;
        }
    }

    public void setRoseReplyComment(RoseComment comment) {
        this.roseComment = comment;
    }

    public void setDetailCommentChangeClick(DetailCommentChangeListener detailCommentChangeListener) {
        this.detailCommentChangeListener = detailCommentChangeListener;
    }

    public void setAudioRecordListener(AudioRecorder.RecordCallback listener) {
        this.audioRecordListener = listener;
    }

    public boolean isShowFavorAndShare() {
        return showFavorAndShare;
    }

    public void setShowFavorAndShare(boolean showFavorAndShare) {
        this.showFavorAndShare = showFavorAndShare;
    }

    public boolean isCanSwitchAudio() {
        return canSwitchAudio;
    }

    public void setCanSwitchAudio(boolean canSwitchAudio) {
        this.canSwitchAudio = canSwitchAudio;
    }

    public void setCanChangeWithCommentAndDetail(boolean canChangeWithCommentAndDetail) {
        this.canChangeWithCommentAndDetail = canChangeWithCommentAndDetail;
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setToCancel(boolean toCancel) {
        this.toCancel = toCancel;
    }

    /**
     * Passes the enabled state only to the input and the comment wrapper; favor and share stay
     * clickable.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (inputBtn != null) {
            inputBtn.setEnabled(enabled);
        }
        gotoCommentWrapper.setEnabled(enabled);
    }

    public void setOnPublishClick(PublishClickListener onPublishClick) {
        this.onPublishClick = onPublishClick;
    }


    public FrameLayout getShareImage() {
        return shareLayout;
    }


    /**
     * Makes share visible when showFavorAndShare is set but never hides it here. The enabled state
     * and the icon code follow ItemUtils.isShareable.
     */
    public void updateShareIcon() {
        if (this.showFavorAndShare) {
            shareLayout.setVisibility(View.VISIBLE);
        }
        if (ItemUtils.isShareable(item)) {
            shareLayout.setEnabled(true);
            String code = getContext().getResources().getString(R.string.icon_share);
            shareIcon.setIconCode(code,code);
        } else {
            shareLayout.setEnabled(false);
            String code = getContext().getResources().getString(R.string.icon_prohibitshare81);
            shareIcon.setIconCode(code,code);
        }
    }

    public void setFavorLayoutVisible(boolean visible) {
        if (visible) {
            favorLayout.setVisibility(View.VISIBLE);
        } else {
            favorLayout.setVisibility(View.GONE);
        }
    }

    public void setGotoWrapperVisible(boolean visible) {
        if (visible) {
            gotoCommentWrapper.setVisibility(View.VISIBLE);
        } else {
            gotoCommentWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * 更新分享图标的状态
     */
    public void refreshShareIcon() {
        updateShareIcon();
    }

    private Subscription loginSubscription;
    private Subscription favorSubscription;

    /**
     * RxBus delivers account events here because onFavorClick subscribes this view while login is
     * pending.
     */
    @Override
    public void call(Object o) {
        onAccountEvent((AccountEvent)o);
    }

    /**
     * Handles the login outcome of a pending favor. Type 1 retries the toggle with a sync. Types 2
     * and 5 redraw the unchanged state, and type 5 also shows the add or delete failure toast that
     * matches the state it kept. Other types change nothing but still end the subscription.
     */
    public void onAccountEvent(AccountEvent event) {
        switch (event.mEventType) {
            case 1:
                // isFavored still holds the state from before the click, so !isFavored is the
                // toggle the user asked for.
                doFavor(!isFavored, true);
                break;
            case 2:
                this.setFavorState(this.isFavored);
                break;
            case 5:
                this.setFavorState(this.isFavored);
                if (isFavored) {
                    TipsToaster.getInstance().showPlain(getResources().getString(R.string.user_favor_click_del_fail));
                } else {
                    TipsToaster.getInstance().showPlain(getResources().getString(R.string.user_favor_click_add_fail));
                }
                break;
        }
        // Ending the subscription here means one login attempt is handled once, and later account
        // events no longer toggle the favor.
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }
    }


    public void unsubscribeAll() {
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }
        if (favorSubscription != null && !favorSubscription.isUnsubscribed()) {
            favorSubscription.unsubscribe();
        }
    }

    /**
     * Toggles the favor directly for a logged-in user. Otherwise it subscribes this view to
     * AccountEvent and opens the login dialog; the result comes back through call and
     * onAccountEvent. The network check runs first, so an offline click never opens login.
     */
    public void onFavorClick(boolean favor,boolean needSync) {
        if(!NetStatusReceiver.isNetworkAvailable()){
            TipsToaster.getInstance().showDefault("当前无网络");
            return;
        }

        if (context == null) {
            return;
        }
        if (AccountManager.getInstance().getCurrentUser().isAvailable()) {
            doFavor(favor,needSync);
        } else {
            // Only one login subscription is kept, so a second click while login is open does not
            // add another.
            if (loginSubscription == null || loginSubscription.isUnsubscribed()) {
                loginSubscription = RxBus.getInstance()
                        .observe(AccountEvent.class).subscribe(this);
            }
            Intent intent = new Intent(context, LoginFloatDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("com.tencent.reading.login_from", 13);
            intent.putExtra("com.tencent.reading.login_is_show_tips", false);
            // Activity contexts use startActivityForResult with request code 101; other contexts
            // start the login screen directly.
            if (context instanceof Activity) {
                ((Activity)context).startActivityForResult(intent, 101);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Needs a non-null item, because its id and type are put into the event properties without a
     * check.
     */
    private void openAnswerEdit() {
        if (null == context) {
            return;
        }
        if (null != qaToolBarClickListener) {
            qaToolBarClickListener.onQaToolBarClick();
        }
        Properties props = new PropertiesSafeWrapper();
        props.put("from",  "from_input");
        props.put("article_id", this.item.getId());
        props.put("article_type", this.item.getArticletype());

        BossReporter.trackEventWithProps(context, "boss_answer_edit_enter", props);
    }
    /**
     * Updates the icon and isFavored before any server reply, and increments favorVersion so that
     * pending cache reads are ignored. With needSync, FavorHelper sends the change: success posts
     * an ItemPositionEvent, and failure reverts the state and opens login when the response is
     * "favor_fail_auth". The "update_favor_status" broadcast and the collect report go out
     * immediately, whether the sync succeeds, fails or was not requested.
     */
    private void doFavor(boolean favor,boolean needSync) {
        // Animation runs only while the favor view is visible; a hidden view just takes the new
        // flag, which the next refreshFavorIcon draws.
        if (favorView.getVisibility() == View.VISIBLE) {
           if (favor) {
             clearFavorFilter(favorView);
             favorView.playAnimation();
           }else {
             favorView.cancelAnimation();
             addFavorFilter(favorView);
             favorView.setProgress(0);
           }
        }
        favorVersion++;
        isFavored = favor;
        if(needSync)
            FavorHelper.favorItem(context, favor, item, favorStatus,
                 newsDetail, 1, channelId, false,
                 new FavorHelper.FavorCallback() {
                     @Override
                     public void onFavorSuccess(boolean isAdd) {
                         if (isAdd && item != null && DisplayUtils.isMiuiRom()) {
                             MiuiFavoritesSender.getInstance().sendToMiui(item);
                         }
                         // The event reaches the subscriber from bindListeners in every bar
                         // showing this item, including this one.
                         ItemPositionEvent event = new ItemPositionEvent(item, 1, "",
                                 isAdd);
                         RxBus.getInstance().post(event);
                     }

                     @Override
                     public void onFavorFail(String response) {
                         if (TextUtils.equals(response, "favor_fail_auth")) {
                             // 用户未登录
                             LoginFloatDialogActivity.startLoginActivity(context, true, 13);
                         } else {
                             if (favor) {
                                 TipsToaster.getInstance().showDefault(getResources().getString(R.string.user_favor_click_add_fail));
                             } else {
                                 TipsToaster.getInstance().showDefault(getResources().getString(R.string.user_favor_click_del_fail));
                             }
                         }
                         // Puts both the flag and the icon back to the state from before the
                         // request.
                         isFavored = !favor;
                         setFavorState(!favor);
                     }
                 });

         // Sent only for items with a non-empty id, with 1 for add and 0 for remove.
         if (item != null && !StringUtils.isEmpty(item.getId())) {
             Intent intent = new Intent("update_favor_status");
             intent.putExtra("isAdd", favor ? 1 : 0);
             intent.putExtra("newsId", item.getFavorId());
             intent.putExtra("channelId", item.getRealMediaId());
             LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
         }

         VideoChannelFormatter.reportCollectClick(getContext() ,favor ,item, vid);
    }

    public void setFavorState(boolean isFavored) {
        this.isFavored = isFavored;
        refreshFavorIcon();
    }

    /**
     * A favored item shows the last animation frame (progress 1) in its own colors. An unfavored
     * item stops the animation, takes the remote tint and shows frame 0.
     */
    private void refreshFavorIcon(){
        if (isFavored) {
            clearFavorFilter(favorView);
            favorView.setProgress(1);
        } else {
            favorView.cancelAnimation();
            addFavorFilter(favorView);
            favorView.setProgress(0);
        }
    }

    /**
     * Returns whether the favor button applies to this item, as FavorHelper.getFavorState decides.
     * As a side effect it stores the second flag in favorStatus.
     */
    private boolean fetchFavorState() {
        Pair<Boolean, Boolean> result = FavorHelper.getFavorState(item, newsDetail);

        favorStatus = result.second;

        return result.first;
    }

    public SimpleNewsDetail getNewsDetail() {
        return newsDetail;
    }

    public void setNewsDetail(SimpleNewsDetail newsDetail) {
        this.newsDetail = newsDetail;
    }

    private SimpleNewsDetail newsDetail;

    /**
     * When fetchFavorState returns false, favorView's visibility is left as it is. Otherwise the
     * icon is drawn from the current isFavored at once, then corrected from FavoriteCache on a
     * background task. The cached value is read on that background thread and applied with the
     * redraw on the UI thread, unless a toggle happened meanwhile. On an exception the earlier icon
     * stays.
     */
    private void loadFavorStatus() {
        if (fetchFavorState()) {
            refreshFavorIcon();
            favorView.setVisibility(View.VISIBLE);
            // Example: the snapshot is 3, and the user taps favor before the read finishes, so
            // doFavor raises favorVersion to 4. The cached value is then dropped and the icon is
            // redrawn from the tap's state.
            final int version = favorVersion;
            TaskExecutor.submit(new NamedTask("WritingCommentView_addFavorBtn") {
                @Override
                public void run() {
                    try {
                        final boolean cached = FavoriteCache.getInstance().isFavored(item.getFavorId(), 0);
                        Application.getInstance().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (version == favorVersion) {
                                    isFavored = cached;
                                }
                                refreshFavorIcon();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 3);
        }
    }


    public void setShareBtnListener(ShareBtnClickListener shareBtnListener) {
        this.shareBtnListener = shareBtnListener;
    }

    /**
     * Stores the flag, then redraws the bar through setCommentNum with the current count.
     */
    public void setReadFlag(boolean flag) {
        this.commentHadRead = flag;
        setCommentNum(commentNum);
    }

    /**
     * Below API 16 nothing happens. The favor_layout container is removed from accessibility so
     * that the Lottie view itself is announced with the given description.
     */
    public void setFavorContentDes(String itemDes) {
        if (Build.VERSION.SDK_INT < 16) {
            return;
        }
        View favor = this.findViewById(R.id.favor_layout);
        if (favor != null) {
            ViewCompat.setImportantForAccessibility(favor, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

        if (favorView != null) {
            ViewCompat.setImportantForAccessibility(favorView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);

            favorView.setContentDescription(itemDes);
        }
    }

    public void setShareImageContentDes(String itemDesc) {
        if (shareLayout == null) {
            return;
        }

        shareLayout.setContentDescription(itemDesc);
    }

    public void setOrignalNewsContentDes(String itemDesc) {
        if (this.commentIcon == null) {
            return;
        }
        this.commentIcon.setContentDescription(itemDesc);
    }

    public void setCommentContentDes(String commentDes) {
        if (this.commentNumView != null) {
            this.commentNumView.setContentDescription(commentDes);
        }
        if (this.sofaIcon != null) {
            this.sofaIcon.setContentDescription(commentDes);
        }
    }

    public void setInputContentDes(String inputDes) {
        if (inputBtn != null) {
            inputBtn.setContentDescription(inputDes);
        }
    }

    public void setOpenFrom(String openFrom) {
        this.openFrom = openFrom;
    }

    public void setShareManager(ShareManager shareManager) {
        this.shareManager = shareManager;
    }

    /**
     * Does nothing when the value is unchanged. Otherwise it restyles, redraws through
     * setCommentNum (which already calls updateViewState) and then through updateViewState again,
     * and redraws the favor icon so the color filter matches the new style.
     */
    public void setIsBlack(boolean isBlack) {
        if (this.isBlack == isBlack) {
            return;
        } else {
            this.isBlack = isBlack;
        }
        updateStyle();
        setCommentNum(commentNum);
        updateViewState();
        setFavorState(isFavored);


    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }


    /**
     * Type 0 sets the write-answer hint and type 1 the edit-own-answer hint; any other type keeps
     * the previous hint, which is written to the input at once. Disabling sets commentNum to -1
     * without redrawing. Enabling after a -1 restores lastCommentNum and redraws. Example: with
     * lastCommentNum 7 and commentNum -1, setAnswerHint(1, true) gives commentNum 7 and a fresh
     * updateViewState.
     */
    public void setAnswerHint(int type,boolean answerEnabled) {
        switch (type) {
            //回答
            case 0:
                this.inputHint = Application.getInstance().getString(R.string.writting_comment_write_answer_hint);
                this.isAnswerEdit = false;
                break;
            //编辑自己的回答
            case 1:
                this.inputHint = Application.getInstance().getString(R.string.wrtting_comment_edit_answer_hint);
                this.isAnswerEdit = true;
                break;
        }

        if (this.inputBtn != null) {
            inputBtn.setText(inputHint);
        }

        this.answerEnabled = answerEnabled;
        if (!answerEnabled) {
            this.commentNum = -1;
        } else if (this.commentNum == -1) //不允许评论改为允许评论
        {
            this.commentNum = lastCommentNum;
            updateViewState();
        }
    }

    public WritingCommentView.QaToolBarClickListener getOnQaToolBarClickListener() {
        return qaToolBarClickListener;
    }

    public WritingCommentView setQaToolBarClickListener(WritingCommentView.QaToolBarClickListener qaToolBarClickListener) {
        this.qaToolBarClickListener = qaToolBarClickListener;
        return this;
    }

    public static interface QaToolBarClickListener{
        public void onQaToolBarClick();
    }

    /**
     * The view is made visible before the fade-in starts so the animation is drawn; a bar that is
     * already visible is left as it is.
     */
    public void showWithAnimation() {
        if (getVisibility() != View.VISIBLE) {
            initFadeInAnimation();
            setVisibility(View.VISIBLE);
            WritingCommentView.this.startAnimation(fadeInAnimation);
        }
    }

    /**
     * Skipped while any fade is running. The fade-out listener sets INVISIBLE when it ends, so the
     * bar keeps its layout space.
     */
    public void hideWithAnimation() {
        if (getVisibility() == View.VISIBLE && !animating) {
            initFadeOutAnimation();
            WritingCommentView.this.startAnimation(fadeOutAnimation);
        }
    }

    /**
     * Loaded once on first use and reused afterwards; its listener only tracks animating.
     */
    private void initFadeInAnimation() {
        if (fadeInAnimation == null) {
            fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.comment_fade_in);
            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Loaded once on first use; the end callback hides the view before it clears animating.
     */
    private void initFadeOutAnimation() {
        if (fadeOutAnimation == null) {
            fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.comment_fade_out);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    WritingCommentView.this.setVisibility(View.INVISIBLE);
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Restyles at once but does not redraw the bar state or the favor icon.
     */
    public void setRoseBlack(boolean isRoseBlack){
        this.isRoseBlack = isRoseBlack;
        updateStyle();
    }

    /**
     * 设置是否隐藏评论数
     * @param hideCommentNum 是否隐藏评论数
     *
     */
    public void setHideCommentNum(boolean hideCommentNum) {
        // In an AnswerDetailActivity the value is always stored. Elsewhere, a remote
        // getDisableBottomComments value of 1 keeps the previous value.
        if (context instanceof AnswerDetailActivity) {

        } else if (RemoteConfigHelper.getInstance().getRemoteConfig().getDisableBottomComments() == 1) {
            return;
        }

        this.hideCommentNum = hideCommentNum;
    }

    public boolean isHideCommentNum(){
        return hideCommentNum;
    }

    public TextView getBtnInput() {
        return inputBtn;
    }

    /**
     * Tints every layer of the animation (key path "**") with colorFilter, but only in the default
     * style and only after applyBottomIconColor has built a filter.
     */
    private void addFavorFilter(LottieAnimationView lottieAnimationView) {
        if (!isRoseBlack && !isBlack && lottieAnimationView != null && colorFilter != null) {
            lottieAnimationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                    new LottieValueCallback<ColorFilter>(colorFilter));
        }
    }

    /**
     * Passing a null callback for the same key path removes the tint, so the favored frame shows
     * its own colors.
     */
    private void clearFavorFilter(LottieAnimationView lottieAnimationView) {
        if (!isRoseBlack && !isBlack && lottieAnimationView != null) {
            lottieAnimationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                    (LottieValueCallback<ColorFilter>) null);
        }
    }

    /**
     * 应用底部icon颜色
     */
    private void applyBottomIconColor() {

        //底部icon颜色只在默认模式下生效
        if (!isNormalStyle()) {
            return;
        }

        // When ColorUtils accepts the remote color string, Color.parseColor turns it into the
        // color for the pen, sofa, comment and share icons; originalNewsIcon and audioSwitchIcon
        // are not tinted.
        String bottomIconColorValue = RemoteConfigHelper.getInstance().getRemoteConfig().getBottom_icon_color();

        if (null != bottomIconColorValue && ColorUtils.isValidColor(bottomIconColorValue)) {

                int bottomIconColor = Color.parseColor(bottomIconColorValue);
                if (penIcon != null) {
                    penIcon.setIconColor(bottomIconColor);
                }
                if (sofaIcon != null) {
                    sofaIcon.setIconColor(bottomIconColor);
                }
                if (commentIcon != null) {
                    commentIcon.setIconColor(bottomIconColor);
                }
                if (shareIcon != null) {
                    shareIcon.setIconColor(bottomIconColor);
                }
                // The favor filter is created only the first time, so a later config change
                // recolors the icons but not the favor animation.
                if (colorFilter == null) {
                    colorFilter = new PorterDuffColorFilter(bottomIconColor, PorterDuff.Mode.SRC);
                }
        }
    }

    protected boolean isNormalStyle() {
        return !isRoseBlack && !isBlack;
    }

    /**
     * 绑定分享平台icon
     *
     * @param shareTag         分享tag
     * @param shareIcon        icon
     * @param shareIconLayout  icon的容器view
     * @return                 是否绑定成功
     */
    public boolean bindShareIcon(int shareTag, IconFont shareIcon, View shareIconLayout) {
        // Rejects negative tags and null views. The tag is stored on the layout before any icon
        // work so the direct-share click can read it. Tags 4 and 8 use drawables; 5, 1 and 0 use
        // their own icon codes and colors; any other non-negative tag falls back to the name and
        // color ShareHelper returns for 0.
        if (shareTag < 0 || null == shareIcon || null == shareIconLayout) {
            return false;
        }
        shareIconLayout.setTag(shareTag);

        if (4 == shareTag ) {
            shareIcon.setImageDrawable(Application.getInstance().getResources().getDrawable(R.drawable.menu_icon_friendcircle));
            return true;
        }

        if (8 == shareTag ) {
            shareIcon.setImageDrawable(Application.getInstance().getResources().getDrawable(R.drawable.menu_icon_wework));
            return true;
        }

        int iconColor;
        String iconCode = ShareHelper.getShareIconName(0);
        iconColor = ShareHelper.getShareIconColor(0);

        if (5 == shareTag) {
            //分享项为qq
            iconCode = ShareHelper.getShareIconName(R.string.icon_qq);
            iconColor = ShareHelper.getShareIconColor(R.color.share_icon_qq);
        } else if (1 == shareTag) {
            //分享项为qzone
            iconCode = ShareHelper.getShareIconName(R.string.icon_qzone);
            iconColor = ShareHelper.getShareIconColor(R.color.share_icon_qzone);
        } else if (0 == shareTag) {
            //分享项为微博
            iconCode = ShareHelper.getShareIconName(R.string.icon_weibo);
            iconColor = ShareHelper.getShareIconColor(R.color.share_icon_weibo);
        }
        shareIcon.setIconCodeAndColor(iconCode,iconCode,iconColor);
        return true;

    }

    /**
     * 点击底部分享区域图标上报
     * @param id
     */
    public void reportShareExposure(int id) {

        // A missing item gives empty strings for id, type and reply id. comment_page is added only
        // when pageType is 1.
        Properties props = new PropertiesSafeWrapper();
        props.put("article_id", null == item ? "" : item.getId());
        props.put("article_type", null == item ? "" : item.getArticletype());
        props.put("reply_id", null == item ? "" : item.getAnswerDetailOrigId());
        props.put("key_page_pos", pageType);
        if (pageType == 1) {
            props.put("comment_page", "comment_page");
        }
        props.put("button_type", ShareHelper.getShareChannelName(id));
        BossReporter.trackEventWithProps(context, "boss_detail_share_bottom", props);
    }

    /**
     * 点击动态分享图标上报
     */
    public void reportShareClick(String shareTo) {

        // Nothing is reported for an empty channel name. The channel name property is added only
        // when channelId resolves through ChannelsDatasManager.
        if(!"".equals(shareTo)) {
            //上报埋点
            PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
            prop.put("boss_share_dialog_click_share_to", shareTo);
            if (channelId != null) {
                prop.put("boss_share_dialog_click_channel_id", channelId);
                Channel channel = ChannelsDatasManager.getInstance().getChannelById(channelId);
                if (channel != null) {
                    prop.put("boss_share_dialog_click_channel_name", channel.getChannelName());
                }
            }
            prop.put("from", "bottom_waixian");

            prop.put("newsId", null == item ? "" : item.getId());
            prop.put("article_type", null == item ? "" : item.getArticletype());
            prop.put("reply_id", null == item ? "" : item.getAnswerDetailOrigId());
            prop.put("share_status", "all");
            BossReporter.trackEventWithProps(context, "boss_share_dialog_click_btn", prop);
        }

    }


    /**
     * Takes effect at the next updateViewState; an empty string brings back the built-in hints.
     */
    public void setInputHint(String hint){
        this.inputHint = hint;
    }
    /**
     * 按屏幕最小宽度计算输入框的缩放比例
     */
    private float getScaleUsingSwdp(){

        // Above 600dp the scale is 1920/1152 ≈ 1.667, above 480dp it is 16/12 ≈ 1.333, and above
        // 400dp it is a fixed 1.1417; below that it is proportional to a 360dp baseline. Example:
        // 411dp falls in the 400–480 band and gives 140 × 1.1417 ≈ 160dp, while 360dp gives
        // exactly 140dp.
        int newWidth = context.getResources().getConfiguration().smallestScreenWidthDp;
        if (newWidth > 600){
            return 1920f/1152f;
        }else if (newWidth > 480 ){
            return 16f/12f;
        }else if (newWidth > 400){
            return 1.1416667f;
        }else{
            return newWidth/360f;
        }
    }

    /**
     * 输入框的点击监听，未设置时使用默认监听
     */
    private View.OnClickListener getInputBtnListener() {
        // Looked up each time a listener is bound, so setInputBtnListener affects the next
        // updateViewState or bindListeners call, not the listener already installed.
        return null == inputBtnListener ? clickListener : inputBtnListener;
    }


    private View.OnClickListener inputBtnListener;

    public void setInputBtnListener(OnClickListener inputBtnListener) {
        this.inputBtnListener = inputBtnListener;
    }
}
