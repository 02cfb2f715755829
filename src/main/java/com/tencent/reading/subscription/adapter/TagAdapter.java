/*
 * Binds tag entries to TagAddItemView rows, giving each row its TagInfo, its position and the
 * adapter-wide edit flag. The subscription host is passed to every newly created row view.
 */
package com.tencent.reading.subscription.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.subscription.activity.SubscriptionHost;
import com.tencent.reading.subscription.model.TagInfo;
import com.tencent.reading.subscription.view.TagAddItemView;
import com.tencent.reading.ui.adapter.PullRefreshListAdapter;

public class TagAdapter extends PullRefreshListAdapter<TagInfo> {

    private SubscriptionHost host;

    /**
     * 标签是否以编辑模式显示
     */
    private boolean editMode;

    public TagAdapter(Context context, SubscriptionHost host) {
        this.context = context;
        this.host = host;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getTagAddView(convertView, position);
    }

    @Override
    public void onItemVisible(int index, int childnum) {
    }

    private TagAddItemView getTagAddView(View convertView, int position) {
        if (convertView == null) {
            convertView = new TagAddItemView(context, host);
        }
        TagAddItemView view = (TagAddItemView) convertView;
        TagInfo tagInfo = getItem(position);
        // A null item leaves the recycled row showing whatever it held before.
        if (tagInfo == null) {
            return view;
        }
        view.setData(tagInfo, position, editMode);
        return view;
    }

    /**
     * 设置标签的显示模式.
     *
     * @param editMode true代表编辑模式, false代表非编辑模式
     */
    public void setEditMode(boolean editMode) {
        // Only stores the flag; rows pick it up when they are next bound, so the list has to be
        // redrawn, for example through notifyDataSetChanged, before the change shows.
        this.editMode = editMode;
    }
}
