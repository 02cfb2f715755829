package com.tencent.reading.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The vote and expression grid in the header of a comment list. Each cell is tagged with its
 * position (VoteItemTag) so a recycled cell can be let go.
 */
public class VoteGridAdapter extends BaseAdapter {

    /** The tag of a grid cell. */
    public static class VoteItemTag {
        public int position = -1;
        public TextView textView;
    }

    private final Context context;
    private final GridView gridView;
    private final ViewGroup header;
    private final List<String> options = new ArrayList<>();

    public VoteGridAdapter(Context context, GridView gridView, ViewGroup header) {
        this.context = context;
        this.gridView = gridView;
        this.header = header;
        gridView.setAdapter(this);
    }

    /** The options of the vote; the header shows only when there are some. */
    public void setOptions(List<String> newOptions) {
        options.clear();
        if (newOptions != null) {
            options.addAll(newOptions);
        }
        header.setVisibility(options.isEmpty() ? View.GONE : View.VISIBLE);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public String getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VoteItemTag tag;
        if (convertView == null || !(convertView.getTag() instanceof VoteItemTag)) {
            tag = new VoteItemTag();
            tag.textView = new TextView(context);
            convertView = tag.textView;
            convertView.setTag(tag);
        } else {
            tag = (VoteItemTag) convertView.getTag();
        }
        tag.position = position;
        tag.textView.setText(getItem(position));
        return convertView;
    }

    /** A cell scrolled away: it no longer stands for its option. */
    public void recycleItem(int position, View view) {
        if (view != null && view.getTag() instanceof VoteItemTag) {
            ((VoteItemTag) view.getTag()).position = -1;
        }
    }
}
