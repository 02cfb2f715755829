/*
 * Binds one record from a user's comment or Q&A history into a row inflated from
 * user_detail_record_item, and routes taps on that row to reply, delete, image preview, article
 * and answer-detail screens. The caller sets the callbacks and the record type, then calls
 * setRecordItem with the row position and the item chain. The last item in the chain drives every
 * part of the row, while the whole list feeds the comment thread and the action popup. qaMode is
 * derived from recordType and that last item on each bind, and most setters and click handlers
 * read it to hide comment-only controls and pick labels. All input goes through the single onTouch
 * listener, which acts on ACTION_UP by view id and reads back the RecordItem or position tags set
 * during binding.
 */
package com.tencent.reading.user.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.articlehistory.readhistory.ReadHistoryHelper;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.job.image.utils.Scheme;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.ImgTxtLiveImage;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.PhotoGalleryInfo;
import com.tencent.reading.model.pojo.rose.RoseDataAttachmentImageInfo;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.module.comment.CommentActions;
import com.tencent.reading.publish.dialog.PublishDialogFragment;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.rss.channels.view.ChannelSmallTipsView;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.ui.LivePreViewActivityForCommentImage;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.ui.view.CommentAudioView;
import com.tencent.reading.ui.view.CommentContent;
import com.tencent.reading.ui.view.PinsVideoDetailView;
import com.tencent.reading.user.model.CommentPic;
import com.tencent.reading.user.model.RecordItem;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.bizmodule.qa.AnswerDetailActivity;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Registers itself as the touch listener of the row and of its child views, so onTouch is the only
 * tap handler here.
 */
public class RecordView extends LinearLayout implements View.OnTouchListener {
    /**
     * Value of recordType. TYPE_QA lets setRecordItem choose a question or answer qaMode, and
     * switches report and routing areas to their qa variants. These are static fields, so they are
     * shared by every instance.
     */
    public static int TYPE_COMMENT = 0;
    public static int TYPE_QA = 1;
    /**
     * Shown together with txtPicCommentIcon, and only when the record's ispick equals 1.
     */
    public ImageView txtPicCommentDota;
    /**
     * Holds at most one PinsVideoDetailView, which setVideoView rebuilds on each bind.
     */
    LinearLayout videoCellLayout;
    public TextView videoFlag;
    private IconFont replyIcon;
    /**
     * Handed to audioPlayLayout only inside setTouchListeners, which the constructors call.
     * Setting it afterwards through setmIAudioPlayingListener changes only this field.
     */
    com.tencent.reading.rose.audio.RoseAudioCallback audioPlayingListener;
    private ChannelSmallTipsView smallTips;
    private AsyncImageView commentPic;
    private CommentAudioView audioPlayLayout;
    private CommentContent commentText;
    private HeadIconView headIcon;
    private MarkView singleMark;
    /**
     * When this is null, showActionBar and setmActionBarParams do nothing, so long-text taps show
     * no popup.
     */
    CommentActionHelper.ActionCallback actionBarListener;
    /**
     * Not used by this class itself; it is passed on to actionBarListener.showItems along with the
     * built menu.
     */
    CommentActionHelper.ResultCallback parentAdapter;
    private ImageLoaderView articleImage;
    /**
     * setRecordList keeps this non-null. openAnswerDetail and onCommentTextClick read its last
     * element as the record the row shows.
     */
    private List<RecordItem> recordList;
    public TextView txtPicCommentIcon;
    private IconFont delIcon;
    private TextView nickText;
    private TextView followWording;
    private TextView articleTitle;
    private TextView pubTime;
    private TextView upCount;
    private TextView commentCount;
    private TextView replyText;
    /**
     * Chooses between reply and delete controls in setBottomPart. It is also sent as
     * jump_from_guest and passed to showItems.
     */
    private boolean showReply = false;

    /* 删除点击事件 */
    private View.OnClickListener delClickListener = null;

