/*
 * Binds the footer row under a comment: location or address/time text, delete and reply icons, the
 * animated upvote icon with its count, and the reply-count button. Views are looked up once in
 * initViews and reused on every bind. bindData runs the updates in a fixed order, and
 * updateDeleteIcon must precede updateReplyIcon because the reply icon reads the delete icon's
 * visibility. Touchable views receive the row position as their tag and the wrapper's touch
 * listener.
 */
package com.tencent.reading.module.comment.item;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.job.image.BitmapLoader;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;

public class ImageCommentFooter extends CommentViewHolder {


    private static final int iconColorBlack = Application.getInstance().getResources().getColor(R.color.icon_font_color_black);
    private static final int iconColorGrey = Application.getInstance().getResources().getColor(R.color.icon_font_color_grey);
    /**
     * Both like drawables are filled by loadDrawables, which the constructor calls; subclasses may
     * override it.
     */
    protected BitmapDrawable likeDrawable;
    protected BitmapDrawable likeNorDrawable;

    public RelativeLayout locationLayout;
    public TextLayoutView locationText;
    public IconFont locationIcon;
    public LottieAnimationView upIcon;
    public TextLayoutView upNum;
    public TextLayoutView replyNumBtn;
    public IconFont replyIcon;
    public IconFont deleteIcon;

    public ImageCommentFooter(Context context, int listType, int listMode) {
        super(context, listType, listMode);
        // Runs after the superclass constructor returns and loads both like bitmaps through its
        // context's resources.
        loadDrawables();
    }

    @Override
    protected void initViews() {
        bindViews(itemView);
    }

    protected void loadDrawables() {
        Resources res = context.getResources();
        this.likeDrawable = new BitmapDrawable(res, BitmapLoader.loadBitmap(R.drawable.details_icon_likeit));
        this.likeNorDrawable = new BitmapDrawable(res, BitmapLoader.loadBitmap(R.drawable.details_icon_likeit_nor));
    }

    private void bindViews(View view) {
        this.locationLayout = (RelativeLayout) view.findViewById(R.id.location_info_linearlayout);
        this.locationText = (TextLayoutView) view.findViewById(R.id.location_text);
        this.locationIcon = (IconFont) view.findViewById(R.id.location_icon);
        this.replyIcon = (IconFont) view.findViewById(R.id.comment_reply_icon);
        this.upIcon = (LottieAnimationView) view.findViewById(R.id.up_icon);
        DisplayUtils.expandTouchArea(this.upIcon, 0, 40, 0, 40);

        this.upNum = (TextLayoutView) view.findViewById(R.id.comment_up_num);
        this.replyNumBtn = (TextLayoutView) view.findViewById(R.id.comment_reply_num_btn);
        DisplayUtils.expandTouchArea(this.upNum, 40, 40, 0, 40);
        DisplayUtils.expandTouchArea(this.replyIcon, 40, 40, 0, 40);
        this.deleteIcon = (IconFont) view.findViewById(R.id.comment_del_icon);
        DisplayUtils.expandTouchArea(this.deleteIcon, 40, 40, 0, 40);
    }

    @Override
    public void bindData(CommentWrapperImpl comment, int position) {
        super.bindData(comment, position);
        updateLocation(comment, position);
        updateDeleteIcon(comment);
        updateReplyIcon(comment);
        // The upvote reads the comment from getLatestComment. Location and delete read
        // getCurrentComment, and the reply-count button reads getLast1Comment.
        Comment c = getLatestComment(comment);
        updateUp(c, comment);
        updateReplyNum(comment);
    }

    /**
     * 回复数按钮
     */
    private void updateReplyNum(final CommentWrapperImpl comment) {
        Comment c = comment.getLast1Comment();
        // The button shows only in reply-list mode, for a non-null last comment that asks for it.
        // Every other case hides it, so a reused row never shows an old count.
        if (comment.isReplyListMode() && c != null) {
            if (c.isNeedShowReplyNumBtn()) {
                this.replyNumBtn.setVisibility(View.VISIBLE);
                this.replyNumBtn.setLayout(c.getReplyNumLayout());

                View.OnTouchListener onTouchListener = comment.getTouchListener();
                if (onTouchListener != null) {
                    // The row position is stored as the tag, so the wrapper's listener can
                    // identify which row was touched.
                    replyNumBtn.setTag(position);
                    this.replyNumBtn.setOnTouchListener(onTouchListener);
                }
            } else {
                this.replyNumBtn.setVisibility(View.GONE);
            }
        } else {
            this.replyNumBtn.setVisibility(View.GONE);
        }

    }

