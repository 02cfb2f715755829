/*
 * Binds the picture area of a comment row, choosing between one large image and a three-image
 * strip. bindData picks a comment with getCurrentComment, counts the image placeholders embedded
 * in its reply text and shows a small "N图" tip only when that count is two. bindImages then
 * decides the layout: three or more placeholders plus usable second and third picture URLs give
 * the strip, and otherwise a comment with a first picture URL gets the single image. A comment
 * without a picture hides the whole section. Local pictures (comment type 5) are turned into file
 * URLs before loading.
 */
package com.tencent.reading.module.comment.item;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.job.image.utils.Scheme;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.rose.RoseDataAttachmentImageInfo;
import com.tencent.reading.module.comment.model.CommentWrapperImpl;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.view.ChannelSmallTipsView;
import com.tencent.reading.rss.channels.view.ImbalanceThreeImageView;
import com.tencent.reading.rss.channels.view.SingleImageView;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

public class CommentImageHolder extends CommentPicView {

    public CommentImageHolder(Context context, int i, int i2) {
        super(context, i, i2);
    }

    @Override
    public void bindData(CommentWrapperImpl commentWrapperImpl, int i) {
        // Sets position directly instead of calling super.bindData, so no skin-version check runs
        // in this method.
        this.position = i;
        if (commentWrapperImpl != null 
            && commentWrapperImpl.getComment() != null 
            && commentWrapperImpl.getComment() != null) {
            
            Comment currentComment = getCurrentComment(commentWrapperImpl);
            if (currentComment == null) {
                return;
            }
            
            int countImageTags = countImageTags(currentComment.getReplyContent());
            
            // Only exactly two placeholders show the tip, as "2图"; every other count hides it.
            if (countImageTags == 2) {
                this.tipsView.setTextAndIcon(countImageTags + "图", R.string.icon_image);
                this.tipsView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = this.tipsView.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    // Pins the tip to the image edge margin on the right with no bottom offset,
                    // then reapplies the params so the change takes effect.
                    marginLayoutParams.rightMargin = ChannelListStyle.imageEdgeMargin;
                    marginLayoutParams.bottomMargin = 0;
                    this.tipsView.setLayoutParams(layoutParams);
                }
            } else {
                this.tipsView.setVisibility(View.GONE);
            }
            
            bindImages(currentComment, commentWrapperImpl, countImageTags);
        }
    }

    protected void bindImages(Comment comment, CommentWrapperImpl commentWrapperImpl, int imageCount) {
        if (comment != null && commentWrapperImpl != null) {
            String url = comment.getFirstPicInfo().getUrl();
            
            // hasPic alone is not enough; the first picture's URL must also be non-empty, or the
            // section is hidden.
            if (comment.isHasPic() && !StringUtils.isEmpty(url)) {
                if (imageCount >= 3) {
                    String url2 = null;
                    String url3 = null;
                    
                    // Any exception from these lookups is swallowed, leaving the URLs null so the
                    // strip branch is skipped.
                    try {
                        url2 = comment.getPicInfo(1).getUrl();
                        url3 = comment.getPicInfo(2).getUrl();
                    } catch (Exception unused) {
                    }
                    
                    // The strip needs its view and both extra URLs; otherwise control falls
                    // through to the single-image layout, which shows the first picture.
                    if (this.threeImageView != null && !StringUtils.isEmpty(url2) && !StringUtils.isEmpty(url3)) {
                        SingleImageView singleImageView = this.singleImageView;
                        if (singleImageView != null) {
                            singleImageView.setVisibility(View.GONE);
                        }
                        this.threeImageView.setVisibility(View.VISIBLE);
                        
                        if (this.secondaryLayout != null) {
                            this.secondaryLayout.setVisibility(View.VISIBLE);
                        }
                        
                        bindThreeImages(comment, commentWrapperImpl.getCommentListType(), imageCount, commentWrapperImpl);
                        // Returns so the single-image code below does not also run.
                        return;
                    }
                }
                
                if (this.singleImageView != null) {
                    
                    ImbalanceThreeImageView imbalanceThreeImageView = this.threeImageView;
                    if (imbalanceThreeImageView != null) {
                        imbalanceThreeImageView.setVisibility(View.GONE);
                    }
                    this.singleImageView.setVisibility(View.VISIBLE);
                    
                    if (this.secondaryLayout != null) {
                        this.secondaryLayout.setVisibility(View.VISIBLE);
                    }
                    
                    bindSingleImage(comment, commentWrapperImpl.getCommentListType(), comment.getFirstPicInfo(), commentWrapperImpl, this.singleImageView);
                }
            } else {
                // No picture: the section and both image views are hidden, so a reused row shows
                // no image from an earlier comment.
                if (this.secondaryLayout != null) {
                    this.secondaryLayout.setVisibility(View.GONE);
                }
                
                ImbalanceThreeImageView imbalanceThreeImageView = this.threeImageView;
                if (imbalanceThreeImageView != null) {
                    imbalanceThreeImageView.setVisibility(View.GONE);
                }
                
                SingleImageView singleImageView2 = this.singleImageView;
                if (singleImageView2 != null) {
                    singleImageView2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Both URL checks must pass before anything changes. Local pictures (type 5) have their bounds
     * read from the file path without decoding pixels, are wrapped as a file-scheme URL and become
     * touchable. Other pictures are touchable only when getOrigUrl() is non-empty. Otherwise the
     * position tag and the listener are cleared, so a reused view keeps neither from an earlier
     * row. The position is stored under the comment_position tag key.
     */
    protected void bindSingleImage(Comment comment, 
                                   int commentListType, 
                                   RoseDataAttachmentImageInfo picInfo, 
                                   CommentWrapperImpl commentWrapperImpl, 
                                   SingleImageView singleImageView) {
                                       
        if (comment != null && singleImageView != null && picInfo != null && picInfo.getUrl().length() >= 1) {
            String url = picInfo.getUrl();
            
            if (TextUtils.isEmpty(url)) {
                return;
            }
            
            if (comment.getCommentType() == 5) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(url, options);
                url = Scheme.FILE.wrap(url);
                singleImageView.setTag(R.id.comment_position, Integer.valueOf(getPosition()));
                singleImageView.setOnTouchListener(commentWrapperImpl.getTouchListener());
            } else if (picInfo.getOrigUrl().length() > 0) {
                singleImageView.setTag(R.id.comment_position, Integer.valueOf(getPosition()));
                singleImageView.setOnTouchListener(commentWrapperImpl.getTouchListener());
            } else {
                singleImageView.setTag(R.id.comment_position, null);
                singleImageView.setOnTouchListener(null);
            }
            
            singleImageView.setImage(url);
        }
    }

    private void bindThreeImages(Comment comment, 
                                   int commentListType, 
                                   int imageCount, 
                                   CommentWrapperImpl commentWrapperImpl) {
                                       
        // When DisplayUtils.isDebugMode() is true, a missing strip view throws; otherwise this
        // bind does nothing.
        if (this.threeImageView == null) {
            if (DisplayUtils.isDebugMode()) {
                throw new RuntimeException("image should not is null");
            }
        } else {
            String[] imageUrls = getImageUrls(comment);
            this.threeImageView.setTag(Integer.valueOf(getPosition()));
            this.threeImageView.setOnTouchListener(commentWrapperImpl.getTouchListener());
            // Label rule: imageCount 3 gives an empty label and 5 gives "5图". A count of 2 would
            // also get a label, but bindImages calls this only for three or more.
            this.threeImageView.setUrls(imageUrls, (imageCount != 2 && imageCount <= 3) ? "" : imageCount + "图", R.string.icon_image, null);
        }
    }

    /**
     * Collects every non-empty picture URL in list order, skipping null entries, and wraps local
     * (type 5) paths as file URLs. The array can hold more or fewer than three entries.
     */
    private String[] getImageUrls(Comment comment) {
        List<RoseDataAttachmentImageInfo> picArray = comment.getPic();
        List<Object> list = new ArrayList<>(picArray.size());
        
        for (RoseDataAttachmentImageInfo picInfo : picArray) {
            if (picInfo != null) {
                if (!StringUtils.isEmpty(picInfo.getUrl())) {
                    String url = picInfo.getUrl();
                    
                    if (comment.getCommentType() == 5) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(url, options);
                        url = Scheme.FILE.wrap(url);
                    }
                    
                    list.add(url);
                }
            }
        }
        
        return list.toArray(new String[0]);
    }

    // Counts the "<!--...>" image placeholders embedded in the reply content.
    private static int countImageTags(String str) {
        try {
            if (StringUtils.isEmpty(str)) {
                return 0;
            }
            if (str.contains("<!--")) {
                // The "。" appended before splitting keeps a trailing tag countable, because
                // String.split drops trailing empty strings. For example, "a<!--1-->b<!--2-->"
                // splits into ["a", "b", "。"] and gives 2, whereas without the suffix it splits
                // into ["a", "b"] and gives 1. Each tag ends at its first '>'. Text without
                // "<!--", and any exception, give 0.
                String[] split = (str + "。").split("<!--.*?>");
                if (split == null || split.length <= 1) {
                    return 0;
                }
                return split.length - 1;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    public ChannelSmallTipsView tipsView;

    public ImbalanceThreeImageView threeImageView;

    public SingleImageView singleImageView;

    @Override
    protected void initViews() {
        super.initViews();
        tipsView = (ChannelSmallTipsView) this.itemView.findViewById(R.id.comment_pic_tips);
        singleImageView = (SingleImageView) this.itemView.findViewById(R.id.comment_image_layout);
        threeImageView = (ImbalanceThreeImageView) this.itemView.findViewById(R.id.comment_three_image_layout);
        
        if (this.singleImageView != null) {
            // The single image is sized once, using the channel list style's single-image width
            // and big-image height.
            this.singleImageView.layoutImage(ChannelListStyle.singleImageWidth, ChannelListStyle.bigSingleImageHeight);
        }
    }

    /**
     * Empty override, so calls to setViewSize change nothing for this holder; the single image's
     * size is set in initViews.
     */
    @Override
    protected void setViewSize(int i, int i2, AsyncImageView object) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.answer_image_layout;
    }
}
