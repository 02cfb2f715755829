/*
 * Base RecyclerView adapter for poster share lists. setShareData stores the share data and
 * rebuilds items from the shared item's special-list entries. It skips nulls, entries that
 * WeiboItemUtils.isWeiboItem accepts, and entries with neither title nor subTitle, stopping once
 * the subclass's getMaxItemCount is reached.
 */
package com.tencent.reading.rss.special.share;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.weibo.WeiboItemUtils;
import com.tencent.thinker.framework.base.share.ShareData;

import java.util.ArrayList;
import java.util.List;

public abstract class ShareCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context context;

    protected ShareData shareData;

    /**
     * Null until setShareData is called; getItemCount reports 0 in that state.
     */
    protected List<Item> items;

    public ShareCardAdapter(Context context) {
        this.context = context;
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
        loadItems();
    }

    protected void loadItems() {
        // The list is recreated on each load, so missing share data, item or entry array leaves it
        // empty rather than holding stale rows.
        items = new ArrayList<>();

        if (shareData == null) {
            return;
        }

        Item item = (Item) shareData.newsItem;
        if (item == null) {
            return;
        }

        Item[] listItems = item.getSpecialListItems();
        if (listItems == null) {
            return;
        }

        for (Item listItem : listItems) {
            // The cap is checked before filtering. With a cap of 3 and entries A, X (rejected by
            // isWeiboItem), B, C, D, the result is A, B, C.
            if (items.size() >= getMaxItemCount()) {
                break;
            }

            // 去掉微博
            if (listItem == null
                    || WeiboItemUtils.isWeiboItem(listItem)
                    || TextUtils.isEmpty(getItemTitle(listItem))) {
                continue;
            }

            items.add(listItem);
        }

        notifyDataSetChanged();
    }

    protected abstract int getMaxItemCount();

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Falls back to subTitle when the title is empty; the item must be non-null, because it is
     * dereferenced directly.
     */
    public static String getItemTitle(Item item) {
        String title = item.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = item.subTitle;
        }
        return title;
    }

}
