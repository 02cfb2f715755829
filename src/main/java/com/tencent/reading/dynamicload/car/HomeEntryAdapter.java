/*
 * Feeds the entry grid with one tile per HomeEntry, showing its name and an icon loaded from its
 * icon URL with a local drawable as placeholder. The adapter keeps its own list, starts empty, and
 * accepts replacements only through updateEntries, which then refreshes the grid.
 */
package com.tencent.reading.dynamicload.car;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.readingplus.R;
import com.tencent.thinker.imagelib.ScaleType;
import com.tencent.thinker.imagelib.view.ImageLoaderView;

import java.util.ArrayList;

/**
 * 汽车今日入口适配器
 */
public class HomeEntryAdapter extends BaseAdapter {

    private ArrayList<HomeEntry> entries;
    LayoutInflater inflater;
    private Context context;

    public HomeEntryAdapter(Context context) {
        entries = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void updateEntries(ArrayList<HomeEntry> entries) {
        // Null lists and any size other than four are ignored, so the current tiles stay; for
        // example a five-item list changes nothing.
        if (entries == null || entries.size() != 4) {
            return;
        }
        // Copying into the adapter's own list means later changes to the caller's list object do
        // not alter the grid until updateEntries runs again.
        this.entries.clear();
        this.entries.addAll(entries);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Recycled views carry their ViewHolder in the tag, so the child lookups happen once per
        // inflated view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_car_vertical_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageLoaderView) convertView.findViewById(R.id.car_home_entry_iv);
            holder.title = (TextView) convertView.findViewById(R.id.car_home_entry_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Drawable drawable = null;
        // An out-of-range position gives null, leaving the recycled view's previous contents
        // unchanged.
        final HomeEntry entry = (position < 0 || position >= entries.size()) ? null : entries.get(position);
        if (entry != null) {
            holder.title.setText(entry.getName());
            // A resId of 0 gives a null placeholder; otherwise the local drawable is the
            // placeholder while the icon URL loads.
            holder.icon.loadUrl(entry.getIconUrl())
                    .placeholderDrawable(entry.getResId() == 0 ? drawable : context.getResources().getDrawable(entry.getResId()))
                    .scaleType(ScaleType.CENTER_CROP)
                    .clearTarget();
        }
        return convertView;
    }

    static class ViewHolder {
        ImageLoaderView icon;
        TextView title;
    }
}
