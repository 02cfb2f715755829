/*
 * A section header row in the subscription-add list: it shows a group title and hides the top
 * divider for the first row.
 */
package com.tencent.reading.rss;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.readingplus.R;

public class RssGroupItem extends BaseListItem {

    private String groupTitle;
    private TextView groupName;
    private View divider;

    public RssGroupItem(String title) {
        this.groupTitle = title;
    }

    @Override
    public int getViewType() {
        return RssAddListAdapter.RowType.RSS_GROUP.ordinal();
    }

    @Override
    protected View getView(LayoutInflater layoutInflater, View convertView, int position) {
        // A fresh layout is inflated on every call and convertView is ignored, so header views are
        // never reused.
        View rootView = layoutInflater.inflate(R.layout.rss_add_list_group_item, null);
        groupName = (TextView) rootView.findViewById(R.id.rss_group_name);
        divider = rootView.findViewById(R.id.rss_group_divider);
        groupName.setText(groupTitle);
        // Only the row at position 0 hides the divider; every later header shows it.
        if (position == 0) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        return rootView;
    }
}
