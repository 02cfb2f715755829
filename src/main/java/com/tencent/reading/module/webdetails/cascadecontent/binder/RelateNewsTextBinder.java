/*
 * Binds a text-only related-news row: a pre-built title Layout tinted by read state, and a
 * function bar showing channel name, expression tags and a comment or live-viewer count. bindData
 * lets the base binder run, updates the background and hides the divider. Then bindItemDetails
 * fills the row, but only for RelateNewsItem entries with a non-null id. The two expression-tag
 * steps share mFlagType and must run in order, because the first resets it and the second appends
 * to it; each writes the combined value back to the item. Subclasses reuse this flow and add views
 * through the protected hooks.
 */
package com.tencent.reading.module.webdetails.cascadecontent.binder;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;

import com.tencent.reading.live.model.LiveVideoInfo;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RelateNewsItem;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.support.ExpressionTagHelper;
import com.tencent.reading.rss.channels.view.CommonListFunctionBar;
import com.tencent.reading.shareprefrence.NewsReadPrefs;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.TextLayoutView;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

import java.util.List;

public class RelateNewsTextBinder extends BaseRelateBinder {
    /**
     * Resolved once, when the class loads. The Application instance and its resources must
     * therefore be available before this class is first used.
     */
    public static final int RELATED_TITLE_FONT_SIZE = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.related_item_title_font_size);
    public ImageView dislikeIcon;
    protected CommonListFunctionBar functionBar;
    /**
     * Expression-tag types shown on the current item, joined with "_" when both tags show. It is
     * rebuilt on every bind.
     */
    public String mFlagType;
    protected View showDivider;
    protected TextLayoutView titleTextLayout;

    public RelateNewsTextBinder(Context context, int readedColor) {
        super(context, readedColor);
    }

    @Override // com.tencent.reading.module.webdetails.cascadecontent.binder.BaseRelateBinder
    protected void findViews() {
        this.contentView = this.itemView.findViewById(R.id.info_root);
        this.titleTextLayout = (TextLayoutView) this.itemView.findViewById(R.id.list_title_text_layout);
        this.showDivider = this.itemView.findViewById(R.id.rss_divider);
        this.functionBar = (CommonListFunctionBar) this.itemView.findViewById(R.id.function_bar);
        this.dislikeIcon = (ImageView) this.itemView.findViewById(R.id.list_dislike);
        // The dislike icon is optional in the layout; when present it is always hidden for related
        // rows.
        ImageView imageView = this.dislikeIcon;
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        this.blockView = this.itemView.findViewById(R.id.block);
    }

    /**
     * The divider is hidden whenever the view exists, whatever isTop is. Subclasses can override
     * this hook.
     */
    protected void hideDivider(boolean isTop) {
        View view = this.showDivider;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override // com.tencent.reading.module.webdetails.cascadecontent.binder.BaseRelateBinder
    public void bindData(Item item, SimpleNewsDetail parent, int index, int count, View.OnClickListener listener, List<Item> items) {
        super.bindData(item, parent, index, count, listener, items);
        if (item == null) {
            return;
        }
        // Background and divider are set before the id and type checks in bindItemDetails, so they
        // apply to every non-null item.
        updateBackground(item, index, items);
        hideDivider(item.isRssHead());
        bindItemDetails(item);
    }

    protected void bindItemDetails(Item item) {
        if (item != null && item.getId() != null && (item instanceof RelateNewsItem)) {
            bindTitle(item);
            bindExpressionInfo(item);
            bindExpressionInfo2(item);
            bindChannelName(item);
            bindCommentCount(item);
        }
    }

    protected void bindTitle(Item item) {
        if (this.titleTextLayout != null) {
            RelateNewsItem relateItem = (RelateNewsItem) item;
            // The item supplies a Layout built for this binder's view type. Its Paint is
            // recoloured on each bind, so the colour matches the read state at bind time.
            Layout titleLayout = relateItem.getTextLayout(getViewType());
            setTitleColor(titleLayout, isItemRead(item));
            this.titleTextLayout.setLayout(titleLayout);
        }
    }

    protected void setTitleColor(Layout titleLayout, boolean isRead) {
        Paint paint = titleLayout.getPaint();
        if (isRead) {
            paint.setColor(ChannelItemUtils.titleReadedColor);
        } else {
            paint.setColor(ChannelItemUtils.titleColor);
        }
    }

    protected boolean isItemRead(Item item) {
        String idStr = item.getId();
        // Articles of type "100" that have a version are tracked by id plus version. With id "abc"
        // and version "2", the read key is "abc2", so a new version counts as unread.
        if ("100".equals(item.getArticletype()) && !StringUtils.isEmpty(item.getA_ver())) {
            idStr = idStr + item.getA_ver();
        }
        return NewsReadPrefs.isRead(idStr);
    }

    protected void bindChannelName(Item item) {
        CommonListFunctionBar commonListFunctionBar = this.functionBar;
        if (commonListFunctionBar != null) {
            commonListFunctionBar.setChannelName(item.getChlname());
        }
    }

    protected void bindCommentCount(Item simpleNews) {
        if (simpleNews != null && this.functionBar != null) {
            // By default this shows the comment count with unit "评论". Live items (type "102" or
            // "110") use unit "人" and show the online total, falling back to the comment count
            // when live info is missing.
            String commentOrLive = simpleNews.getNotecount();
            String unit = "评论";
            if (isLiveItem(simpleNews)) {
                LiveVideoInfo liveInfo = simpleNews.getLive_info();
                if (liveInfo != null) {
                    commentOrLive = String.valueOf(liveInfo.getOnline_total());
                }
                unit = "人";
            }
            this.functionBar.setCommentOrLiveCount(commentOrLive, unit);
            // The bar is hidden only when there is no channel name and the count is empty or "0".
            if (StringUtils.isEmpty(simpleNews.getChlname()) && (StringUtils.isEmpty(commentOrLive) || "0".equals(commentOrLive))) {
                this.functionBar.setVisibility(View.GONE);
            } else {
                this.functionBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean bindExpressionInfo(Item item) {
        // Cleared first so that a reused binder never carries the previous item's tag type into
        // this one.
        this.mFlagType = "";
        RssExpressionInfo rssExpressionInfo = item.getRssExpressionInfo();
        // bindTag1 is called whatever the info holds. Its result only matters below, when the info
        // has a title.
        boolean b = ExpressionTagHelper.bindTag1(this.functionBar, rssExpressionInfo, item);
        // Without a titled info, the method returns false and leaves the item's flag type
        // untouched, even if bindTag1 returned true.
        if (rssExpressionInfo != null && !StringUtils.isEmpty(rssExpressionInfo.getTitle())) {
            String rssExpressionType = rssExpressionInfo.getType();
            this.mFlagType = rssExpressionType;
            if (!b) {
                this.mFlagType = "";
            }
            item.setFlagType(this.mFlagType);
            return b;
        }
        return false;
    }

    protected void bindExpressionInfo2(Item item) {
        RssExpressionInfo rssExpressionInfo = item.getRssExpressionInfo2();
        boolean b = ExpressionTagHelper.bindTag2(this.functionBar, rssExpressionInfo, item);
        // The type is appended only when bindTag2 showed a titled tag. Types "A" then "B" give
        // "A_B"; with only the second tag shown, the result is "B".
        if (rssExpressionInfo != null && !StringUtils.isEmpty(rssExpressionInfo.getTitle())) {
            String rssExpressionType = rssExpressionInfo.getType();
            if (b) {
                if (!StringUtils.isEmpty(this.mFlagType)) {
                    this.mFlagType += "_";
                    this.mFlagType += rssExpressionType;
                } else {
                    this.mFlagType = rssExpressionType;
                }
                item.setFlagType(this.mFlagType);
            }
        }
    }

    /**
     * Types "102" and "110" are both treated as live content for the count shown in the function
     * bar.
     */
    protected boolean isLiveItem(Item item) {
        return "102".equals(item.getArticletype()) || "110".equals(item.getArticletype());
    }

    @Override // com.tencent.reading.module.webdetails.cascadecontent.binder.BaseRelateBinder
    public int getLayoutId() {
        return R.layout.news_list_item_rss_related_text;
    }
}
