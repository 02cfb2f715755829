package com.tencent.reading.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.model.pojo.SystemMsg;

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
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        // The message model carries its id only so far.
        row.setText(getItem(position).getMsg_id());
        return row;
    }
}