    /* 回复点击事件 */
    private View.OnClickListener replyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the RecordItem stored by setItemTags. Any other tag type leaves the tap
            // without effect.
            if (view == null || !(view.getTag() instanceof RecordItem)) {
                return;
            }
            RecordView.this.openWriteComment((RecordItem) view.getTag());
        }
    };
    /**
     * Chosen by setType before setRecordItem. It feeds the qaMode derivation and the "qa" versus
     * "comment" area strings.
     */
    int recordType = TYPE_COMMENT;
    // 0: comment, 1: question, 2: answer
    int qaMode = 0;
    /**
     * Kept for resource lookups and for starting activities and the publish dialog.
     */
    Context context;

    /**
     * Every constructor runs initViews before setTouchListeners, because the listeners attach to
     * the child views that initViews looks up.
     */
    public RecordView(Context context) {
        super(context);
        this.context = context;
        initViews();
        setTouchListeners();
    }

    public RecordView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initViews();
        setTouchListeners();
    }

    public RecordView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
        initViews();
        setTouchListeners();
    }

    /**
     * Stores the callbacks before initViews and setTouchListeners run, so the audio listener
     * reaches audioPlayLayout. This is the only constructor that does so.
     */
    public RecordView(Context context, com.tencent.reading.rose.audio.RoseAudioCallback roseAudioCallback, CommentActionHelper.ActionCallback actionCallback, CommentActionHelper.ResultCallback resultCallback, View.OnClickListener onClickListener) {
        super(context);
        this.context = context;
        setmIAudioPlayingListener(roseAudioCallback);
        setmCommentPopupACationBarListener(actionCallback);
        this.delClickListener = onClickListener;
        setParentAdapter(resultCallback);
        initViews();
        setTouchListeners();
    }

    public void setmDelClickListener(View.OnClickListener onClickListener) {
        this.delClickListener = onClickListener;
    }

    public void setmIAudioPlayingListener(com.tencent.reading.rose.audio.RoseAudioCallback roseAudioCallback) {
        this.audioPlayingListener = roseAudioCallback;
    }

    public void setmCommentPopupACationBarListener(CommentActionHelper.ActionCallback actionCallback) {
        this.actionBarListener = actionCallback;
    }

    public void setParentAdapter(CommentActionHelper.ResultCallback resultCallback) {
        this.parentAdapter = resultCallback;
    }

    /**
     * Null or empty input is replaced by a new empty list, so later size checks never meet null.
     */
    public void setRecordList(List<RecordItem> list) {
        if (list == null || list.size() <= 0) {
            this.recordList = new ArrayList();
        } else {
            this.recordList = list;
        }
    }

    public void setType(int i) {
        this.recordType = i;
    }

    /**
     * Inflates the row layout into this LinearLayout and caches each child view. The content view
     * also gets its text size from a dimension resource and four fixed colours.
     */
    protected void initViews() {
        inflate(getContext(), R.layout.user_detail_record_item, this);
        this.headIcon = (HeadIconView) findViewById(R.id.user_head_icon);
        this.nickText = (TextView) findViewById(R.id.user_detail_nick);
        this.followWording = (TextView) findViewById(R.id.user_detail_follow_wording);
        this.commentText = (CommentContent) findViewById(R.id.comment_text);
        this.commentText.setContentTextSize(0, this.context.getResources().getDimensionPixelSize(R.dimen.user_detail_record_item_content_font_size));
        this.commentText.setContextTextColor(Color.parseColor("#1a1a1a"), Color.parseColor("#1a1a1a"), Color.parseColor("#4972a9"), Color.parseColor("#888888"));
        this.audioPlayLayout = (CommentAudioView) findViewById(R.id.audio_play_layout);
        this.commentPic = (AsyncImageView) findViewById(R.id.comment_pic);
        this.videoCellLayout = (LinearLayout) findViewById(R.id.video_cellview_layout);
        this.articleImage = (ImageLoaderView) findViewById(R.id.article_image);
        this.articleTitle = (TextView) findViewById(R.id.article_title);
        this.videoFlag = (TextView) findViewById(R.id.video_flag);
        this.txtPicCommentIcon = (TextView) findViewById(R.id.txt_pic_comment_icon);
        this.txtPicCommentDota = (ImageView) findViewById(R.id.txt_pic_comment_dota);
        this.pubTime = (TextView) findViewById(R.id.pub_time);
        this.upCount = (TextView) findViewById(R.id.up_count);
        this.commentCount = (TextView) findViewById(R.id.comment_count);
        this.singleMark = (MarkView) findViewById(R.id.single_mark);
        this.replyIcon = (IconFont) findViewById(R.id.comment_reply_icon);
        this.replyText = (TextView) findViewById(R.id.comment_reply_text);
        this.delIcon = (IconFont) findViewById(R.id.comment_del_icon);
        this.smallTips = (ChannelSmallTipsView) findViewById(R.id.small_tips);
    }

    /**
     * An item counts as video when any one of these holds: flag "3", hasVideo "1", a non-empty
     * zhibo vid, or articletype "110". A null item counts as no video.
     */
    private boolean isVideoStyleItem(Item item) {
        if (item == null) {
            return false;
        }
        return "3".equals(item.getFlag()) || "1".equals(item.getHasVideo()) || (item.getZhibo_vid() != null && item.getZhibo_vid().length() > 0) || "110".equals(item.getArticletype());
    }

    /**
     * Shows the duration badge over the article thumbnail for video-style items and hides it
     * otherwise.
     */
    protected void setVideoFlag(Item item) {
        // A null item does not return here. It falls through to isVideoStyleItem, which returns
        // false, so the badge still ends up GONE.
        if (item == null) {
            setViewVisibility(this.videoFlag, View.GONE);
        }
        if (this.videoFlag == null) {
            return;
        }
        if (isVideoStyleItem(item)) {
            setViewVisibility(this.videoFlag, View.VISIBLE);
            String videoTotalTime = item.getVideoTotalTime();
            // For articletype "101", the duration comes from the first videolist entry's VideoInfo
            // when one exists. Otherwise the item's own total time is kept.
            if ("101".equals(item.getArticletype())) {
                PhotoGalleryInfo[] videolist = item.getVideolist();
                if (videolist != null && videolist.length > 0 && videolist[0] != null) {
                    VideoInfo video = videolist[0].getVideo();
                    if (video != null) {
                        videoTotalTime = video.getDuration();
                    }
                }
            }
            // Durations of "0" or "00:00" are blanked. A blank duration gets a transparent
            // background, so an empty badge draws nothing.
            if (videoTotalTime.equals("0") || videoTotalTime.equals("00:00")) {
                videoTotalTime = "";
            }
            if (videoTotalTime.equals("")) {
                this.videoFlag.setBackgroundResource(qb.weapp.R.color.transparent);
            } else {
                this.videoFlag.setBackgroundResource(R.drawable.video_playcount_duration_bg);
            }
            this.videoFlag.setText(videoTotalTime);
            return;
        }
        setViewVisibility(this.videoFlag, View.GONE);
    }

    /**
     * Attaches this view as touch listener to each child that exists, and finally to the row
     * itself. Taps anywhere else in the row reach the catch-all branch of onTouch.
     */
    private void setTouchListeners() {
        TextView textView = this.nickText;
        if (textView != null) {
            textView.setOnTouchListener(this);
        }
        HeadIconView headIconView = this.headIcon;
        if (headIconView != null) {
            headIconView.setOnTouchListener(this);
        }
        CommentContent commentContent = this.commentText;
        if (commentContent != null) {
            commentContent.setOnTouchListener(this);
        }
        CommentAudioView commentAudioView = this.audioPlayLayout;
        if (commentAudioView != null) {
            // The audio view receives whatever listener is set at this moment. Only the
            // five-argument constructor sets one before this call.
            commentAudioView.setAudioPlayingListener(this.audioPlayingListener);
        }
        IconFont iconFont = this.replyIcon;
        if (iconFont != null) {
            // Enlarges the hit area of the small reply and delete controls through
            // DisplayUtils.expandTouchArea, using the same margins for all three.
            DisplayUtils.expandTouchArea(iconFont, 0, 45, 0, 45);
            this.replyIcon.setOnTouchListener(this);
        }
        TextView textView2 = this.replyText;
        if (textView2 != null) {
            DisplayUtils.expandTouchArea(textView2, 0, 45, 0, 45);
            this.replyText.setOnTouchListener(this);
        }
        IconFont iconFont2 = this.delIcon;
        if (iconFont2 != null) {
            DisplayUtils.expandTouchArea(iconFont2, 0, 45, 0, 45);
            this.delIcon.setOnTouchListener(this);
        }
        ImageLoaderView imageLoaderView = this.articleImage;
        if (imageLoaderView != null) {
            imageLoaderView.setOnTouchListener(this);
        }
        TextView textView3 = this.articleTitle;
        if (textView3 != null) {
            textView3.setOnTouchListener(this);
        }
        TextView textView4 = this.upCount;
        if (textView4 != null) {
            textView4.setOnTouchListener(this);
        }
        TextView textView5 = this.commentCount;
        if (textView5 != null) {
            textView5.setOnTouchListener(this);
        }
        setOnTouchListener(this);
    }

    /**
     * Entry point for binding. The first argument becomes the position tag, the list is the
     * comment chain, and the flag becomes showReply.
     */
    public void setRecordItem(int i, List<RecordItem> list, boolean z) {
        setRecordList(list);
        // An empty chain still resets recordList to an empty list, but leaves all views showing
        // the previous bind.
        if (list == null || list.isEmpty()) {
            return;
        }
        this.showReply = z;
        // The last element is the record this row describes. Earlier elements only add context to
        // the comment thread.
        RecordItem recordItem = list.get(list.size() - 1);
        // Example: with recordType TYPE_QA and cattr "qa", issupport 8 gives qaMode 1 (question)
        // and any other issupport gives 2 (answer). Any other combination gives 0.
        if (this.recordType == TYPE_QA && "qa".equals(recordItem.getCattr()) && recordItem.getIssupport() == 8) {
            this.qaMode = 1;
        } else if (this.recordType == TYPE_QA && "qa".equals(recordItem.getCattr())) {
            this.qaMode = 2;
        } else {
            this.qaMode = 0;
        }
        // qaMode must be set before these calls, because every part below reads it. setItemTags
        // stores the tags that onTouch and replyClickListener later rely on.
        setItemTags(i, recordItem);
        setTopPart(recordItem);
        setCommentView(recordItem, list);
        setArticleView(recordItem);
        setBottomPart(recordItem);
    }

    private void setTopPart(RecordItem recordItem) {
        setUserHeadIcon(recordItem);
        setUserName(recordItem);
        updateQaLabel();
    }

    /**
     * Label before the content: "提问：" for a question, "回答：" for an answer, "评论：" for a plain
     * comment.
     */
    private void updateQaLabel() {
        if (this.qaMode == 1) {
            this.followWording.setText("提问：");
        } else if (this.qaMode == 2) {
            this.followWording.setText("回答：");
        } else {
            this.followWording.setText("评论：");
        }
    }

    private void setUserHeadIcon(RecordItem recordItem) {
        // Uses the mb head URL when it is non-empty and the plain head URL otherwise, and passes
        // the record's level to the icon.
        this.headIcon.setUrlInfo(HeadIconUrlBuilder.of(recordItem.getMbHeadUrl().length() > 0 ? recordItem.getMbHeadUrl() : recordItem.getHead_url()).level(recordItem.level).build());
    }

    private void setUserName(RecordItem recordItem) {
        this.nickText.setText(getDisplayName(recordItem));
        Resources resources = this.context.getResources();
        // Nick colour depends on DeviceIdentity.isPlus(): one colour resource on that build and
        // another elsewhere.
        if (DeviceIdentity.isPlus()) {
            this.nickText.setTextColor(resources.getColor(R.color.comment_group_section_color));
        } else {
            this.nickText.setTextColor(resources.getColor(R.color.user_detail_record_item_text_color_dark));
        }
    }

    /**
     * Picks the first non-empty value among mb nick name, nick and uin, and falls back to an empty
     * string when all three are empty.
     */
    private String getDisplayName(RecordItem recordItem) {
        return !StringUtils.isEmpty(recordItem.getMbNickName()) ? recordItem.getMbNickName() : !StringUtils.isEmpty(recordItem.getNick()) ? recordItem.getNick() : !StringUtils.isEmpty(recordItem.getUin()) ? recordItem.getUin() : "";
    }

    /**
     * Fills the footer: publish time, pick badge, counts, mark view and the reply or delete
     * controls.
     */
    private void setBottomPart(RecordItem recordItem) {
        String string = "未知时间";
        try {
            // pubTime is in seconds, so it is multiplied by 1000 for formatTime. A missing or
            // non-numeric value makes parseLong throw NumberFormatException, which leaves the
            // "未知时间" text.
            string = StringUtils.formatTime(Long.parseLong(recordItem.getPubTime()) * 1000);
        } catch (NumberFormatException e) {
        }
        if (recordItem.ispick == 1) {
            this.txtPicCommentIcon.setVisibility(View.VISIBLE);
            this.txtPicCommentDota.setVisibility(View.VISIBLE);
        } else {
            this.txtPicCommentIcon.setVisibility(View.GONE);
            this.txtPicCommentDota.setVisibility(View.GONE);
        }
        this.pubTime.setText(string);
        setQABottomPart(recordItem);
        this.singleMark.setRecordItem(recordItem);
        // showReply swaps the controls: reply is shown and delete hidden, or the reverse.
        if (this.showReply) {
            setViewVisibility(this.replyIcon, View.VISIBLE);
            setViewVisibility(this.replyText, View.VISIBLE);
            setViewVisibility(this.delIcon, View.GONE);
        } else {
            setViewVisibility(this.replyIcon, View.GONE);
            setViewVisibility(this.replyText, View.GONE);
            setViewVisibility(this.delIcon, View.VISIBLE);
        }
        // Questions and answers override the showReply choice above. The mark, reply and delete
        // controls are all hidden for them.
        if (this.qaMode == 1 || this.qaMode == 2) {
            setViewVisibility(this.singleMark, View.GONE);
            setViewVisibility(this.replyIcon, View.GONE);
            setViewVisibility(this.replyText, View.GONE);
            setViewVisibility(this.delIcon, View.GONE);
        }
    }

    /**
     * z2 means a question with answers, z3 an answer with replies, z4 an answer with likes. z
     * tracks whether upCount was shown, so it is hidden only when it was not.
     */
    private void setQABottomPart(RecordItem recordItem) {
        boolean z = true;
        // Example: an answer with reply_num 3 and agreeCount 0 shows "3评论" and hides upCount. A
        // question with reply_num 2 shows "2回答". Plain comments hide both.
        boolean z2 = this.qaMode == 1 && recordItem.getReply_num() > 0;
        boolean z3 = this.qaMode == 2 && recordItem.getReply_num() > 0;
        boolean z4 = this.qaMode == 2 && recordItem.getAgreeCount() > 0;
        if (!z2 || this.commentCount == null) {
            if (!z3 || this.commentCount == null) {
                setViewVisibility(this.commentCount, View.GONE);
            } else {
                this.commentCount.setVisibility(View.VISIBLE);
                this.commentCount.setText(recordItem.getReply_num() + "评论");
            }
        } else {
            this.commentCount.setVisibility(View.VISIBLE);
            this.commentCount.setText(recordItem.getReply_num() + "回答");
        }
        if (!z4 || this.upCount == null) {
            z = false;
        } else {
            this.upCount.setVisibility(View.VISIBLE);
            this.upCount.setText(recordItem.getAgreeCount() + "赞");
        }
        if (z) {
            return;
        }
        setViewVisibility(this.upCount, View.GONE);
    }

    /**
     * Null-tolerant visibility setter, used for views the layout may lack.
     */
    private void setViewVisibility(View view, int i) {
        if (view != null) {
            view.setVisibility(i);
        }
    }

    /**
     * Falls back to the news item's title when the record has none, then optionally prefixes the
     * QA author.
     */
    private void setArticleView(RecordItem recordItem) {
        String articleTitle = recordItem.getArticleTitle();
        if (StringUtils.isEmpty(articleTitle) && recordItem.getNewsItem() != null) {
            articleTitle = recordItem.getNewsItem().getTitle();
        }
        // When the root is a QA answer with a non-empty root nick, the title becomes
        // "<nick>的回答—<title>".
        if (!TextUtils.isEmpty(articleTitle) && recordItem.getRealRootCattrIsQa() && recordItem.root_comment != null && recordItem.root_comment.getNick().length() > 0) {
            articleTitle = recordItem.root_comment.getNick() + "的回答—" + articleTitle;
        }
        // With no title the whole article block is hidden and returns early, so setArticleImage is
        // skipped and the thumbnail keeps its previous state.
        if (TextUtils.isEmpty(articleTitle)) {
            findViewById(R.id.article_layout).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.article_layout).setVisibility(View.VISIBLE);
        // The title may contain HTML markup, so it is rendered through Html.fromHtml.
        this.articleTitle.setText(Html.fromHtml(articleTitle));
        // Records without an article id get the translucent title colour; all others get the
        // normal one.
        if (StringUtils.isEmpty(recordItem.getArticleId())) {
            this.articleTitle.setTextColor(this.context.getResources().getColor(R.color.user_message_list_item_article_title_text_color_translucent));
        } else {
            this.articleTitle.setTextColor(this.context.getResources().getColor(R.color.user_message_list_item_article_title_text_color));
        }
        setArticleImage(recordItem);
    }

    /**
     * Converts the whole chain into Comment objects for the thread display, and separately
     * converts the last record for the main content.
     */
    private void setCommentView(RecordItem recordItem, List<RecordItem> list) {
        int size = list.size();
        Comment[] commentArr = new Comment[size];
        for (int i = 0; i < size; i++) {
            commentArr[i] = convertToComment(list.get(i));
        }
        Comment comment = convertToComment(recordItem);
        // Content text is shown only when the row is not a question and the reply content is
        // non-empty. Both branches then refresh video, picture and audio, so stale media from a
        // reused row is cleared.
        if (this.commentText != null && this.qaMode != 1 && !StringUtils.isEmpty(comment.getReplyContent())) {
            this.commentText.setVisibility(View.VISIBLE);
            this.commentText.setIsAnswer(this.qaMode == 2);
            this.commentText.setComments(comment, commentArr, false);
            setVideoView(recordItem);
            setImageShow(comment);
            setAudioViewShow(comment);
            return;
        }
        if (this.commentText != null) {
            this.commentText.setVisibility(View.GONE);
        }
        setVideoView(recordItem);
        setImageShow(comment);
        setAudioViewShow(comment);
    }

    /**
     * Shows an inline video player for comments that carry a video, and hides the container for
     * questions, answers and records without one.
     */
    private void setVideoView(RecordItem recordItem) {
        if (recordItem == null || this.videoCellLayout == null) {
            return;
        }
        if (!recordItem.isHasVideo() || this.qaMode == 1 || this.qaMode == 2) {
            this.videoCellLayout.setVisibility(View.GONE);
            return;
        }
        this.videoCellLayout.setVisibility(View.VISIBLE);
        // A new player view is built on each bind, sized from the rose video dimensions. It gets a
        // minimal Item made from the record's article id, title, comment id and URL.
        PinsVideoDetailView pinsVideoDetailView = new PinsVideoDetailView(this.context);
        int dimensionPixelSize = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.rose_item_video_width);
        int dimensionPixelSize2 = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.rose_item_video_height);
        pinsVideoDetailView.setLayoutParams(new LinearLayout.LayoutParams(dimensionPixelSize, dimensionPixelSize2));
        Item item = new Item();
        item.setId(recordItem.getArticleId());
        item.setTitle(recordItem.getArticleTitle());
        item.setCommentid(recordItem.getCommentId());
        item.setUrl(recordItem.getArticleUrl());
        pinsVideoDetailView.setData(recordItem.getRoseData().getAttachment().convertToPinsVideo(), item, "user_comments_page", false);
        pinsVideoDetailView.getImageData();
        // Clearing the container before adding keeps exactly one player in it across rebinds.
        this.videoCellLayout.removeAllViews();
        this.videoCellLayout.addView(pinsVideoDetailView);
    }

    private void setAudioViewShow(Comment comment) {
        if (comment == null || this.audioPlayLayout == null) {
            return;
        }
        // Audio is hidden for questions and answers. For plain comments it is shown through
        // setAudioShow only when the Comment reports audio.
        if (this.qaMode == 1 || this.qaMode == 2) {
            this.audioPlayLayout.setVisibility(View.GONE);
        } else if (comment.isHasRadio()) {
            this.audioPlayLayout.setAudioShow(comment);
        } else {
            this.audioPlayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the record's identity, content, author and media fields into a Comment for the
     * content view, the popup, the preview and the publish dialog. It also keeps a back-reference
     * to the record.
     */
    private Comment convertToComment(RecordItem recordItem) {
        Comment comment = new Comment();
        comment.setReplyId(recordItem.getReplyId());
        comment.setCommentID(recordItem.getCommentId());
        comment.setArticleID(recordItem.getArticleId());
        comment.setArticleTitle(recordItem.getArticleTitle());
        comment.setReplyContent(recordItem.getReplyContent());
        comment.setCattr(recordItem.getCattr());
        comment.setNick(recordItem.getNick());
        comment.setUin(recordItem.getUin());
        comment.setCoral_uid(recordItem.getCoralUid());
        comment.setOpenid(recordItem.getOpenid());
        comment.setMb_nick_name(recordItem.getMbNickName());
        comment.setIsOpenMb(recordItem.getIsOpenWb());
        comment.setMediaID(recordItem.getMediaId());
        comment.setRadio(recordItem.getRadio());
        comment.setProvinceCity(recordItem.getProvince_city());
        comment.setPubTime(recordItem.getPubTime());
        comment.setMb_head_url(recordItem.getMbHeadUrl());
        comment.setHeadUrl(recordItem.getHead_url());
        comment.setStatus(recordItem.getStatus());
        comment.news_listitem = recordItem.getNewsItem();
        // Rose data is copied only when present, so an absent value is never set on the Comment.
        if (recordItem.getRoseData() != null) {
            comment.setRecord_rose_data(recordItem.getRoseData());
        }
        // Only the first picture is carried over, and only when buildFirstPicInfo finds one.
        comment.setFirstPicInfo(buildFirstPicInfo(recordItem), false);
        comment.setXy(recordItem.locationList);
        // Root cattr and root id are normalised from null to an empty string.
        comment.root_cattr = StringUtils.nullToEmpty(recordItem.root_cattr);
        comment.rootid = StringUtils.nullToEmpty(recordItem.rootid);
        comment.recordItem = recordItem;
        comment.isSpreaded = recordItem.isSpread;
        comment.disableReport = recordItem.disableReport;
        comment.commentShareEnable = recordItem.commentShareEnable;
        return comment;
    }

    /**
     * Returns picture info only when the record's marks type is 2 and its first CommentPic has a
     * non-empty URL. Otherwise it returns null.
     */
    private RoseDataAttachmentImageInfo buildFirstPicInfo(RecordItem recordItem) {
        RoseDataAttachmentImageInfo roseDataAttachmentImageInfo = null;
        boolean z = recordItem.getMarks().getType() == 2 && recordItem.getPic() != null && !recordItem.getPic().isEmpty() && !StringUtils.isEmpty(recordItem.getPic().get(0).getUrl());
        if (z) {
            CommentPic pic = recordItem.getPic().get(0);
            roseDataAttachmentImageInfo = new RoseDataAttachmentImageInfo();
            roseDataAttachmentImageInfo.setOrigUrl(pic.getOrigUrl());
            roseDataAttachmentImageInfo.setOrigHeight(pic.getHeight());
            roseDataAttachmentImageInfo.setOrigWidth(pic.getWidth());
            roseDataAttachmentImageInfo.setUrl(pic.getUrl());
        }
        return roseDataAttachmentImageInfo;
    }

    /**
     * Pictures are hidden for questions and answers. For plain comments they are shown only when
     * the Comment reports one.
     */
    private void setImageShow(final Comment comment) {
        if (comment == null || this.commentPic == null) {
            return;
        }
        if (this.qaMode == 1 || this.qaMode == 2) {
            this.commentPic.setVisibility(View.GONE);
        } else if (comment.isHasPic()) {
            this.commentPic.setVisibility(View.VISIBLE);
            setPicImage(comment, this.commentPic);
        } else {
            this.commentPic.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes, wires up and loads the comment picture from the Comment's first picture info. Nothing
     * happens when that info is missing or its URL is empty.
     */
    private void setPicImage(final Comment comment, AsyncImageView asyncImageView) {
        String url;
        if (comment == null || asyncImageView == null) {
            return;
        }
        boolean z = true;
        RoseDataAttachmentImageInfo firstPicInfo = comment.getFirstPicInfo();
        if (firstPicInfo == null || firstPicInfo.getUrl().length() < 1) {
            return;
        }
        int i = 0;
        int i2 = 0;
        try {
            // The original dimensions are preferred when both are non-empty, and display
            // dimensions are used otherwise. A parse failure is printed and leaves whatever was
            // already parsed, which starts at 0.
            if (firstPicInfo.getOrigWidth().length() <= 0 || firstPicInfo.getOrigHeight().length() <= 0) {
                i = Integer.valueOf(firstPicInfo.getWidth()).intValue();
                i2 = Integer.valueOf(firstPicInfo.getHeight()).intValue();
            } else {
                i = Integer.valueOf(firstPicInfo.getOrigWidth()).intValue();
                i2 = Integer.valueOf(firstPicInfo.getOrigHeight()).intValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url2 = firstPicInfo.getUrl();
        // comment type 5: the picture is a local file, so read its size from disk
        if (comment.getCommentType() == 5) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight without
            // loading pixels. The path is then wrapped with the file scheme for the loader.
            BitmapFactory.decodeFile(url2, options);
            url = Scheme.FILE.wrap(url2);
            i = options.outWidth;
            i2 = options.outHeight;
            // The measured size and file URL are written back into the picture info, so
            // openImagePreview has an original URL and dimensions to pass on.
            firstPicInfo.setOrigUrl(url);
            firstPicInfo.setOrigWidth(i + "");
            firstPicInfo.setOrigHeight(i2 + "");
            asyncImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecordView.this.openImagePreview(comment);
                }
            });
        } else {
            // For remote pictures the click listener is first cleared. It is added back below only
            // if an original URL exists.
            url = url2;
            z = false;
            asyncImageView.setOnClickListener(null);
        }
        if (!z && firstPicInfo.getOrigUrl().length() > 0) {
            asyncImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecordView.this.openImagePreview(comment);
                }
            });
        }
        // Example: at a density where 150 dp is 450 px, a 900×600 picture becomes 450×300. Zero
        // dimensions stay zero, and then the layout params are left unchanged.
        int[] imageSize = calcImageSize(i, i2);
        int i3 = imageSize[0];
        int i4 = imageSize[1];
        if (i3 != 0 && i4 != 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) asyncImageView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = i3;
            layoutParams.height = i4;
            asyncImageView.setLayoutParams(layoutParams);
        }
        // The placeholder is drawn centred inside the view, while the loaded picture is stretched
        // to the computed box.
        asyncImageView.setDefaultImageScaleType(ScaleType.CENTER_INSIDE);
        asyncImageView.setActualImageScaleType(ScaleType.FIT_XY);
        Bitmap bitmapLoadBitmap = BitmapLoader.loadBitmap(R.drawable.default_small_logo);
        asyncImageView.setBackgroundColor(this.context.getResources().getColor(R.color.default_logo_bg_color));
        // The default small logo bitmap is used as the loading placeholder on the default logo
        // background colour.
        asyncImageView.setUrl(ImageUrlBuilder.of(url, null, bitmapLoadBitmap, -1).build());
    }

    /**
     * Opens the full-screen viewer for the comment's pictures, starting at index 0. It does
     * nothing when no picture has an original URL.
     */
    private void openImagePreview(Comment comment) {
        if (comment == null || !comment.isHasPic()) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < comment.getPic().size(); i++) {
            RoseDataAttachmentImageInfo roseDataAttachmentImageInfo = comment.getPic().get(i);
            // Entries without an original URL are skipped, so the viewer gets only pictures it can
            // show at full size.
            if (roseDataAttachmentImageInfo != null && roseDataAttachmentImageInfo.getOrigUrl().length() > 0) {
                arrayList.add(new ImgTxtLiveImage("", roseDataAttachmentImageInfo.getUrl(), roseDataAttachmentImageInfo.getOrigUrl(), "", roseDataAttachmentImageInfo.getOrigWidth(), roseDataAttachmentImageInfo.getOrigHeight()));
            }
        }
        if (arrayList.size() > 0) {
            Intent intent = new Intent();
            intent.setClass(this.context, LivePreViewActivityForCommentImage.class);
            intent.putExtra("com.tencent.reading.view_image", arrayList);
            intent.putExtra("com.tencent.reading.view_image_index", 0);
            intent.putExtra("com.tencent.reading.view_image_from", 1);
            // Extras tell the viewer whether this is the user's own comment and which comment and
            // reply the pictures belong to.
            intent.putExtra("com.tencent.reading.view_image_is_my_comment", com.tencent.reading.comment.helper.CommentHelper.isMyComment(comment));
            intent.putExtra("com.tencent.reading.view_image_comment_id", comment.getCommentID());
            intent.putExtra("com.tencent.reading.view_image_comment_reply_id", comment.getReplyId());
            this.context.startActivity(intent);
        }
    }

    /**
     * Fits a size into at most 150 dp wide, then at most 120 dp tall, keeping the aspect ratio
     * with integer division.
     */
    private int[] calcImageSize(int i, int i2) {
        int iDpToPx = DisplayUtils.dpToPx(150);
        int iDpToPx2 = DisplayUtils.dpToPx(120);
        int[] iArr = {i, i2};
        if (iDpToPx > 0 && iArr[0] > iDpToPx) {
            iArr[1] = (iArr[1] * iDpToPx) / iArr[0];
            iArr[0] = iDpToPx;
        }
        // Example: at 3 px per dp, 300×800 passes the width check, then height 800 exceeds 360, so
        // width becomes 300×360/800=135 and the result is 135×360.
        if (iDpToPx2 > 0 && iArr[1] > iDpToPx2) {
            iArr[0] = (iArr[0] * iDpToPx2) / iArr[1];
            iArr[1] = iDpToPx2;
        }
        return iArr;
    }

    /**
     * Opens the publish dialog to reply to the given record. It first warns and stops when replies
     * are disabled on the comment or the news item is disabled.
     */
    private void openWriteComment(RecordItem recordItem) {
        if (this.context == null || recordItem == null) {
            return;
        }
        Comment comment = convertToComment(recordItem);
        if (comment.disable_reply == 1 || com.tencent.reading.utils.ItemUtils.isDisabled(recordItem.newsItem)) {
            TipsToaster.getInstance().showWarning("该评论暂不能回复");
            return;
        }
        Intent intent = new Intent();
        Item item = new Item();
        item.setTitle(comment.getArticleTitle());
        item.setId(comment.getArticleID());
        item.setCommentid(comment.getCommentID());
        item.setUrl(comment.getUrl());
        // The dialog receives an Item describing the article and the Comment being answered, both
        // as Parcelable extras, with "list_comment" as area and source.
        intent.putExtra("com.tencent.reading.write", (Parcelable) item);
        intent.putExtra("com.tencent.reading.write.tran", (Parcelable) comment);
        intent.putExtra("write_comment_area", "list_comment");
        intent.putExtra("write_comment_source", "list_comment");
        PublishDialogFragment.openPublishDialog(this.context, intent.getExtras());
        // The reply-area click is reported after the dialog is requested, with the article and
        // comment ids as the element.
        ElementAreaReport.create().setArea("list_comment").setAction(BossCommonParams.getCommonAction()).setElement(BossCommentParams.buildElement(item.getId(), "", item.getCommentid(), "", "")).send();
    }

    /**
     * Content text and audio views get the row position as an Integer tag. Reply, title and count
     * views get the RecordItem, which onTouch and replyClickListener read back.
     */
    private void setItemTags(int i, RecordItem recordItem) {
        if (this.commentText != null) {
            this.commentText.setLongClickable(true);
            this.commentText.setTag(Integer.valueOf(i));
        }
        if (this.audioPlayLayout != null) {
            this.audioPlayLayout.setTag(Integer.valueOf(i));
        }
        if (this.replyText != null) {
            this.replyText.setTag(recordItem);
        }
        if (this.replyIcon != null) {
            this.replyIcon.setTag(recordItem);
        }
        if (this.articleImage != null) {
            // The article image uses a keyed tag, so onTouch must read it with the same
            // R.id.view_item_tag key.
            this.articleImage.setTag(R.id.view_item_tag, recordItem);
        }
        if (this.articleTitle != null) {
            this.articleTitle.setTag(recordItem);
        }
        if (this.upCount != null) {
            this.upCount.setTag(recordItem);
        }
        if (this.commentCount != null) {
            this.commentCount.setTag(recordItem);
        }
    }

    /**
     * Uses the record's image URL, or else the first thumbnail of its news item, and hides the
     * thumbnail, badge and tips when neither exists.
     */
    private void setArticleImage(RecordItem recordItem) {
        String articleImgurl = recordItem.getArticleImgurl();
        if (StringUtils.isEmpty(articleImgurl) && recordItem.getNewsItem() != null && recordItem.getNewsItem().getThumbnails_qqnews().length > 0) {
            articleImgurl = recordItem.getNewsItem().getThumbnails_qqnews()[0];
        }
        if (TextUtils.isEmpty(articleImgurl)) {
            // With no image, the title gets padding on all four sides. With an image, only left
            // and right padding is kept.
            this.articleTitle.setPadding(this.context.getResources().getDimensionPixelSize(R.dimen.user_detail_record_orig_text_padding_left_right), this.context.getResources().getDimensionPixelSize(R.dimen.user_detail_record_orig_text_padding_top_bottom), this.context.getResources().getDimensionPixelSize(R.dimen.user_detail_record_orig_text_padding_left_right), this.context.getResources().getDimensionPixelSize(R.dimen.user_detail_record_orig_text_padding_top_bottom));
            this.articleImage.setVisibility(View.GONE);
            setViewVisibility(this.videoFlag, View.GONE);
            setViewVisibility(this.smallTips, View.GONE);
            return;
        }
        this.articleTitle.setPadding(this.context.getResources().getDimensionPixelSize(R.dimen.user_detail_record_orig_text_padding_left_right), 0, this.context.getResources().getDimensionPixelSize(R.dimen.user_detail_record_orig_text_padding_left_right), 0);
        this.articleImage.setVisibility(View.VISIBLE);
        Resources resources = getContext().getResources();
        // Loads the thumbnail centre-cropped at the article picture dimensions, with the default
        // bitmap as placeholder.
        this.articleImage.scaleType(ScaleType.CENTER_CROP).placeholderDrawable(new BitmapDrawable(resources, BitmapLoader.getDefaultBitmap())).loadUrl(articleImgurl).override(resources.getDimensionPixelSize(R.dimen.user_detail_record_article_pic_width), resources.getDimensionPixelSize(R.dimen.user_detail_record_article_pic_height)).clearTarget();
        setVideoFlag(recordItem.getNewsItem());
        if (this.smallTips != null) {
            // Picture count tips such as "5图" appear only for news items with pic show type "19"
            // and a positive image count.
            if (recordItem.newsItem != null && "19".equals(recordItem.newsItem.getPicShowType())) {
                int imgShowNum = recordItem.newsItem.getImgShowNum();
                if (imgShowNum > 0) {
                    this.smallTips.setTextAndIcon(imgShowNum + "图", R.string.icon_image);
                    this.smallTips.setVisibility(View.VISIBLE);
                } else {
                    this.smallTips.setVisibility(View.GONE);
                }
            } else {
                this.smallTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reports the jump first, even when offline, then warns if there is no network or routes the
     * tap.
     */
    private void onArticleClick(RecordItem recordItem) {
        ReportHelper.reportJumpToArticle(getContext(), recordItem.getArticleId(), this.recordType == TYPE_QA ? "qa_tab" : "comment_tab");
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showWarning(getContext().getString(R.string.string_http_data_nonet));
        } else if (this.qaMode == 0 && recordItem.getRealRootCattrIsQa() && recordItem.root_comment != null && recordItem.getNewsItem() != null && !StringUtils.isEmpty(recordItem.getNewsItem().getRelate_question_id())) {
            openAnswerDetail(false);
        } else {
            openArticle(recordItem);
        }
    }

    /**
     * Uses the record's article id, or the news item's id when that is empty, and returns silently
     * when both are empty.
     */
    private void openArticle(RecordItem recordItem) {
        if (recordItem == null) {
            return;
        }
        String articleId = recordItem.getArticleId();
        if (StringUtils.isEmpty(articleId) && recordItem.getNewsItem() != null) {
            articleId = recordItem.getNewsItem().getId();
        }
        if (StringUtils.isEmpty(articleId)) {
            return;
        }
        // Routes to the article in channel "news_news_top" with a qa or comment reference area.
        // jump_from_guest carries showReply.
        Router.build(this.context, articleId, "my").withString("com.tencent_news_detail_chlid", "news_news_top").withString("boss_ref_area", this.recordType == TYPE_QA ? "list_qa" : "list_comment").withBoolean("jump_from_guest", this.showReply).navigate();
    }

    /**
     * Opens AnswerDetailActivity for the last record in recordList, not for the tapped view's tag.
     * With z true the record itself is the answer; with z false its root comment is used.
     */
    private void openAnswerDetail(boolean z) {
        ElementInfoWrapper elementInfoBuildElement;
        int size = this.recordList.size();
        if (size < 1) {
            return;
        }
        // The network check comes after the list checks, so an empty list returns without a
        // warning.
        RecordItem recordItem = this.recordList.get(size - 1);
        if (recordItem == null) {
            return;
        }
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showWarning(getContext().getString(R.string.string_http_data_nonet));
            return;
        }
        Bundle bundle = new Bundle();
        Item item = new Item();
        // The own-answer branch fills ids from the record, sets the related question to the
        // article id and builds a report element.
        if (z) {
            bundle.putString("orig_id", recordItem.getReplyId());
            bundle.putString("coral_uid", recordItem.getCoralUid());
            bundle.putString("chlid", recordItem.getMediaId());
            bundle.putString("comment_id", recordItem.getCommentId());
            bundle.putString("article_id", recordItem.getArticleId());
            bundle.putParcelable("answer_comment_4_detail", convertToComment(recordItem));
            item.relate_question_id = recordItem.getArticleId();
            elementInfoBuildElement = BossCommentParams.buildElement(recordItem.getArticleId(), recordItem.getUin(), recordItem.getCommentId(), recordItem.getReplyId(), "");
        } else {
            bundle.putString("orig_id", recordItem.root_comment.getReplyId());
            bundle.putString("coral_uid", recordItem.root_comment.getCoral_uid());
            bundle.putString("chlid", recordItem.root_comment.getMediaID());
            bundle.putString("comment_id", recordItem.root_comment.getCommentID());
            // The root comment's article id wins when it is non-empty; otherwise the record's
            // article id is used.
            bundle.putString("article_id", recordItem.root_comment.getArticleID().length() > 0 ? recordItem.root_comment.getArticleID() : recordItem.getArticleId());
            bundle.putParcelable("answer_comment_4_detail", recordItem.root_comment);
            elementInfoBuildElement = null;
            if (recordItem.getNewsItem() != null) {
                item.relate_question_id = recordItem.getNewsItem().getRelate_question_id();
            }
        }
        item.setId(recordItem.getArticleId());
        item.setCommentid(recordItem.getCommentId());
        item.setTitle(recordItem.getArticleTitle());
        // These fixed Item fields are the detail page's QA routing values. notecount is copied
        // from the news item only when present.
        item.setArticletype("334");
        item.setQa_jump_from("h5");
        item.whereFromToQaDetail = "need_relate_question_id_to_qa_content";
        item.orig_nick = "企鹅问答";
        if (recordItem.newsItem != null && !TextUtils.isEmpty(recordItem.newsItem.notecount)) {
            item.notecount = recordItem.newsItem.notecount;
        }
        // Only QA rows carry a report element, and only in the own-answer case where it was built.
        if (this.recordType == TYPE_QA) {
            item.boss_ref_area = "list_qa";
            if (elementInfoBuildElement != null) {
                item.boss_ref_element = elementInfoBuildElement;
            }
        } else {
            item.boss_ref_area = "list_comment";
        }
        bundle.putParcelable("com.tencent.reading.detail", item);
        bundle.putString("news_id", recordItem.getArticleId());
        bundle.putString("com.tencent_news_detail_chlid", "news_news_top");
        bundle.putString("jump_from", "my");
        bundle.putString("activity_open_from", "media_or_person_answer");
        Intent intent = new Intent();
        intent.setClass(getContext(), AnswerDetailActivity.class);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
        // The item is added to read history after the activity start is requested.
        ReadHistoryHelper.addReadHistory(item);
    }

    /**
     * Returning true for ACTION_DOWN keeps the later events of the gesture coming, so ACTION_UP
     * can act as the click.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true on DOWN is what keeps the
        // gesture coming, so the UP branch can act as the click.
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                // Repeated taps within DisplayUtils.isFastClick's window return false and are
                // ignored.
                if (DisplayUtils.isFastClick()) {
                    return false;
                }
                int id = view.getId();
                if (id == R.id.single_mark) {
                    return false;
                }
                // Taps on the head icon or nick are consumed but do nothing here.
                if (id != R.id.user_head_icon && id != R.id.user_detail_nick) {
                    if (id == R.id.comment_del_icon) {
                        this.delClickListener.onClick(view);
                    } else if (id == R.id.comment_reply_icon || id == R.id.comment_reply_text) {
                        ReportHelper.reportReplyClick(this.context);
                        this.replyClickListener.onClick(view);
                    } else if (id == R.id.comment_text) {
                        onCommentTextClick(view);
                    } else if (id == R.id.article_image) {
                        if (view.getTag(R.id.view_item_tag) instanceof RecordItem) {
                            onArticleClick((RecordItem) view.getTag(R.id.view_item_tag));
                        }
                    } else if (id == R.id.article_title) {
                        if (view.getTag() instanceof RecordItem) {
                            onArticleClick((RecordItem) view.getTag());
                        }
                    } else {
                        // The catch-all branch also covers the row itself. Count taps are reported
                        // as "footer", and in answer mode any such tap opens the answer detail.
                        if (id == R.id.comment_count || id == R.id.up_count) {
                            reportClick("footer");
                        }
                        if (this.qaMode == 2) {
                            openAnswerDetail(true);
                        }
                    }
                }
            }
            // Every action other than a fast or mark tap is consumed, including moves and cancels.
            return true;
        }
        return true;
    }

    /**
     * Sends the QA tab click event with the given "from" value, such as "footer" or "answer".
     */
    private void reportClick(String str) {
        Properties properties = new PropertiesSafeWrapper();
        properties.setProperty("from", str);
        BossReporter.reportEvent(this.context, "boss_user_center_qa_tab_click", properties);
    }

    /**
     * Comment mode opens the action popup for the tapped position. Answer mode reports and opens
     * the answer detail. Question mode does nothing.
     */
    private void onCommentTextClick(View view) {
        int size = this.recordList != null ? this.recordList.size() : 0;
        int i = -1;
        if (size >= 1) {
            if (this.qaMode == 0) {
                Object tag = view.getTag();
                // The position normally comes from the Integer tag set in setItemTags.
                // R.id.comment_position is a keyed fallback, and -1 stops the flow when neither
                // tag holds an Integer.
                if (!(tag instanceof Integer)) {
                    tag = view.getTag(R.id.comment_position);
                }
                if (tag != null && (tag instanceof Integer)) {
                    i = ((Integer) tag).intValue();
                }
                if (i >= 0) {
                    Comment[] commentArr = new Comment[size];
                    for (int i2 = 0; i2 < size; i2++) {
                        commentArr[i2] = convertToComment(this.recordList.get(i2));
                    }
                    showActionBar(commentArr, i);
                    return;
                }
                return;
            }
            if (this.qaMode == 2) {
                reportClick("answer");
                openAnswerDetail(true);
            }
        }
    }

    /**
     * Shows the long-text action popup for the last comment in the chain and highlights the
     * content text.
     */
    private void showActionBar(Comment[] commentArr, int i) {
        CommentContent commentContent;
        if (this.actionBarListener == null) {
            return;
        }
        if (i < 0 || commentArr == null) {
            return;
        }
        int length = commentArr.length;
        String str = "";
        // The content view's current text is captured for the popup. When the view is missing the
        // text stays empty and a null view is passed.
        if (findViewById(R.id.comment_text) != null) {
            commentContent = (CommentContent) findViewById(R.id.comment_text);
            str = commentContent.getTextViewContent();
        } else {
            commentContent = null;
        }
        Comment comment = commentArr[length - 1];
        // No popup for comments of type 5 or with isSupport "1" or "2".
        if (comment == null || comment.getCommentType() == 5 || "1".equals(comment.getIsSupport()) || "2".equals(comment.getIsSupport())) {
            return;
        }
        setmActionBarParams(comment);
        final String str2 = str;
        final Comment comment2 = comment;
        final CommentContent commentContent3 = commentContent;
        final Comment[] commentArr2 = commentArr;
        // The popup and the highlight are posted to the UI thread, after the menu items have been
        // handed over by setmActionBarParams.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                RecordView.this.actionBarListener.showPopup(str2, comment2, commentArr2, commentContent3);
                if (RecordView.this.commentText != null) {
                    RecordView.this.setPressedBackground(RecordView.this.commentText);
                }
            }
        });
    }

    /**
     * Tints both the full and the ellipsized content text views, when present, with the pressed
     * colour.
     */
    private void setPressedBackground(View view) {
        TextView textView = (TextView) view.findViewById(R.id.comment_content);
        TextView textView2 = (TextView) view.findViewById(R.id.ellipsed_comment_content);
        if (textView != null) {
            textView.setBackgroundColor(this.context.getResources().getColor(R.color.comment_text_pressed_color));
        }
        if (textView2 != null) {
            textView2.setBackgroundColor(this.context.getResources().getColor(R.color.comment_text_pressed_color));
        }
    }

    /**
     * Builds parallel label and action-code arrays of capacity 6 and passes them with the count
     * actually used. Labels: 回复 34, 分享 36, 复制 35, 投诉 37.
     */
    private void setmActionBarParams(Comment comment) {
        int i;
        int i2;
        int i3;
        if (comment != null && this.actionBarListener != null) {
            String[] strArr = new String[6];
            int[] iArr = new int[6];
            int i4 = 0;
            // Own comment: reply first. Share and copy follow only when there is no audio or
            // video. Report is never offered.
            if (com.tencent.reading.comment.helper.CommentHelper.isMyComment(comment)) {
                strArr[0] = "回复";
                iArr[0] = 34;
                if (comment.getRadio().size() > 0 || comment.hasVideo()) {
                    i3 = 1;
                } else {
                    boolean shareEnabled = CommentActions.isCommentShareEnabled(comment);
                    i4 = 1;
                    int i5 = 1;
                    if (shareEnabled) {
                        strArr[1] = "分享";
                        iArr[1] = 36;
                        i4 = 2;
                        i5 = 2;
                    }
                    // Example: with share enabled the menu is 回复/34, 分享/36, 复制/35 and the count is
                    // 3. Without share it is 回复, 复制 and the count is 2.
                    int i6 = i4 + 1;
                    strArr[i4] = "复制";
                    iArr[i5] = 35;
                    i3 = i6;
                }
            } else {
                // Others' comments: optional share and then copy, only without audio or video.
                // Report is added when there is no video and canBeReported is true.
                if (comment.getRadio().size() <= 0 && !comment.hasVideo()) {
                    if (CommentActions.isCommentShareEnabled(comment)) {
                        strArr[0] = "分享";
                        iArr[0] = 36;
                        i2 = 1;
                    } else {
                        i2 = 0;
                    }
                    int i7 = i2 + 1;
                    strArr[i2] = "复制";
                    iArr[i2] = 35;
                    i3 = i7;
                } else {
                    i3 = 0;
                }
                if (!comment.hasVideo() && comment.canBeReported()) {
                    strArr[i3] = "投诉";
                    iArr[i3] = 37;
                    i = i3 + 1;
                } else {
                    i = i3;
                }
                i3 = i;
            }
            // The count tells the listener how many leading array slots are filled. Unused slots
            // stay null or 0.
            this.actionBarListener.showItems(strArr, iArr, i3, this.parentAdapter, this.showReply);
        }
    }
}
