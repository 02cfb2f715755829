package com.tencent.reading.rss.channels.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of one channel edit grid. In edit mode every cell shows a delete mark.
 */
public class ChannelGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<Channel> channels = new ArrayList<>();
    private boolean editMode;
    private boolean intelligentMode;

    public ChannelGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is copied; later changes to it show only after the next setData.
     */
    public void setData(List<Channel> data) {
        this.channels.clear();
        if (data != null) {
            this.channels.addAll(data);
        }
    }

    /**
     * refresh redraws the cells now; otherwise the mode shows with the next data change.
     */
    public void setEditMode(boolean editMode, boolean refresh) {
        this.editMode = editMode;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    public void setIntelligentMode(boolean intelligentMode, boolean refresh) {
        this.intelligentMode = intelligentMode;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * With intelligent ordering on, the order comes from the server and cells can't be dragged.
     */
    public boolean isDragEnabled() {
        return editMode && !intelligentMode;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Channel getItem(int position) {
        return position >= 0 && position < channels.size() ? channels.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int indexOf(Channel channel) {
        return channels.indexOf(channel);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.channel_grid_item, parent, false);
        }
        Channel channel = getItem(position);
        TextView nameView = (TextView) view.findViewById(R.id.channel_grid_name);
        ImageView markView = (ImageView) view.findViewById(R.id.channel_grid_mark);
        nameView.setText(channel != null ? channel.getChannelName() : "");
        if (editMode) {
            markView.setImageResource(R.drawable.channel_grid_delete_mark);
            markView.setVisibility(View.VISIBLE);
        } else {
            markView.setVisibility(View.GONE);
        }
        return view;
    }
}
