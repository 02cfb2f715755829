/*
 * Binds one live-coverage comment, held as a RoseComment with an optional reply Comment, to a
 * header view and can render that header into a single bitmap. Callers run initViews, then
 * setRoseComment, setComment and setCommentListView, then bindData. bindData fills the name, info
 * text, reply text, divider, badges and avatar, loads the large image and wires the click and
 * touch handlers. Whenever the reply Comment is set, it is preferred over the RoseComment for
 * reply text, pictures and avatar. loadSlideshowImage stores the scaled image height in
 * slideshowHeight and caches the loaded bitmap in a view tag, and captureSlideshowBitmap reads
 * both, so it gives a full picture only after layout and image loading.
 */
package com.tencent.reading.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.comment.helper.CommentHelper;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.ImgTxtLiveImage;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rose.RoseComment;
import com.tencent.reading.model.pojo.rose.RoseDataAttachmentImageInfo;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.actions.ReportActions;
import com.tencent.reading.rose.data.RoseConstants;
import com.tencent.reading.shareprefrence.CommentPrefs;
import com.tencent.reading.system.BroadcastHelper;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.ui.view.CommentListView;
import com.tencent.reading.ui.view.CommentTitleBarUnderline;
import com.tencent.reading.utils.BitmapUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.thinker.imagelib.ImageRequest;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

/**
 * desc : 直播配图评论项
 */
public class SlideshowCommentView {
    /**
     * Base comment. bindData, updateUpState, getNickName and getRoseInfoText all read it, so it
     * must be set before binding.
     */
    private RoseComment roseComment;
    /**
     * Optional reply comment. When it is non-null it takes priority for reply text, pictures,
     * avatar, up-voting and reporting.
     */
    private Comment comment;
    /**
     * Pixel height of the image band at screen width, computed in loadSlideshowImage. It stays 0
     * until an image with known size is seen and keeps its old value when a later bind finds none.
     * captureSlideshowBitmap uses it as the y offset of the user info.
     */
    private int slideshowHeight = 0;
    /**
     * User info block, rendered into the captured bitmap below the image.
     */
    private View dataLayout;
    /**
     * Container of the up icon and count. It takes the up-vote touch and is drawn over the image's
     * bottom-right corner in captures.
     */
    private View upLayout;
    private ImageView upIcon;
    private TextView upCountText;
    private CommentListView commentListView;

    private AsyncImageView userIcon;
    private ImageView reportIcon;
    private TextView userName;
    private ImageView userVerifyIcon;
    private ImageView userWeiboIcon;
    private TextView userRole;
    private AsyncImageView expressTagIcon;
    private TextView userExprTitle;
    private TextView userAddress;
    private CommentTitleBarUnderline dividerBar;
    private TextView slideshowComment;
    private AsyncImageView slideshowImage;

    /**
     * 初始化控件
     */
    public void initViews(View view) {
        // Each lookup returns null when the id is absent from the inflated layout; only some later
        // uses check for null.
        dataLayout = view.findViewById(R.id.rose_data_layout);

        userIcon = (AsyncImageView) view.findViewById(R.id.rose_user_icon);
        reportIcon = (ImageView) view.findViewById(R.id.iv_report);
        userName = (TextView) view.findViewById(R.id.rose_user_name);
        userVerifyIcon = (ImageView) view.findViewById(R.id.rose_user_verify_icon);
        userWeiboIcon = (ImageView) view.findViewById(R.id.rose_user_weibo_icon);
        userRole = (TextView) view.findViewById(R.id.rose_user_role);
        expressTagIcon = (AsyncImageView) view.findViewById(R.id.rose_user_express_tag_icon);
        userExprTitle = (TextView) view.findViewById(R.id.rose_user_expr_title);
        userAddress = (TextView) view.findViewById(R.id.rose_user_address);
        dividerBar = (CommentTitleBarUnderline) view.findViewById(R.id.iv_divider);
        slideshowComment = (TextView) view.findViewById(R.id.slideshow_comment);
        upLayout = view.findViewById(R.id.up_layout);
        upIcon = (ImageView) view.findViewById(R.id.iv_rosecomment_up);
        upCountText = (TextView) view.findViewById(R.id.tv_rosecomment_up);
        slideshowImage = (AsyncImageView) view.findViewById(R.id.slideshow_image);
    }

