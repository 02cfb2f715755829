/*
 * Builds the rows for one category of subscribable media. The constructor picks one of three
 * loaders by type, and each loader fills items with source channel entries and rows with list item
 * views. MINE reads the current user's focus tags and subscribed media from the singleton managers
 * and puts a group header row before each non-empty group. RECOMMEND and NORMAL take the entry at
 * index from the RssCatList that was passed in. refresh clears the lists and runs the same loader
 * again. The name, id, page and more-flag getters read whichever recommendation or category entry
 * the loader selected.
 */
package com.tencent.reading.subscription.model;

import android.content.Context;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.rss.RssCatList;
import com.tencent.reading.model.pojo.rss.RssCatListCat;
import com.tencent.reading.model.pojo.rss.RssRecommItem;
import com.tencent.reading.rss.BaseListItem;
import com.tencent.reading.rss.FocusTagItem;
import com.tencent.reading.rss.RssCatItem;
import com.tencent.reading.rss.RssGroupItem;
import com.tencent.reading.account.guest.GuestInfoUtil;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.subscription.data.FocusTagManager;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

public class MediaCategory implements Category {
    private RssCatListCat currentCat;
    private RssRecommItem currentRecomm;
    /**
     * Position in catList's recommendation list or category list, depending on type; MINE ignores
     * it.
     */
    private int index;
    private boolean selected;
    private PullRefreshListView listView;
    private RssCatList catList = null;
    private CatTyte type = CatTyte.NORMAL;
    /**
     * items holds source entries and rows holds the views built from them. In MINE, rows also
     * carries header rows, so the two sizes can differ.
     */
    private List<RssCatListItem> items = new ArrayList();
    private List<FocusTag> focusTags = new ArrayList();
    private List<BaseListItem> rows = new ArrayList();
    private Context context = null;

    public enum CatTyte {
        MINE,
        RECOMMEND,
        NORMAL
    }

    public MediaCategory(RssCatList rssCatList, CatTyte catTyte, int i, Context context, PullRefreshListView pullRefreshListView) {
        this.catList = rssCatList;
        this.type = catTyte;
        this.index = i;
        this.context = context;
        this.listView = pullRefreshListView;
        this.items.clear();
        this.focusTags.clear();
        this.rows.clear();
        // Loading runs inside the constructor, so catList must be non-null for RECOMMEND and
        // NORMAL, and context must be non-null for MINE once any media are subscribed.
        switch (this.type) {
            case MINE:
                loadMine();
                break;
            case RECOMMEND:
                loadRecommend();
                break;
            case NORMAL:
                loadNormal();
                break;
            default:
                break;
        }
    }

    public CatTyte getType() {
        return this.type;
    }

    /**
     * Returns a new list, so adding to or removing from it leaves rows unchanged; the row objects
     * themselves are shared.
     */
    public ArrayList<BaseListItem> getRows() {
        ArrayList<BaseListItem> arrayList = new ArrayList<>();
        arrayList.addAll(this.rows);
        return arrayList;
    }

    @Override
    public String getCategoryName() {
        // MINE, and any type whose entry was never selected, returns a fixed label. RECOMMEND and
        // NORMAL prefer the name of the entry chosen at index.
        if (this.type == CatTyte.MINE) {
            return "\u6211\u7684";
        }
        if (this.type == CatTyte.RECOMMEND) {
            RssRecommItem rssRecommItem = this.currentRecomm;
            return rssRecommItem != null ? rssRecommItem.getCatName() : "\u63a8\u8350";
        }
        if (!(this.type == CatTyte.NORMAL)) {
            return "\u5206\u7c7b";
        }
        RssCatListCat rssCatListCat = this.currentCat;
        return rssCatListCat != null ? rssCatListCat.getCatName() : "\u5206\u7c7b";
    }

