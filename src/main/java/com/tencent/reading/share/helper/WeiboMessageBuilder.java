package com.tencent.reading.share.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.share.ShareData;

/**
 * Builds the Weibo post for a share: the title and link as text, and one picture. Runs off the UI
 * thread, since pictures are read from disk or loaded from the net.
 */
public class WeiboMessageBuilder {

    private static final long IMAGE_TIMEOUT_MS = 5000L;

    private String text;
    private Bitmap image;

    /**
     * A comment share (type 2): the comment's text before the item's, and the doodle picture that
     * shareData.imageUrl points at.
     */
    public WeiboMessageBuilder withItem(Item item, ShareData shareData) {
        String itemText = buildText(item, shareData);
        Object comment = shareData != null ? shareData.getComment() : null;
        if (comment instanceof Comment && !TextUtils.isEmpty(((Comment) comment).getReplyContent())) {
            text = ((Comment) comment).getReplyContent() + " " + itemText;
        } else {
            text = itemText;
        }
        image = decodeFile(shareData);
        return this;
    }

    /**
     * A picture share of the item (type 1): the item's text and the doodle picture that
     * shareData.imageUrl points at.
     */
    public WeiboMessageBuilder withSpecialItem(Item item, ShareData shareData) {
        text = buildText(item, shareData);
        image = decodeFile(shareData);
        return this;
    }

    /**
     * An article share (type 0): the item's text, an answer's author before the title, and the
     * item's share picture.
     */
    public WeiboMessageBuilder withNewsDetail(Item item, SimpleNewsDetail detail, ShareData shareData) {
        String title = ShareHelper.getShareTitle(item, shareData);
        if (item != null && "334".equals(item.getArticletype()) && detail != null && detail.getCard() != null
                && !TextUtils.isEmpty(detail.getCard().getChlname())) {
            title = detail.getCard().getChlname() + "的回答-" + title;
        }
        text = joinText(title, item, shareData);
        String[] imageUrls = shareData != null ? shareData.imageWeiBoQZoneUrls : null;
        image = ShareTextFactory.loadBitmap(ShareHelper.getShareImage(item, imageUrls), R.mipmap.icon, IMAGE_TIMEOUT_MS);
        return this;
    }

    public WeiboMultiMessage build() {
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = text == null ? "" : text;
        message.textObject = textObject;
        if (image != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(image);
            message.imageObject = imageObject;
        }
        return message;
    }

    private String buildText(Item item, ShareData shareData) {
        return joinText(ShareHelper.getShareTitle(item, shareData), item, shareData);
    }

    // 标题加链接，链接优先用新浪短链
    private String joinText(String title, Item item, ShareData shareData) {
        String plainTitle = TextUtils.isEmpty(title) ? "" : Html.fromHtml(title).toString();
        String link = ShareTextFactory.getShareText(item, shareData, true);
        if (TextUtils.isEmpty(plainTitle)) {
            return link;
        }
        return TextUtils.isEmpty(link) ? plainTitle : plainTitle + " " + link;
    }

    private Bitmap decodeFile(ShareData shareData) {
        if (shareData == null || TextUtils.isEmpty(shareData.imageUrl)) {
            return null;
        }
        return BitmapFactory.decodeFile(shareData.imageUrl);
    }
}
