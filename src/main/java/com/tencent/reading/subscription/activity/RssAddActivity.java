package com.tencent.reading.subscription.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.subscription.fragment.RankListMainFragment;
import com.tencent.reading.subscription.fragment.SubDiscoverFragment;
import com.tencent.reading.subscription.fragment.SubscriptionPagerAdapter;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加订阅: the discover page and the media rank list side by side, opened at the page the
 * "param_start_index" extra names. On leaving it tells the caller (request 106) through
 * "need_refresh_list" whether the subscriptions changed.
 */
public class RssAddActivity extends RssAddBaseActivity {

    public static final String PARAM_START_INDEX = "param_start_index";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rss_add);
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        fragments.add(new SubDiscoverFragment());
        titles.add(getString(R.string.rss_add_tab_discover));
        fragments.add(new RankListMainFragment());
        titles.add(getString(R.string.rss_add_tab_rank));
        ViewPager pager = (ViewPager) findViewById(R.id.rss_add_pager);
        pager.setAdapter(new SubscriptionPagerAdapter(getSupportFragmentManager(), fragments, titles));
        int startIndex = getIntent() != null ? getIntent().getIntExtra(PARAM_START_INDEX, 0) : 0;
        if (startIndex < 0 || startIndex >= fragments.size()) {
            startIndex = 0;
        }
        pager.setCurrentItem(startIndex, false);
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("need_refresh_list", hasChanges());
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }
}
