package com.tencent.reading.rss.channels.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelType;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多频道：全部频道按分类（频道的 group）分栏列出，点一个还没加的频道就把它加到频道条上。频道管理页的
 * “点击添加更多频道”打开它，default_category 是先选中的分类；关掉时交回 RESULT_OK，管理页据此刷新。
 */
public class ChannelExploreActivity extends BaseActivity {

    private final List<String> categories = new ArrayList<>();
    private final List<Channel> shownChannels = new ArrayList<>();
    private ViewGroup categoryBar;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_explore);
        setResult(RESULT_OK);
        findViewById(R.id.channel_explore_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitActivity();
            }
        });
        for (Channel channel : ChannelsDatasManager.getInstance().getChannels(ChannelType.CHANNEL)) {
            if (!categories.contains(categoryOf(channel))) {
                categories.add(categoryOf(channel));
            }
        }
        categoryBar = (ViewGroup) findViewById(R.id.channel_explore_categories);
        for (int i = 0; i < categories.size(); i++) {
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(categories.get(i));
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            int padding = getResources().getDimensionPixelSize(R.dimen.cy_list_item_padding_left);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCategory(index);
                }
            });
            categoryBar.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ListView list = (ListView) findViewById(R.id.channel_explore_list);
        adapter = new ChannelsAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Channel channel = shownChannels.get(position);
                if (!ChannelsDatasManager.getInstance().isChannelSelected(channel.getServerId())) {
                    ChannelsDatasManager.getInstance().addChannel(channel.getServerId());
                    adapter.notifyDataSetChanged();
                }
            }
        });
        selectCategory(Math.max(0, Math.min(getIntent().getIntExtra("default_category", 0), categories.size() - 1)));
    }

    private String categoryOf(Channel channel) {
        return TextUtils.isEmpty(channel.getGroup()) ? getString(R.string.channel_explore_other) : channel.getGroup();
    }

    private void selectCategory(int index) {
        for (int i = 0; i < categoryBar.getChildCount(); i++) {
            ((TextView) categoryBar.getChildAt(i)).setTextColor(getResources().getColor(
                    i == index ? R.color.channel_bar_text_color_selected_rss : R.color.channel_bar_text_color_day_rss));
        }
        shownChannels.clear();
        for (Channel channel : ChannelsDatasManager.getInstance().getChannels(ChannelType.CHANNEL)) {
            if (index < categories.size() && categories.get(index).equals(categoryOf(channel))) {
                shownChannels.add(channel);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private class ChannelsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shownChannels.size();
        }

        @Override
        public Object getItem(int position) {
            return shownChannels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_channel_explore, parent, false);
            Channel channel = shownChannels.get(position);
            boolean added = ChannelsDatasManager.getInstance().isChannelSelected(channel.getServerId());
            ((TextView) row.findViewById(R.id.channel_explore_name)).setText(channel.getChannelName());
            TextView state = (TextView) row.findViewById(R.id.channel_explore_state);
            state.setText(added ? R.string.channel_explore_added : R.string.channel_explore_add);
            state.setTextColor(getResources().getColor(added ? R.color.channel_edit_desc_text : R.color.channel_edit_button_text));
            return row;
        }
    }
}
