/*
 * Fills the display fields of a commenter's item before the comment template renders it. The
 * constructor stores the comment, item, resolver and context, then runs decorate. decorate
 * computes name and description widths, the profile link, the avatar source and the vip labels. It
 * then works out ownership, follow state and, for the reader's own comments, the review state.
 */
package com.tencent.reading.module.webdetails.decorate;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.reading.comment.helper.CommentHelper;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.module.webdetails.render.ArticleTemplate;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.GuestInfo;

/**
 * 评论Item模板的闭包对象，对RssCatListItem对象进行装饰和修饰
 *
 */
public class CommentItemDecorator extends TemplateLambda {

    private RssCatListItem rssItem;

    private Comment comment;

    private Item item;

    private ArticleTemplate resolver;

    private Context context;

    /**
     * rssItem is also the data handed to the template, so every field set in decorate appears in
     * the rendered item.
     */
    public CommentItemDecorator(String templateName, RssCatListItem rssItem, Comment comment, Item item, ArticleTemplate resolver, Context context) {
        super(templateName, rssItem);
        this.rssItem = rssItem;
        this.comment = comment;
        this.item = item;
        this.resolver = resolver;
        this.context = context;
        decorate();
    }

    @Override
    protected void decorate() {
        if (rssItem == null) {
            return;
        }
        // Widths are in dp. contentWidth is the screen width minus 34 for the avatar and 37 for
        // padding, e.g. 360 gives 289, so the phone name width is 158, the tablet one 130, and the
        // description width 173.
        int itemWidth = DisplayUtils.px2dp(DisplayUtils.getScreenWidth());
        int imgLength = 34;
        // 减去头像宽度和右侧内边距
        int contentWidth = ((itemWidth - imgLength) - 37);
        rssItem.autherSrc = rssItem.getChlname();
        // An empty channel id marks an ordinary user, whose link carries the comment's coral uid,
        // uin and vip type; any other channel id links to a media page.
        if ("".equals(rssItem.getChlid())) {
            try {
                rssItem.linkUrl = "http://app.example/guestActivity," + comment.getCoral_uid() + "," + comment.getUin() + "," + comment.getVip_type();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            try {
                rssItem.linkUrl = "http://app.example/getRssMedia?type=open&from=title";
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Draws a fresh image id from the shared resolver for the avatar.
        rssItem.headImgSrc = resolver.getImageSrc(resolver.nextImageId(), rssItem.getIcon());
        if (context != null && DeviceUtils.isTablet(context)) {
            rssItem.nameMaxWidth = (int) (contentWidth * 0.45);
        } else {
            rssItem.nameMaxWidth = (int) (contentWidth * 0.55);
        }

        rssItem.isCommon = (rssItem.getRealMediaId().length() == 0);
        rssItem.isVipType = (comment.getVip_type() > 0);
        rssItem.isOriginal = (item != null && "16".equals(item.getFlag()));
        rssItem.hasVipDesc = (!StringUtils.isEmpty(comment.getVip_desc()));
        rssItem.descMaxWidth = (int) (contentWidth * 0.6);
        // Falls back to a fixed label when the comment has no vip description.
        rssItem.showVipDesc = StringUtils.isEmpty(comment.getVip_desc()) ? "\u5feb\u62a5\u7f51\u53cb" : comment.getVip_desc();
        rssItem.isMine = (CommentHelper.isMyComment(comment));
        // Besides the comment check, the item also counts as the reader's own when the logged-in
        // guest's media id equals its channel id.
        if (AccountManager.getInstance().getUserInfo().isAvailable()) {
            GuestInfo mainLoginGuestInfo = AccountManager.getInstance().getUserInfo().getGuestInfo();
            if (mainLoginGuestInfo != null) {
                if (!TextUtils.isEmpty(mainLoginGuestInfo.getMediaid())) {
                    if (!"".equals(rssItem.getChlid()) && rssItem.getChlid().equals(mainLoginGuestInfo.getMediaid())) {
                        rssItem.isMine = true;
                    }
                }
            }
        }

        // Follow is offered only on other users' items not marked disableFollowButton 1, and only
        // when there is a channel id or, without one, a positive vip type.
        if (!rssItem.isMine && rssItem.disableFollowButton != 1 && (!StringUtils.isEmpty((CharSequence) rssItem.getChlid()) || StringUtils.isEmpty((CharSequence) rssItem.getChlid()) && StringUtils.toInt(rssItem.getVip_type()) > 0)) {
            rssItem.canFollow = true;
            rssItem.followType = "qaadd";
            // Index 1 means followed and 2 double followed. Both switch the action to qacancel,
            // and any nonzero index sets hasSpecialState.
            int index = RssMediaManager.getInstance().getItemIndex(rssItem);
            if (index == 1) {
                rssItem.isFollowed = true;
                rssItem.followType = "qacancel";
                rssItem.isNotFollowed = false;
            }
            if (index == 2) {
                rssItem.isDoubleFollowed = true;
                rssItem.followType = "qacancel";
                rssItem.isNotFollowed = false;
            }
            if (index != 0) {
                rssItem.hasSpecialState = true;
            }
        }

        // Review state is shown only on the reader's own comments. Check status 1 or status 1
        // marks the comment deleted; otherwise check status 0 means under review and 2 means
        // refused.
        if (rssItem.isMine) {
            if ("1".equals(comment.getNcheckstatus())
                    // status 评论是否删除1：删除
                    || "1".equals(comment.getStatus())) {
                rssItem.isDeleted = true;
            }
            if (!"1".equals(comment.getNcheckstatus())
                    // status 评论是否删除1：删除
                    && !"1".equals(comment.getStatus())) {
                if ("0".equals(comment.getNcheckstatus())) {
                    rssItem.isChecking = true;
                } else if ("2".equals(comment.getNcheckstatus())) {
                    rssItem.isRefused = true;
                }
            }
        }
    }

}
