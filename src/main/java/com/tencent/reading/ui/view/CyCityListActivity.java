package com.tencent.reading.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The city picker of the local and city channels: lists the cities passed in channels_city_list,
 * the old one (channels_city_old) checked, else the first one marked selected. A tapped city is
 * returned as channels_city_channged, with channels_city_from and channels_city_old passed back
 * as they came.
 */
public class CyCityListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText(R.string.cy_city_list_title);
        titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitActivity();
            }
        });

        final Intent intent = getIntent();
        List<Channel> list = (List<Channel>) intent.getSerializableExtra("channels_city_list");
        final List<Channel> cities = list != null ? list : new ArrayList<Channel>();
        List<String> names = new ArrayList<String>();
        for (Channel city : cities) {
            names.add(city.getChannelName());
        }
        ListView listView = (ListView) findViewById(R.id.city_list);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_city_list, names));
        int checked = cities.indexOf(intent.getSerializableExtra("channels_city_old"));
        for (int i = 0; i < cities.size() && checked < 0; i++) {
            checked = cities.get(i).isSelected() ? i : -1;
        }
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                result.putExtra("channels_city_channged", cities.get(position));
                result.putExtra("channels_city_from", intent.getIntExtra("channels_city_from", 0));
                result.putExtra("channels_city_old", intent.getSerializableExtra("channels_city_old"));
                setResult(Activity.RESULT_OK, result);
                quitActivity();
            }
        });
    }
}
