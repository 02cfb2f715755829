/*
 * Composite feed cell that gets its child sections from ItemSectionRegistry and presents them as
 * one ArticleInfo, MetaCell and TitleLayoutCell. Each interface method forwards to a child found
 * by interface type through the title, info and flag delegate getters. Subclasses override these
 * getters to reroute whole groups of calls. Nothing is cached here; each delegate getter calls
 * getChild on every use. The constructor asks the flag child whether it is enabled and, if so,
 * writes a fixed spacing and color style.
 */
package com.tencent.reading.rss.feedlist.cellbinding;

import android.graphics.Color;
import android.text.Layout;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListTitleTextLayoutParam;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.feedlist.cell.base.BaseFeedItemWithSections;
import com.tencent.reading.rss.feedlist.cell2.ArticleInfo;
import com.tencent.reading.rss.feedlist.cell2.CounterCell;
import com.tencent.reading.rss.feedlist.cell2.MetaCell;
import com.tencent.reading.rss.feedlist.cell2.TitleLayoutCell;
import com.tencent.reading.rss.feedlist.cell.registry.CellHolder;
import com.tencent.reading.rss.feedlist.view.FeedListView;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

public abstract class BaseItemCell
        extends BaseFeedItemWithSections
        implements ArticleInfo<Item>, MetaCell<Item>, TitleLayoutCell<Item> {

    public BaseItemCell(Item item, ChannelConfig channelConfig) {
        super(item, channelConfig);

        // isEnabled goes to the MetaCell child through getChild, so that child must already be
        // reachable once the superclass constructor returns. Any overridable method called here
        // runs before subclass fields are initialised.
        if (isEnabled()) {
            setOffsetX(0);
            setOffsetY(0);
            // getDimensionPixelSize rounds dp6 to whole pixels; for example, 6dp at density 3
            // gives 18.
            setHeight(
                    Application.getInstance()
                            .getResources()
                            .getDimensionPixelSize(R.dimen.dp6)
            );
            // Color.parseColor turns the hex literal into an opaque ARGB int. A malformed literal
            // would throw IllegalArgumentException, so it must stay in #RRGGBB form.
            setColor(Color.parseColor("#f7f7fa"));
            setVisible(true);

            setLeft(0);
            setRight(0);
            setBottom(
                    Application.getInstance()
                            .getResources()
                            .getDimensionPixelSize(R.dimen.dp6)
            );
            setTop(Color.parseColor("#f7f7fa"));
            setFlagged(true);
        }
    }

    /**
     * Returns the shared ItemSectionRegistry singleton, so every item cell draws its sections from
     * the same registry.
     */
    @Override
    protected CellHolder<Item> getRegistry() {
        return ItemSectionRegistry.getInstance();
    }

    /**
     * All title methods below go through this getter, so overriding it reroutes every one of them,
     * as ProviderItemCell does.
     */
    public TitleLayoutCell<Item> getTitleDelegate() {
        return getChild(TitleLayoutCell.class);
    }

    /**
     * Every ArticleInfo method here except getInfoSection goes through this getter.
     */
    public ArticleInfo<Item> getInfoDelegate() {
        return getChild(ArticleInfo.class);
    }

    /**
     * Backs getCount, isEnabled and getLabel, and is already called from the constructor.
     */
    public MetaCell<Item> getFlagDelegate() {
        return getChild(MetaCell.class);
    }


    // ArticleInfo
    @Override
    public FeedListView getExpressionView() {
        return getInfoDelegate().getExpressionView();
    }


    @Override
    public FeedListView getExpressionView2() {
        return getInfoDelegate().getExpressionView2();
    }

    @Override
    public RssExpressionInfo getExpressionInfo() {
        return getInfoDelegate().getExpressionInfo();
    }

    /**
     * Asks getChild for a CounterCell directly instead of using getInfoDelegate, so an override of
     * getInfoDelegate does not change what this returns.
     */
    @Override
    public CounterCell<Item> getInfoSection() {
        return getChild(CounterCell.class);
    }

    @Override
    public String getSourceName() {
        return getInfoDelegate().getSourceName();
    }

    @Override
    public String getNoteCount() {
        return getInfoDelegate().getNoteCount();
    }

    @Override
    public String getTimeText() {
        return getInfoDelegate().getTimeText();
    }

    @Override
    public RssExpressionInfo getExpressionInfo2() {
        return getInfoDelegate().getExpressionInfo2();
    }

    @Override
    public boolean shouldShowBadge() {
        return getInfoDelegate().shouldShowBadge();
    }

    /**
     * Subclass constructors call this right after super, so the index is stored on whatever info
     * delegate is in effect at that point.
     */
    @Override
    public void setDisplayIndex(int index) {
        getInfoDelegate().setDisplayIndex(index);
    }

    @Override
    public int getDisplayIndex() {
        return getInfoDelegate().getDisplayIndex();
    }

    @Override
    public RssCatListItem getCard2() {
        return getInfoDelegate().getCard2();
    }

    @Override
    public int getVipLevel2() {
        return getInfoDelegate().getVipLevel2();
    }

    @Override
    public void appendFlag(String s) {
        getInfoDelegate().appendFlag(s);
    }

    @Override
    public String getTitleText() {
        return getTitleDelegate().getTitleText();
    }

    @Override
    public void setLayout(Layout layout) {
        getTitleDelegate().setLayout(layout);
    }

    @Override
    public Layout getLayout() {
        return getTitleDelegate().getLayout();
    }

    @Override
    public ListTitleTextLayoutParam getTitleParam() {
        return getTitleDelegate().getTitleParam();
    }

    @Override
    public int getTitleLines() {
        return getTitleDelegate().getTitleLines();
    }

    @Override
    public int getTitleMaxLines() {
        return getTitleDelegate().getTitleMaxLines();
    }

    @Override
    public int getTitleHeight() {
        return getTitleDelegate().getTitleHeight();
    }

    @Override
    public int getCount() {
        return getFlagDelegate().getCount();
    }


    @Override
    public boolean isEnabled() {
        return getFlagDelegate().isEnabled();
    }

    @Override
    public String getLabel() {
        return getFlagDelegate().getLabel();
    }

    /**
     * Id and key come straight from the wrapped item, not from any child, matching BaseCell.
     */
    @Override
    public String getTag() {
        return getData().getId();
    }

    @Override
    public String getKey() {
        return getData().getArticletype();
    }
}
