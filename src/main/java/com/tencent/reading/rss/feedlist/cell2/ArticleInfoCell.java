/*
 * Supplies an item's article info bar: source name, note count, time text, expression tags, VIP
 * level and badge visibility. Each value is read from the Item on every call. The main mutable
 * logic is appendFlag, which joins flag types with underscores and writes the joined string back
 * to the item. createFactory returns a CommonFunctionBarBinder typed to read these values.
 */
package com.tencent.reading.rss.feedlist.cell2;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.support.ExpressionTagHelper;
import com.tencent.reading.rss.feedlist.binder.BaseViewBinder;
import com.tencent.reading.rss.feedlist.binder.CommonFunctionBarBinder;
import com.tencent.reading.rss.feedlist.binder.ItemBinder;
import com.tencent.reading.rss.feedlist.view.FeedListView;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.ItemUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

public class ArticleInfoCell extends BaseCell implements ArticleInfo<Item> {
    /**
     * Holds the underscore-joined flags appended so far; appendFlag copies it into the item after
     * every change.
     */
    private String flagType;
    private int displayIndex;
    /**
     * Starts true and no method here changes it, so shouldShowBadge depends only on
     * ItemUtils.isShowBadge.
     */
    private boolean showVip = true;
    /**
     * Stays false in this class and is passed to ChannelItemUtils.getExpressionInfo by both
     * first-expression methods.
     */
    private boolean showExpression;

    public ArticleInfoCell(Item data) {
        super(data);
    }

    @Override
    public int getDisplayIndex() {
        return displayIndex;
    }

    @Override
    public void setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }

    @Override
    public RssExpressionInfo getExpressionInfo() {
        RssExpressionInfo expressionInfo = ChannelItemUtils.getExpressionInfo(getData(), showExpression);
        return expressionInfo;
    }

    @Override
    public FeedListView getExpressionView() {
        return ExpressionTagHelper.buildExpressionTag(ChannelItemUtils.getExpressionInfo(getData(), showExpression), getData());
    }

    @Override
    public RssExpressionInfo getExpressionInfo2() {
        return getData().getRssExpressionInfo2();
    }

    @Override
    public FeedListView getExpressionView2() {
        return ExpressionTagHelper.buildExpressionTag(getData().getRssExpressionInfo2(), getData());
    }

    @Override
    public void appendFlag(String flagType) {
        // Only an exact match with the whole stored string is skipped, so appending a to a_b still
        // gives a_b_a.
        if (!TextUtils.isEmpty(flagType) && flagType.equals(this.flagType)) {
            return;
        }
        // An empty or null flag replaces the stored value. The next check then keeps it empty, so
        // the item's flag is cleared.
        if (TextUtils.isEmpty(flagType)) {
            this.flagType = flagType;
        }
        if (TextUtils.isEmpty(this.flagType)) {
            this.flagType = flagType;
        } else {
            // Example: with a stored and b appended, the stored and item value becomes a_b.
            this.flagType = this.flagType + "_" + flagType;
        }
        getData().setFlagType(this.flagType);
    }

    @Override
    public String getSourceName() {
        String src;
        // Ad article types show the source name only for special show types with a non-empty name,
        // otherwise an empty string. Other items fall back from channel name to source, then to a
        // fixed label.
        if (RadUtils.isRadArticleType(getData().getArticletype())) {
            if (RadUtils.isSpecialShowType(getData())
                    && !TextUtils.isEmpty(getData().getSrcName())) {
                src = getData().getSrcName();
            } else {
                src = "";
            }
        } else {
            src = getData().getChlname();
            if (TextUtils.isEmpty(src)) {
                if (!TextUtils.isEmpty(getData().getSource())) {
                    src = getData().getSource();
                } else {
                    src = "看点快报";
                }
            }
        }
        return src;
    }

    @Override
    public String getNoteCount() {
        return getData().getNotecount();
    }

    @Override
    public String getTimeText() {
        final String timestamp = getData().getTimeStr();
        String text;
        if (!TextUtils.isEmpty(timestamp)) {
            // A non-empty time string is parsed as a long timestamp; a non-numeric value makes
            // Long.parseLong throw NumberFormatException.
            text = StringUtils.formatTime(Long.parseLong(timestamp));
        } else {
            text = getData().getTimeToDisplay();
        }
        return text;
    }

    @Override
    public RssCatListItem getCard2() {
        return getData().getCard();
    }

    @Override
    public int getVipLevel2() {
        // When a card is attached, its VIP level is used instead of the item's own.
        if (getData().getCard() != null) {
            return getData().getCard().getVipLevel();
        }
        return getData().getVipLevel();
    }

    @Override
    public boolean shouldShowBadge() {
        return showVip && ItemUtils.isShowBadge(getData());
    }

    @Override
    public ItemBinder<ArticleInfo<Item>> createFactory(Context context) {
        return new CommonFunctionBarBinder<ArticleInfo<Item>>(context)
                .setTopMargin(Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp7))
                .setBottomMargin(Math.round(SkinManager.getInstance().getDimension(R.dimen.list_cell_bottom_margin))).setMode(BaseViewBinder.MODE_BOTTOM);
    }
}
