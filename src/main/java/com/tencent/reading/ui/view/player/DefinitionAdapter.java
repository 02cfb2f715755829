package com.tencent.reading.ui.view.player;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of a video's definitions (player keys such as "sd", "hd", "shd", "fhd") to pick from,
 * with the one playing marked.
 */
public class DefinitionAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> definitions = new ArrayList<>();
    private int selectedIndex = -1;

    public DefinitionAdapter(Context context) {
        this.context = context;
    }

    public void bindListView(ListView listView) {
        listView.setAdapter(this);
    }

    public void attachTo(ListView listView) {
        bindListView(listView);
    }

    public void attachToListView(ListView listView) {
        bindListView(listView);
    }

    public void setDefinitions(List<String> definitions) {
        this.definitions.clear();
        if (definitions != null) {
            this.definitions.addAll(definitions);
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getDefinitionAt(int position) {
        return definitions.get(position);
    }

    public String getDefinition(int position) {
        return getDefinitionAt(position);
    }

    public String getDefinitionKey(int position) {
        return getDefinitionAt(position);
    }

    /** The name shown for a definition key; an unknown key is shown as it is. */
    private String getDisplayName(String definition) {
        if ("msd".equals(definition) || "sd".equals(definition)) {
            return context.getString(R.string.video_definition_sd);
        }
        if ("hd".equals(definition) || "mp4".equals(definition)) {
            return context.getString(R.string.video_definition_hd);
        }
        if ("shd".equals(definition)) {
            return context.getString(R.string.video_definition_shd);
        }
        if ("fhd".equals(definition)) {
            return context.getString(R.string.video_definition_fhd);
        }
        return definition;
    }

    @Override
    public int getCount() {
        return definitions.size();
    }

    @Override
    public Object getItem(int position) {
        return definitions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int height = context.getResources().getDimensionPixelSize(R.dimen.video_definition_item_height);
        view.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setGravity(Gravity.CENTER);
        view.setText(getDisplayName(definitions.get(position)));
        view.setTextColor(context.getResources().getColor(position == selectedIndex
                ? R.color.video_definition_selected_color : R.color.video_definition_color));
        return view;
    }
}