    /**
     * 获取回复内容文本
     */
    public String getReplyText() {
        // Returns an empty string whenever roseComment is unset, even if a reply comment exists.
        // Otherwise the reply comment's text wins.
        if (roseComment != null) {
            if (comment != null) {
                return comment.getReplyContent();
            }
            return roseComment.getReplyContent();
        }
        return "";
    }

    /**
     * 获取图片url列表
     */
    public String[] getPicUrls() {
        // The picture source is chosen only by whether comment is set. A reply comment with an
        // empty list does not fall back to roseComment's pictures.
        ArrayList<RoseDataAttachmentImageInfo> dataAttachmentImageInfoList = null;
        if (comment != null) {
            dataAttachmentImageInfoList = comment.getPic();
        } else {
            dataAttachmentImageInfoList = roseComment.getPic();
        }
        // Example: two attachments give an array of their two URLs, in list order.
        if (null != dataAttachmentImageInfoList && dataAttachmentImageInfoList.size() > 0) {
            String[] picUrls = new String[dataAttachmentImageInfoList.size()];
            for (int i=0; i<dataAttachmentImageInfoList.size(); i++) {
                picUrls[i] = dataAttachmentImageInfoList.get(i).getUrl();
            }
            return picUrls;
        }
        // With no pictures, the result is a one-element array holding an empty string rather than
        // an empty array, so callers always see length of at least 1.
        return new String[]{""};
    }

    /**
     * 直播回复使用，生成headerView的bitmap图
     */
    public Bitmap captureSlideshowBitmap(Context context, View view) {
        // Needs the header view, the image view and a non-empty comment list; otherwise the result
        // is null.
        if (view != null && slideshowImage != null && !commentListView.isEmptyList()) {
            try {

                int userDataMarginVer = context.getResources().getDimensionPixelSize(R.dimen
                        .rose_comment_reply_commentlist_header_infodata_marginver);
                int userDataMarginHor = context.getResources().getDimensionPixelSize(R.dimen
                        .rose_comment_reply_commentlist_header_infodata_marginhor);
                // Uses the view's laid-out size. Before layout the width and height are 0,
                // Bitmap.createBitmap rejects them, and the catch below returns null.
                int w = view.getWidth();
                int h = view.getHeight();
                // For headers 4096 px or taller, no composite is built. Only the image is
                // returned: the cached bitmap if present, else the default logo scaled to the view
                // width.
                if (h >= 4096) {
                    if (slideshowImage.getTag(R.id.bitmap) == null) {
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_big_logo);
                        return DisplayUtils.scaleBitmapToWidth(bitmap, w);
                    } else {
                        return (Bitmap) slideshowImage.getTag(R.id.bitmap);
                    }
                }
                // ARGB_8888 costs 4 bytes per pixel, so a 1080 x 2000 header allocates about 8.6
                // MB.
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config
                        .ARGB_8888);
                Canvas cv = new Canvas(bitmap);
                cv.drawColor(context.getResources().getColor(R.color.rose_list_cell_slideshow_info_bg_color));
                // The save count taken here is restored after the info block is drawn; no
                // transform is applied in between.
                int i = cv.save();
                // No loaded bitmap is cached yet, so the default logo is centred in the image
                // band. Example: w=1080, logo scaled to 1080x300, slideshowHeight 600, so x=0 and
                // y=150.
                if (slideshowImage.getTag(R.id.bitmap) == null) {
                    Bitmap slideshowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_big_logo);
                    Bitmap bitmap1 = DisplayUtils.scaleBitmapToWidth(slideshowBitmap, w);
                    cv.drawBitmap(bitmap1,
                            (w - bitmap1.getWidth()) / 2,
                            (slideshowHeight - bitmap1.getHeight()) / 2,
                            null);
                } else {
                    // A loaded bitmap is stretched to exactly w by slideshowHeight and drawn at
                    // the top-left.
                    Bitmap bitmap1 = DisplayUtils.scaleBitmap((Bitmap)
                            slideshowImage.getTag(R.id.bitmap), w, slideshowHeight);
                    cv.drawBitmap(bitmap1,
                            0, 0,
                            null);
                }