    private void updateReplyIcon(final CommentWrapperImpl object) {
        // The reply icon is hidden when the wrapper asks for it or when the delete icon is
        // visible. With bindData's current order, that visibility was set moments earlier by
        // updateDeleteIcon.
        if (object.isHideReplyIcon() || this.deleteIcon.getVisibility() == View.VISIBLE) {
            this.replyIcon.setVisibility(View.GONE);
        } else {
            this.replyIcon.setVisibility(View.VISIBLE);
            this.replyIcon.setTag(position);
            this.replyIcon.setOnTouchListener(object.getTouchListener());
        }
    }

    private void updateDeleteIcon(final CommentWrapperImpl object) {
        Comment c = getCurrentComment(object);
        // The delete icon shows only for a comment marked isMine whose wrapper does not ask to
        // hide delete. A null comment hides it.
        if (c != null && c.isMine && !object.isHideDelete()) {
            this.deleteIcon.setVisibility(View.VISIBLE);
            this.deleteIcon.setTag(position);
            this.deleteIcon.setOnTouchListener(object.getTouchListener());
        } else {
            this.deleteIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 更新位置
     * 
     * @param comment
     * @param position
     */
    private void updateLocation(final CommentWrapperImpl comment, final int position) {
        // Layouts without location views are allowed; the method then does nothing.
        if (this.locationLayout == null || this.locationText == null) {
            return;
        }

        Comment c = getCurrentComment(comment);
        if (c == null) {
            this.locationLayout.setVisibility(View.GONE);
            return;
        }

        // The location text layout takes priority and is shown with the location icon. Otherwise
        // the address/time/distance layout is shown without the icon. With neither, the whole
        // location row is hidden.
        if (c != null && c.getLocationTextLayout() != null) {
            this.locationText.setLayout(c.getLocationTextLayout());
            this.locationText.setTag(position);
            this.locationLayout.setVisibility(View.VISIBLE);
            this.locationIcon.setVisibility(View.VISIBLE);
            if (comment != null) {
                this.locationText.setOnTouchListener(comment.getTouchListener());
            }
        } else if (c.getAddressTimeDistanceLayout() != null) {
            this.locationText.setLayout(c.getAddressTimeDistanceLayout());
            this.locationText.setTag(position);
            this.locationLayout.setVisibility(View.VISIBLE);
            this.locationIcon.setVisibility(View.GONE);
            if (comment != null) {
                this.locationText.setOnTouchListener(comment.getTouchListener());
            }
        } else {
            // 没有2个tag
            this.locationLayout.setVisibility(View.GONE);
        }
    }

    protected void updateUp(Comment c, CommentWrapperImpl commentInfo) {
        if (c == null || this.upIcon == null || this.upNum == null) {
            return;
        }

        // Both the count and the icon carry the row position, so the same touch listener can serve
        // either.
        this.upNum.setTag(position);

        // The animation file follows the wrapper's theme on every bind. Lottie keeps the parsed
        // animation cached, so repeated binds do not reparse it.
        String upFileName = commentInfo.isBlackTheme() ? "lottie/dianzan_kandian_grey.json" : "lottie/dianzan_kandian.json";
        this.upIcon.setAnimation(upFileName);
        this.upIcon.setTag(position);

        if (c.isShowUpCountAndIcon()) {
            this.upNum.setVisibility(View.VISIBLE);
            this.upIcon.setVisibility(View.VISIBLE);
            // For an upvoted comment, progress 1 jumps straight to the last frame. Otherwise
            // progress 0 followed by cancelAnimation stops any animation still running from this
            // view's previous bind.
            if (c.isHadUp()) {
                this.upIcon.setProgress(1);
            } else {
                this.upIcon.setProgress(0);
                this.upIcon.cancelAnimation();
            }
            this.upNum.setLayout(c.getUpNumLayout());

            // Without a touch listener, the up views keep whatever listener an earlier bind
            // attached.
            View.OnTouchListener onTouchListener = commentInfo.getTouchListener();
            if (onTouchListener != null) {
                this.upIcon.setOnTouchListener(onTouchListener);
                this.upNum.setOnTouchListener(onTouchListener);
            }
        } else {
            this.upNum.setVisibility(View.GONE);
            this.upIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSkinChanged() {
        if (this.locationLayout != null) {
            ViewGroup.LayoutParams lp = this.locationLayout.getLayoutParams();
            if (lp != null && lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = Application.getInstance().getResources()
                        .getDimensionPixelSize(R.dimen.comment_location_left_margin);
                mlp.rightMargin = Application.getInstance().getResources()
                        .getDimensionPixelSize(R.dimen.comment_location_right_margin);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_image_footer_layout;
    }
}
