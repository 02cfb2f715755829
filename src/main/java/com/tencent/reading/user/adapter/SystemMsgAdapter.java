package com.tencent.reading.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.model.pojo.SystemMsg;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The system messages of the user, newest first, one row each.
 */
public class SystemMsgAdapter extends BaseAdapter {

    private final Context context;
    private final ListView listView;
    private final List<SystemMsg> msgs = new ArrayList<>();

    public SystemMsgAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    /** Replaces the messages shown. */
    public void setData(List<SystemMsg> data) {
        msgs.clear();
        if (data != null) {
            msgs.addAll(data);
        }
    }

    /** Adds the next page of messages below those shown. */
    public void addData(List<SystemMsg> data) {
        if (data != null) {
            msgs.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return msgs.size();
    }

    @Override
    public SystemMsg getItem(int position) {
        return msgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.system_msg_list_item, parent, false);
        SystemMsg msg = getItem(position);
        TextView title = (TextView) row.findViewById(R.id.system_msg_title);
        title.setText(msg.getTitle());
        title.setVisibility(msg.getTitle().length() > 0 ? View.VISIBLE : View.GONE);
        ((TextView) row.findViewById(R.id.system_msg_content)).setText(msg.getContent());
        TextView time = (TextView) row.findViewById(R.id.system_msg_time);
        // pubTime is in seconds; a missing or unreadable time shows nothing.
        try {
            time.setText(StringUtils.formatTime(Long.parseLong(msg.getPubTime()) * 1000L));
        } catch (NumberFormatException e) {
            time.setText("");
        }
        return row;
    }
}