                // The info block is drawn just under the image band, shifted by the horizontal
                // margin and pushed down by the vertical margin.
                Bitmap headerBitmap = DisplayUtils.getViewBitmap(dataLayout);
                if (headerBitmap != null) {
                    int dataLayoutHeight = slideshowHeight;

                    cv.drawBitmap(headerBitmap,
                            userDataMarginHor,
                            dataLayoutHeight + userDataMarginVer,
                            null);
                    cv.restoreToCount(i);
                }
                // The up control is drawn inside the image's bottom-right corner, inset by the
                // vertical margin on both axes. Example: w=1080, up width 120, margin 20 gives
                // x=940.
                Bitmap upBitmap = DisplayUtils.getViewBitmap(upLayout);
                if (upBitmap != null) {
                    cv.drawBitmap(upBitmap,
                            w - upLayout.getWidth() - userDataMarginVer,
                            slideshowHeight - upLayout.getHeight() - userDataMarginVer,
                            null);
                }
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 绑定评论数据
     */
    public void bindData(final Context context) {
        // The list's title header is created and added only once. The null check stops repeated
        // binds from adding it again.
        if(commentListView.titleHeaderView == null && commentListView.hasTitleHeader) {
            commentListView.titleHeaderView = commentListView.getTitleHeaderView();
            commentListView.listView.addHeaderView(commentListView.titleHeaderView);
        }
        //用户名
        if (null != userName) {
            String nickName = getNickName();
            userName.setText(nickName);
        }
        // 用户信息(地址)
        if (userAddress != null) {
            // Info text comes back already truncated, or as an empty string when none can be
            // formatted.
            String infoString = getRoseInfoText();
            if (null != infoString) {
                userAddress.setVisibility(View.VISIBLE);
                userAddress.setText(infoString);
            } else {
                userAddress.setVisibility(View.GONE);
            }
        }

        // 显示内容
        boolean isSlideshowCommentVisible = false;
        // Reply text comes from the reply comment when present. Non-empty text shows the text view
        // and also decides whether the divider appears.
        String replyContent = "";
        if (slideshowComment != null) {
            if (comment != null) {
                replyContent = comment.getReplyContent();
            } else {
                replyContent = roseComment.getReplyContent();
            }
            if (!StringUtils.isEmpty(replyContent)) {
                isSlideshowCommentVisible = true;
                slideshowComment.setVisibility(View.VISIBLE);
                slideshowComment.setText(replyContent);
            } else {
                slideshowComment.setVisibility(View.GONE);
            }
        }

        // 分割线
        if (isSlideshowCommentVisible) {
            // The divider's triangle marker sits at half the inner comment icon width. Example: a
            // 40 px dimension puts it at x=20. Background and triangle are transparent, so only
            // the underline colour shows.
            dividerBar.setVisibility(View.VISIBLE);

            int iconRealWidth = context.getResources().getDimensionPixelSize(R.dimen.rose_slideshow_divider_angle_width);
            int height = context.getResources().getDimensionPixelSize(R.dimen.rose_slideshow_divider_angle_height);
            int triangleBackgroundColorId = qb.weapp.R.color.transparent;
            int backgroundId = qb.weapp.R.color.transparent;
            int dimenVal = context.getResources().getDimensionPixelSize(R.dimen.rose_cell_inner_comment_icon_width_height);
            int pointX = dimenVal / 2;
            dividerBar.setIconPointX(pointX);
            dividerBar.setIconRealWidth(iconRealWidth);
            dividerBar.setHeight(height);
            dividerBar.setTextColor(context.getResources().getColor(R.color.rose_slideshow_underline));
            dividerBar.setBackgroundColor(context.getResources().getColor(backgroundId));
            dividerBar.setTriangleBackgroundColor(context.getResources().getColor(triangleBackgroundColorId));
        } else {
            dividerBar.setVisibility(View.GONE);
        }

        // 微博小图标
        // 微博蓝、黄、黑V小图标
        updateVipIcons(roseComment, userWeiboIcon, userVerifyIcon);

        // 群身份、小媒体
        if (userRole != null) {
            // The role label is hidden on every bind.
            userRole.setVisibility(View.GONE);
        }

        // 头像
        Comment comment1 = comment == null ? roseComment : comment;
        // Avatar source is the reply comment if set, else the RoseComment itself, which is usable
        // as a Comment.
        loadCommentHead(comment1, userIcon);


        // One listener serves both avatar and name. It ignores the viewer's own comment, opens the
        // detail page for data type "16" and the profile page for any other type.
        View.OnClickListener profileClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view != null && (view.getId() == R.id.rose_user_icon
                        || view.getId() == R.id.rose_user_name)) {
                    if (CommentHelper.isMyComment(roseComment)) {
                        return;
                    }
                    String type = roseComment.getRose_data().getType();
                    if (!"16".equals(type)){
                        RoseConstants.openRoseProfile(context, roseComment, type);
                    } else {
                        RoseConstants.openRoseDetail(context, roseComment, type);
                    }
                }
            }
        };

        if (null != userIcon) {
            userIcon.setOnClickListener(profileClick);
        }
        if (null != userName) {
            userName.setOnClickListener(profileClick);
        }
        // 评论大图
        loadSlideshowImage(context);
        // Up-voting exists only for a reply comment. updateUpState first syncs the count and icon
        // with the locally stored up flag.
        if (comment != null) {
            updateUpState(context, commentListView.getmItem());
            upLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Every ACTION_DOWN is consumed. onUpAction runs only when status is "0",
                    // replyId is not "cantbeup", isSupport is not "2" and the comment is not the
                    // viewer's own. Other actions return false.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        String status = comment.getStatus().trim();
                        String replyId = comment.getReplyId();
                        String isSupport = comment.getIsSupport();
                        String CANT_UP = "cantbeup";
                        if (status.equals("0") && !replyId.equals(CANT_UP) && !"2".equals(isSupport)
                                && !CommentHelper.isMyComment(comment)) {
                            commentListView.onUpAction();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
        // The report icon is wired only for a reply comment. A click logs a tracking event, then
        // reports using the list item's trimmed comment id and this reply id.
        if (comment != null) {
            setReportIcon(comment, reportIcon, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reportListClick(context);
                    String replyId = comment.getReplyId();
                    String commentId = commentListView.getmItem().getCommentid().trim();
                    ReportActions.reportComment(context, commentId, replyId);
                }
            });
        }
    }

    /**
     * Reads whether this comment and reply pair was upped locally, stores the flag on the comment,
     * then chooses the count to show.
     */
    public void updateUpState(Context context, Item thisItem) {
        boolean isUp = CommentPrefs.isUpComment(comment.getCommentID(), comment.getReplyId());
        comment.setHadUp(isUp);
        String agree = "0";
        // isSupport "2" hides the up control and leaves the stored count at "0". A positive parsed
        // count is shown in formatted form.
        if ("2".equals(comment.getIsSupport())) {
            upLayout.setVisibility(View.GONE);
        } else if ( upCountText != null && StringUtils.parseInt(comment.getAgreeCount().trim(), 0) > 0) {
            String agreeInt = comment.getAgreeCount();
            upCountText.setText(StringUtils.formatCount(agreeInt).first);
            agree = agreeInt;
        } else {
            // With no positive count, "1" is shown if the user upped locally, else "0". Example:
            // agreeCount "0" plus a local up gives "1".
            if (upCountText != null && isUp) {
                agree = "1";
                upCountText.setText(agree);
            } else if (upCountText != null) {
                upCountText.setText(agree);
            }
        }
        // The displayed count is copied onto roseComment so the broadcast below carries it.
        this.roseComment.setAgreeCount(agree);

        // Other screens receive the item and updated roseComment and can refresh their up counts.
        sendRefreshBroadcast(context, thisItem);

        // The pressed icon marks a local up; the plain icon marks none.
        if (null != upIcon) {
            if (isUp) {
                upIcon.setImageResource(R.drawable.rose_comment_reply_up_press);
            } else {
                upIcon.setImageResource(R.drawable.rose_comment_reply_up);
            }
        }
    }

    /**
     * Records a tracking event for a report-button click.
     */
    private void reportListClick(Context context) {
        BossReporter.trackEvent(context, "boss_comment_list_click_report_btn");
    }

    private void setReportIcon(Comment comment, ImageView reportIcon, View.OnClickListener onClickListener) {
        // The reported state is looked up by comment id and reply id before the icon is set.
        boolean isReport = CommentPrefs.isReportComment(comment.getCommentID(), comment.getReplyId());
        if (isReport) {
            reportIcon.setImageResource(R.drawable.rose_comment_reply_report);
        } else {
            reportIcon.setImageResource(R.drawable.rose_comment_reply_report);
        }
        // The caller's listener does both the tracking and the actual report.
        reportIcon.setOnClickListener(onClickListener);
    }

    /**
     * The action string and the two extra keys must match what receivers read.
     */
    private void sendRefreshBroadcast(Context context, Item item) {
        // 发广播通知全局更新赞的数量
        Intent intent = new Intent("refresh.rose.slide_show.data");
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.tencent.reading.detail", item);
        bundle.putParcelable("com.tencent.comment.rosecomment", roseComment);
        intent.putExtras(bundle);
        BroadcastHelper.sendBroadcast(context, intent);
    }

    public void loadSlideshowImage(final Context context) {
        // 创建动态配图View
        ImgTxtLiveImage imgTxtLiveImage = null;
        // The reply comment's pictures are used first; with none, the RoseComment's picture list
        // is the fallback.
        ArrayList<RoseDataAttachmentImageInfo> imageList = null;
        if (comment != null) {
            imageList = comment.getPic();
        }
        if (null == imageList || imageList.size() == 0) {
            ArrayList<RoseDataAttachmentImageInfo> pictureList = roseComment.getPictureList(roseComment);
            // With no usable picture, the default logo is shown. slideshowHeight stays unchanged
            // and no preview click is set.
            if (null == pictureList || pictureList.size() <= 0 || pictureList.get(0) == null) {
                slideshowImage.setImageResource(R.drawable.default_big_logo);
            } else {
                Bitmap bitmap = null;
                RoseDataAttachmentImageInfo dataAttachmentImageInfo = pictureList.get(0);
                // For comment type 5 with data type "1", the image is loaded synchronously from
                // its URL and its real size sets the band height.
                if (roseComment.getCommentType() == 5 && roseComment.getRose_data().getType().equals("1")) {
                    if (dataAttachmentImageInfo.getUrl().length() > 0) {
                        bitmap = BitmapUtils.loadBitmap(dataAttachmentImageInfo.getUrl());
                    }
                    if (null != bitmap) {
                        slideshowImage.setImageBitmap(bitmap);
                        slideshowImage.setTag(R.id.bitmap, bitmap);
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        int screenWidth = DisplayUtils.getScreenWidth();
                        // The height keeps the aspect ratio at screen width, with integer
                        // division. Example: an 800x600 bitmap on a 1080 px screen gives
                        // 600*1080/800 = 810.
                        slideshowHeight = h * screenWidth / w;
                        imgTxtLiveImage = new ImgTxtLiveImage("", dataAttachmentImageInfo.getUrl(), "",
                                String.valueOf(bitmap.getWidth()), String.valueOf(bitmap.getHeight()));
                    } else {
                        // A failed or empty-URL load falls back to the default logo, so no preview
                        // entry is built.
                        slideshowImage.setImageResource(R.drawable.default_big_logo);
                    }
                } else {
                    // The declared width and height must be numeric and the width non-zero;
                    // otherwise parsing or the division throws.
                    int w = Integer.valueOf(dataAttachmentImageInfo.getWidth());
                    int h = Integer.valueOf(dataAttachmentImageInfo.getHeight());
                    int screenWidth = DisplayUtils.getScreenWidth();
                    slideshowHeight = h * screenWidth / w;
                    // The original-size image loads asynchronously. The stream is bound to the
                    // view's lifecycle and delivered on the main thread.
                    ImageRequest covertInterface = ImageLoader2.getInstance()
                            .with(slideshowImage.getContext())
                            .loadUrl(dataAttachmentImageInfo.getOrigUrl());
                    covertInterface
                            .getBitmapObservable()
                            .compose(RxLifecycleAndroid.<Bitmap>bindView(slideshowImage))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RxSubscriber<Object>() {
                                @Override
                                public void onNext(Object o) {
                                    // Each loaded bitmap is shown and cached under the bitmap tag,
                                    // where captureSlideshowBitmap finds it.
                                    applyBitmap((Bitmap)o);
                                }

                                public void applyBitmap(Bitmap result) {
                                    super.onNext(result);
                                    slideshowImage.setImageBitmap(result);
                                    slideshowImage.setTag(R.id.bitmap, result);
                                }
                            });
                    // The preview entry uses the original URL and dimensions, not the scaled band
                    // size.
                    imgTxtLiveImage = new ImgTxtLiveImage("",
                            dataAttachmentImageInfo.getOrigUrl(), "", dataAttachmentImageInfo.getOrigWidth(),
                            dataAttachmentImageInfo.getOrigHeight());
                }
            }
        } else {
            // Reply-comment path: only the first picture is shown, through the URL loader with the
            // default logo as placeholder.
            RoseDataAttachmentImageInfo roseDataAttachmentImageInfo = imageList.get(0);
            int w = Integer.valueOf(roseDataAttachmentImageInfo.getWidth());
            int h = Integer.valueOf(roseDataAttachmentImageInfo.getHeight());
            int screenWidth = DisplayUtils.getScreenWidth();
            slideshowHeight = h * screenWidth / w;

            slideshowImage.setUrl(
                    ImageUrlBuilder.buildUrl(roseDataAttachmentImageInfo.getOrigUrl(),
                            null, null, R.drawable.default_big_logo).build()
            );
            imgTxtLiveImage = new ImgTxtLiveImage("",
                    roseDataAttachmentImageInfo.getOrigUrl(), "", roseDataAttachmentImageInfo.getOrigWidth(), roseDataAttachmentImageInfo.getOrigHeight());
        }
        // The layout height is overridden only once a positive height is known. The layout params
        // are assumed to be RelativeLayout params.
        if (slideshowHeight > 0) {
            // 自适应大小
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) slideshowImage.getLayoutParams();
            param.height = slideshowHeight;
            slideshowImage.setLayoutParams(param);
        }
        // A click opens the preview with this single image at index 0. Comment and reply ids are
        // empty strings when no reply comment is set.
        if (null != imgTxtLiveImage) {
            final ImgTxtLiveImage finalImgTxtLiveImage = imgTxtLiveImage;
            final ArrayList<ImgTxtLiveImage> images = new ArrayList<ImgTxtLiveImage>();
            images.add(finalImgTxtLiveImage);
            slideshowImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, LivePreViewActivity.class);
                    intent.putExtra("com.tencent.reading.view_image", images);
                    intent.putExtra("com.tencent.reading.view_image_index", 0);
                    intent.putExtra("com.tencent.reading.view_image_from", 0);
                    boolean isMyComment = CommentHelper.isMyComment(comment);
                    intent.putExtra("com.tencent.reading.view_image_is_my_comment", isMyComment);
                    String commentId = "";
                    String commentReplyId = "";
                    if (null != comment) {
                        commentId = comment.getCommentID();
                        commentReplyId = comment.getReplyId();
                    }
                    intent.putExtra("com.tencent.reading.view_image_comment_id", commentId);
                    intent.putExtra("com.tencent.reading.view_image_comment_reply_id", commentReplyId);
                    context.startActivity(intent);
                }
            });
        }

    }

    /**
     * The placeholder head is decoded at 35 dp square. The mb head URL is preferred when
     * non-empty, else the plain head URL is used.
     */
    private void loadCommentHead(Comment comment, AsyncImageView headView) {
        if (null == headView) {
            return;
        }
        int headSize = DisplayUtils.dipToPx(35);
        Bitmap loadingHead = BitmapLoader.loadHeadBitmap(
                R.drawable.default_icon_head_round, headSize, headSize);
        headView.setUrl(ImageUrlBuilder
                .buildUrlWithBitmap(
                        comment.getMb_head_url().length() > 0 ?
                                comment.getMb_head_url() : comment.getHeadUrl(),
                        null, BitmapUtils.toBitmap(loadingHead), -1).build());
    }

    /**
     * 更新Vip相关图标
     */
    private void updateVipIcons(RoseComment showWeibo, ImageView pIconShowWeibo, ImageView pIconShowVip) {
        // Both badge views are required; if either is missing, visibility is left untouched.
        if (null == pIconShowWeibo || null == pIconShowVip) {
            return;
        }
        boolean showWeiboIcon = false;    // 显示微博蓝V
        boolean showVipIcon = false;    // 显示名人蓝黄V
        // For data type "16", attachment flags are checked in order (vip, group vip, open) and any
        // match uses the weibo slot, while the vip slot stays hidden.
        if (null != showWeibo.getRose_data()
                && "16".equals(showWeibo.getRose_data().getType())) {
            // 来自专题，图标都显示在微博图标位置
            // 显示微博蓝V
            if ("1".equals(showWeibo.getRose_data().getAttachment().getMb_isvip())) {
                showWeiboIcon = true;
                pIconShowWeibo.setImageResource(R.drawable.comment_weibo_icon_verified_vip);
            }
            // 显示名人蓝黄V
            else if ("1".equals(showWeibo.getRose_data().getAttachment().getMb_isgroupvip())) {
                showWeiboIcon = true;
                pIconShowWeibo.setImageResource(R.drawable.comment_weibo_icon_verified_group_vip);
            }
            // 显示名人蓝黄V
            else if ("1".equals(showWeibo.getRose_data().getAttachment().getIsOpenMb())) {
                showWeiboIcon = true;
                pIconShowWeibo.setImageResource(R.drawable.comment_weibo_icon_verified_group_vip);
            }
        } else {
            // 显示微博蓝V
            if (showWeibo.isOpenMb()) {
                showWeiboIcon = true;
                pIconShowWeibo.setImageResource(R.drawable.comment_user_weibo_icon);
            }
            if (null != pIconShowVip) {
                // 显示媒体名称，不显示认证V
                if (null != showWeibo.getMediaID() && !showWeibo.getMediaID().equals("")
                        && !showWeibo.getMediaID().equals("0")) {
                    pIconShowVip.setImageResource(R.drawable.icon_media_qiehao_small);
                    showVipIcon = true;
                    showWeiboIcon = false;
                }
                // 显示名人蓝黄V
                else if (showWeibo.isGroupVip()) {
                    showVipIcon = true;
                    showWeiboIcon = false;
                    pIconShowVip.setImageResource(R.drawable.comment_weibo_icon_verified_group_vip);
                }
                // 显示个人蓝黄V
                else if (showWeibo.isVip()) {
                    showVipIcon = true;
                    showWeiboIcon = false;
                    pIconShowVip.setImageResource(R.drawable.comment_weibo_icon_verified_vip);
                }
            }
        }
        // Each badge is hidden unless a branch above selected it.
        if (null != pIconShowVip) {
            pIconShowVip.setVisibility(showVipIcon ? View.VISIBLE : View.GONE);
        }
        pIconShowWeibo.setVisibility(showWeiboIcon ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取动态信息文本
     */
    private String getRoseInfoText() {
        String infoString;
        // For data type "16" with an attachment, the attachment is converted to a RoseComment
        // before formatting.
        RoseComment roseComment1 = roseComment;
        if (roseComment.getRose_data() != null && "16".equals(roseComment.getRose_data().getType())) {
            if (roseComment.getRose_data().getAttachment() != null) {
                roseComment1 = roseComment.getRose_data().getAttachment().convertToRoseComment();
            }
        }
        infoString = RoseConstants.formatRoseInfo(roseComment1);
        if (null != infoString && infoString.length() > 0) {
            if (roseComment.getRose_data() != null && "16".equals(roseComment.getRose_data().getType())) {
                // Type "16" text keeps 7 characters on screens at least 720 px wide and 5
                // otherwise; other types keep 10. Example: a 1080 px screen keeps 7.
                int limit = DisplayUtils.getScreenWidth() >= 720 ? 7 : 5;
                infoString = StringUtils.truncate(infoString, limit);
            } else {
                infoString = StringUtils.truncate(infoString, 10);
            }
        } else {
            // Null or empty formatted info becomes an empty string, so callers never get null.
            infoString = "";
        }
        return infoString;
    }

    private String getNickName() {
        // The name is the first non-empty value in this order: type "16" attachment nick, data
        // nick, mb nick, nick, uin, then a fixed default label.
        if (roseComment.getRose_data() != null && "16".equals(roseComment.getRose_data().getType())
                && roseComment.getRose_data().getAttachment().getMb_nick_name().length() > 0) {
            return roseComment.getRose_data().getAttachment().getMb_nick_name();
        } else if (roseComment.getRose_data() != null && null != roseComment.getRose_data().getNick()
                && roseComment.getRose_data().getNick().length() > 0) {
            return roseComment.getRose_data().getNick();
        } else if (null != roseComment.getMb_nick_name() && roseComment.getMb_nick_name().length() > 0) {
            return roseComment.getMb_nick_name();
        } else if (null != roseComment.getNick() && roseComment.getNick().length() > 0) {
            return roseComment.getNick();
        } else if (null != roseComment.getUin() && roseComment.getUin().length() > 0) {
            return roseComment.getUin();
        } else {
            return "快报网友";
        }
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    /**
     * Must be set before bindData or captureSlideshowBitmap, which read it without a null check.
     */
    public void setRoseComment(RoseComment roseComment) {
        this.roseComment = roseComment;
    }

    public ImageView getUpIcon() {
        return upIcon;
    }

    public Comment getComment() {
        return comment;
    }

    public TextView getUpCountText() {
        return upCountText;
    }

    public RoseComment getRoseComment() {
        return roseComment;
    }

    public View getUpLayout() {
        return upLayout;
    }

    /**
     * Must be set before bindData and captureSlideshowBitmap, which both use the list view
     * directly.
     */
    public void setCommentListView(CommentListView commentListView) {
        this.commentListView = commentListView;
    }

}