    @Override
    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean z) {
        this.selected = z;
    }

    private void loadMine() {
        // The manager may return null; an empty list is put in its place so the size check below
        // works.
        this.items = RssMediaManager.getInstance().getSubscribedItems();
        if (this.items == null) {
            this.items = new ArrayList();
        }
        // Tag rows come before media rows. Example: 2 tags and 3 media give 7 rows (header, 2
        // tags, header, 3 media), while items holds only 3.
        this.focusTags = FocusTagManager.getInstance().getTags(GuestInfoUtil.getCurrentUin());
        if (this.focusTags != null && this.focusTags.size() > 0) {
            this.rows.add(new RssGroupItem("\u5173\u952e\u8bcd"));
            for (FocusTag focusTag : this.focusTags) {
                this.rows.add(new FocusTagItem(focusTag, this.context, this.listView, false));
            }
        }
        if (this.items.size() > 0) {
            this.rows.add(new RssGroupItem(this.context.getResources().getString(R.string.flag_media)));
            for (RssCatListItem rssCatListItem : this.items) {
                RssCatItem rssCatItem = new RssCatItem(rssCatListItem, this.context, this.listView, false);
                // For MINE this is always the fixed MINE label.
                rssCatItem.setSource(getCategoryName());
                this.rows.add(rssCatItem);
            }
        }
    }

    private void loadRecommend() {
        List<RssRecommItem> recomm = this.catList.getRecomm();
        // An index past the end leaves currentRecomm null and rows empty. A negative index throws
        // from get.
        if (this.index < recomm.size()) {
            this.currentRecomm = recomm.get(this.index);
            RssCatListItem[] channels = this.currentRecomm.getChannels();
            // Only the first count channels are used. Example: 5 channels with count 3 adds
            // channels 0 to 2, and a count of 0 or less adds none. getChannels must not return
            // null.
            int count = this.currentRecomm.getCount();
            int length = channels.length;
            for (int i = 0; i < length; i++) {
                RssCatListItem rssCatListItem = channels[i];
                if (i < count) {
                    this.items.add(rssCatListItem);
                    this.rows.add(new RssCatItem(rssCatListItem, this.context, this.listView, false));
                }
            }
        }
    }

    private void loadNormal() {
        List<RssCatListCat> cats = this.catList.getCats();
        // Same bounds rule as the recommendation loader. A null entry at index is stored but
        // yields no rows.
        if (this.index < cats.size()) {
            this.currentCat = cats.get(this.index);
            RssCatListCat rssCatListCat = this.currentCat;
            if (rssCatListCat != null) {
                List<RssCatListItem> channels = rssCatListCat.getChannels();
                int size = channels.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        RssCatListItem rssCatListItem = channels.get(i);
                        this.items.add(rssCatListItem);
                        this.rows.add(new RssCatItem(rssCatListItem, this.context, this.listView, false));
                    }
                }
            }
        }
    }

    /**
     * Only the NORMAL loader sets currentCat, so MINE and RECOMMEND always return -1. Otherwise
     * the string id is parsed with parseIntSafe.
     */
    public int getCatId() {
        RssCatListCat rssCatListCat = this.currentCat;
        if (rssCatListCat != null) {
            return StringUtils.parseIntSafe(rssCatListCat.getCatId());
        }
        return -1;
    }

    /**
     * Returns -1 when no category is selected or when the page string does not parse.
     */
    public int getPage() {
        RssCatListCat rssCatListCat = this.currentCat;
        if (rssCatListCat != null) {
            return StringUtils.parseInt(rssCatListCat.getPage(), -1);
        }
        return -1;
    }

    public boolean hasMore() {
        RssCatListCat rssCatListCat = this.currentCat;
        if (rssCatListCat != null) {
            return rssCatListCat.isHasMore();
        }
        return false;
    }

    /**
     * Reads catList again, so entries added to that same list since construction show up.
     * currentRecomm and currentCat are reassigned only when index is still in range.
     */
    public void refresh() {
        this.items.clear();
        this.rows.clear();
        switch (this.type) {
            case MINE:
                loadMine();
                break;
            case RECOMMEND:
                loadRecommend();
                break;
            case NORMAL:
                loadNormal();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean shouldShowRedDot() {
        return false;
    }
}
