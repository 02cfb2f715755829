package com.tencent.reading.utils;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.shareprefrence.ForbiddenCommentPrefs;
import com.tencent.reading.shareprefrence.InterestReportPrefs;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;

/**
 * What the reader may do with a list item: share, like, dislike, comment, and how it is shown.
 */
public class ItemUtils {
    private static final float DISABLED_ALPHA = 0.3f;

    // ---- validity

    public static boolean isValidItem(Item item) {
        return item != null && !StringUtils.isEmpty(item.getId());
    }

    public static boolean isValid(Item item) {
        return isValidItem(item);
    }

    public static boolean isItemValid(Item item) {
        return isValidItem(item);
    }

    /** Videos by flag, by video id or by one of the video article types. */
    /** As com.tencent.reading.rss.util.ItemTypes.isNormalArticle. */
    public static boolean isNormalArticle(Item item) {
        return com.tencent.reading.rss.util.ItemTypes.isNormalArticle(item);
    }

    public static boolean isVideo(Item item) {
        if (item == null) {
            return false;
        }
        String type = item.getArticletype();
        return "3".equals(item.getFlag()) || "1".equals(item.getHasVideo())
                || !StringUtils.isEmpty(item.getZhibo_vid())
                || "110".equals(type) || "4".equals(type) || "404".equals(type) || "37".equals(type);
    }

    // ---- share

    /** An item with a page to link to; weibo posts that are hidden (status 2) or deleted (4) are not. */
    public static boolean isShareable(Item item) {
        if (item == null) {
            return false;
        }
        if ("301".equals(item.getArticletype()) && (item.weiboStatus == 2 || item.weiboStatus == 4)) {
            return false;
        }
        return !StringUtils.isEmpty(item.getShareUrl()) || !StringUtils.isEmpty(item.getUrl());
    }

    public static boolean canShare(Item item) {
        return isShareable(item);
    }

    public static boolean isSharableItem(Item item) {
        return isShareable(item);
    }

    public static boolean isShareEnabled(Item item) {
        return isShareable(item);
    }

    // ---- like

    public static boolean isLikeEnabled(Item item) {
        return isValidItem(item);
    }

    public static boolean canLike(Item item) {
        return isLikeEnabled(item);
    }

    public static boolean isLikeable(Item item) {
        return isLikeEnabled(item);
    }

    public static boolean isLiked(Item item) {
        return item != null && InterestReportPrefs.getInterest(item.getId()) == 1;
    }

    /** The like animation view at full strength when liking is possible, faded otherwise. */
    public static void setupLikeIcon(LottieAnimationView view, boolean likeEnabled, boolean easterEgg) {
        if (view == null) {
            return;
        }
        view.setEnabled(likeEnabled);
        view.setAlpha(likeEnabled ? 1f : DISABLED_ALPHA);
    }

    // ---- dislike

    /** Items the server gave dislike reasons for, unless disliking is switched off. */
    public static boolean canDislike(Item item) {
        if (!isValidItem(item) || isDislikeForbidden()) {
            return false;
        }
        return (item.dislikeOption != null && item.dislikeOption.length > 0)
                || (item.bottomDislikeOption != null && !item.bottomDislikeOption.isEmpty());
    }

    public static boolean isDislikeEnabled(Item item) {
        return canDislike(item);
    }

    public static boolean isDislikable(Item item) {
        return canDislike(item);
    }

    public static boolean isUninterestable(Item item) {
        return canDislike(item);
    }

    public static boolean isNoInterest(Item item) {
        return canDislike(item);
    }

    public static boolean isDislikeForbidden() {
        return SharedPrefsHelper.getBoolean("dislike_forbidden", false);
    }

    /** Whether the report entry is hidden. */
    public static boolean isReportHidden() {
        return SharedPrefsHelper.getBoolean("report_hidden", false);
    }

    // ---- comment

    /** Weibo posts take comments only while shown (status 1); others unless closed or forbidden here. */
    public static boolean isCommentEnabled(Item item) {
        if (item == null) {
            return false;
        }
        if ("301".equals(item.getArticletype()) && item.weiboStatus != 1) {
            return false;
        }
        return item.canBeCommented() && !ForbiddenCommentPrefs.isForbidden(item.getId());
    }

    public static boolean canComment(Item item) {
        return isCommentEnabled(item);
    }

    public static boolean isCommentReplyDisabled(Item item) {
        return item != null && !isCommentEnabled(item);
    }

    /**
     * Whether the item refuses comments and replies, as isCommentReplyDisabled; a null item is not
     * disabled.
     */
    public static boolean isDisabled(Item item) {
        return isCommentReplyDisabled(item);
    }

    // ---- display

    public static boolean isMediaCardVisible(Item item) {
        return item != null && item.getCard() != null;
    }

    /**
     * Whether the row shows its dislike button: every item but those the list marked "1" (the
     * server's list of items that can't be disliked).
     */
    public static boolean isShowBadge(Item item) {
        return item != null && !"1".equals(item.isShowDislikeTrigger);
    }
}
