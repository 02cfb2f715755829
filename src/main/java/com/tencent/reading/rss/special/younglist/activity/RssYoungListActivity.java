package com.tencent.reading.rss.special.younglist.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.special.younglist.fragment.YoungListHistroyFragment;
import com.tencent.reading.rss.special.younglist.fragment.YoungListMediaFragment;
import com.tencent.reading.rss.special.younglist.fragment.YoungListNewsFragment;
import com.tencent.reading.rss.special.younglist.response.YoungListNewsResponse;
import com.tencent.reading.ui.componment.StatefulLoadingView;
import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.base.LifeCycleBaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 青年榜单页：列表条目（文章类型 117、118、119、2401）打开它，条目放在 "com.tencent.reading.detail" 里。
 * 标签由 presenter 按文章类型给出，每个标签一页：文章是新闻列表，media 是媒体榜，histroy 是往期；
 * 页里的列表各自按条目 id 拉取。
 */
public class RssYoungListActivity extends LifeCycleBaseFragmentActivity implements YoungListContract.View {

    private final List<String> tabTypes = new ArrayList<>();
    private final List<Fragment> pages = new ArrayList<>();
    private YoungListContract.Presenter presenter;
    private Item item;
    private StatefulLoadingView stateView;
    private LinearLayout tabBar;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_young_list);
        item = getIntent().getParcelableExtra("com.tencent.reading.detail");
        ((TextView) findViewById(R.id.young_list_title)).setText(item != null ? item.getTitle() : "");
        findViewById(R.id.young_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabBar = (LinearLayout) findViewById(R.id.young_list_tabs);
        pager = (ViewPager) findViewById(R.id.young_list_pager);
        stateView = (StatefulLoadingView) findViewById(R.id.young_list_state);
        stateView.setNeedLoadingDelay(false);
        stateView.setOnErrorLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadNews();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        presenter = new YoungListActivityPresenter(this, item);
        presenter.register();
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showState(int state) {
        stateView.setStatus(state);
    }

    /**
     * A tab whose type is missing (the default tab of type 119) shows the news list, as does the
     * comment tab, which has no page of its own here.
     */
    @Override
    public void setTab(List<String> tabNames, List<String> types, YoungListNewsResponse response,
                       boolean isArticleFirst, boolean isTabShown) {
        stateView.setStatus(StatefulLoadingView.STATUS_LOADED);
        tabTypes.clear();
        pages.clear();
        tabBar.removeAllViews();
        String id = item != null ? item.getId() : "";
        for (int i = 0; i < tabNames.size(); i++) {
            String type = i < types.size() ? types.get(i) : "article";
            tabTypes.add(type);
            pages.add(createPage(type, id));
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(tabNames.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        tabBar.setVisibility(isTabShown ? View.VISIBLE : View.GONE);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        selectTab(0);
    }

    private static Fragment createPage(String type, String id) {
        Fragment page;
        Bundle args = new Bundle();
        if ("media".equals(type)) {
            page = new YoungListMediaFragment();
            args.putString(YoungListMediaFragment.KEY_ID, id);
        } else if ("histroy".equals(type)) {
            page = new YoungListHistroyFragment();
            args.putString(YoungListHistroyFragment.KEY_ID, id);
        } else {
            page = new YoungListNewsFragment();
            args.putString(YoungListNewsFragment.KEY_ID, id);
        }
        page.setArguments(args);
        return page;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            ((TextView) tabBar.getChildAt(i)).setTextColor(getResources().getColor(
                    i == position ? R.color.channel_bar_text_color_selected_rss : R.color.channel_bar_text_color_day_rss));
        }
    }

    @Override
    public void setCurrentTab(String tabId) {
        int position = presenter.getTabPosition(tabId);
        if (position >= 0) {
            pager.setCurrentItem(position);
        }
    }

    /**
     * The comment tab, if shown, goes: the list no longer takes comments.
     */
    @Override
    public void forbidComment() {
        int position = tabTypes.indexOf("comment");
        if (position >= 0) {
            tabBar.getChildAt(position).setVisibility(View.GONE);
        }
    }

    /**
     * The tab whose header came from the server is brought to the front.
     */
    @Override
    public void setHeaderValueFromNet(String tabId) {
        setCurrentTab(tabId);
    }
}
