package com.tencent.reading.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.reading.model.pojo.map.MapPoiItem;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

/** Places near the chosen map point; the row at selectedPosition carries the check mark. */
public class PoiAdapter extends BaseAdapter {
    public int selectedPosition = 0;

    private final Context context;
    private final List<MapPoiItem> items = new ArrayList<>();

    public PoiAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MapPoiItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.map_poi_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.map_poi_name);
            holder.addr = (TextView) convertView.findViewById(R.id.map_poi_addr);
            holder.selected = convertView.findViewById(R.id.map_poi_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MapPoiItem item = items.get(position);
        holder.name.setText(item.name);
        holder.addr.setText(item.addr);
        holder.addr.setVisibility(item.addr == null || item.addr.length() == 0 ? View.GONE : View.VISIBLE);
        holder.selected.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView addr;
        View selected;
    }
}
