/*
 * List adapter base that also carries a delete click listener and a flag, true by default, that
 * tells whether items may be deleted.
 */
package com.tencent.reading.rss.channels.adapters.base;

import com.tencent.reading.mediacenter.manager.weibo.WeiboDeleteAdapter;

public class WeiboListAdapter extends ListAdapterBase {

    /**
     * Null until setDeleteListener is called, so callers of getDeleteListener must handle null.
     */
    private WeiboDeleteAdapter.OnDeleteClickListener deleteListener;

    private boolean allowDelete = true;

    public WeiboDeleteAdapter.OnDeleteClickListener getDeleteListener() {
        return this.deleteListener;
    }

    public boolean isAllowDelete() {
        return this.allowDelete;
    }

    public void setAllowDelete(boolean z) {
        this.allowDelete = z;
    }

    public void setDeleteListener(WeiboDeleteAdapter.OnDeleteClickListener onDeleteClickListener) {
        this.deleteListener = onDeleteClickListener;
    }
}
