/*
 * Adds a selection-mode check icon to a channel list item that is bound by a wrapped binder.
 * bindView must run first, because it finds the ViewStub that bindItem later inflates. The stub is
 * inflated at most once, either on the first bind in selection mode or on a call to getCheckIcon,
 * and that sets checkContainer and checkIcon together. In selection mode the icon is shown, the
 * adapter applies the selection state and tapping the container calls the adapter's
 * dispatchItemClick. Outside that mode both views are hidden and the item background is reset.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.tencent.reading.iconfont.IconFont;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.base.ListAdapterBase;
import com.tencent.reading.rss.channels.adapters.base.SelectableListAdapter;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.readingplus.R;

public class CheckableItemBinder extends DelegatingItemBinder<BaseChannelListItemBinder> {
    private View checkContainer;
    private IconFont checkIcon;
    private ViewStub checkStub;

    public CheckableItemBinder(BaseChannelListItemBinder box) {
        super(box);
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        updateCheckState(this.delegate.itemView, position);
        if (this.delegate.functionBar != null) {
            try {
                // The timestamp holds seconds and setTime expects milliseconds, so "1500" becomes
                // 1500000. A null or non-numeric timestamp throws NumberFormatException, and the
                // time shown stays as it was.
                long time = Long.parseLong(item.timestamp) * 1000;
                this.delegate.functionBar.setTime(StringUtils.formatTime(time));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void bindView(View v, ListAdapterBase adapter, ViewGroup parent) {
        super.bindView(v, adapter, parent);
        // The stub is looked up again on every bindView, and inflateCheckIcon only uses it while
        // checkContainer is still null.
        this.checkStub = (ViewStub) this.delegate.itemView.findViewById(R.id.check_icon);
    }

    private void updateCheckState(View v, final int position) {
        // Weibo binders apply the selection state and background to their contentView rather than
        // to the whole item view.
        if (this.delegate instanceof BaseWeiboBinder) {
            v = ((BaseWeiboBinder) this.delegate).contentView;
        }
        if (((SelectableListAdapter) getChannelAdapter()).isSelectionMode()) {
            if (this.checkContainer == null) {
                // Without a stub nothing is inflated, checkContainer stays null and no click
                // listener is attached.
                if (this.checkStub != null) {
                    inflateCheckIcon();
                    this.checkContainer.setVisibility(View.VISIBLE);
                    this.checkIcon.setVisibility(View.VISIBLE);
                    ((SelectableListAdapter) getChannelAdapter()).applySelectionState(v, this.checkIcon, position);
                }
            } else {
                this.checkContainer.setVisibility(View.VISIBLE);
                this.checkIcon.setVisibility(View.VISIBLE);
                ((SelectableListAdapter) getChannelAdapter()).applySelectionState(v, this.checkIcon, position);
            }
            // The listener is recreated on every bind so that it captures the current position of
            // this recycled view.
            if (this.checkContainer != null) this.checkContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v2) {
                    ((SelectableListAdapter) CheckableItemBinder.this.getChannelAdapter()).dispatchItemClick(CheckableItemBinder.this.checkIcon, position);
                }
            });
            return;
        }
        if (this.checkContainer != null) {
            this.checkContainer.setVisibility(View.GONE);
        }
        if (this.checkIcon != null) {
            this.checkIcon.setVisibility(View.GONE);
        }
        // Outside selection mode the item background goes back to the standard list item selector.
        ThemeManager.getInstance().applyBackground(this.delegate.context, v, R.drawable.cy_yue_item_bg_selector);
    }

    public IconFont getCheckIcon() {
        if (this.checkIcon != null) {
            return this.checkIcon;
        }
        // Returns null when the stub was never found.
        inflateCheckIcon();
        return this.checkIcon;
    }

    private void inflateCheckIcon() {
        // ViewStub.inflate may run only once per stub, so a container that is already set blocks a
        // second inflation.
        if (this.checkContainer == null && this.checkStub != null) {
            this.checkContainer = this.checkStub.inflate();
            this.checkIcon = (IconFont) this.checkContainer.findViewById(R.id.check_icon_font);
        }
    }
}
