/*
 * Hosts a two-page pager of read history and push history fragments under a matching channel bar,
 * keeping the pager, channel bar and title bar in step. The read-history fragment drives the title
 * bar's clear button: it reports through onStateChanged whether clearing is possible, and the
 * activity forwards clear clicks back to it. The button shows only while the read page is current
 * and clearing is enabled. The last reported state is kept so the button can be restored on
 * returning to that page, and an intent flag can open the push page first.
 */
package com.tencent.reading.articlehistory;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tencent.reading.articlehistory.pushhistory.fragment.PushHistoryFragment;
import com.tencent.reading.articlehistory.readhistory.fragment.ReadHistoryFragment;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.titlebar.ChannelBarBase;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.PageContract;

import java.util.ArrayList;

public class ArticleHistoryActivity extends BaseActivity implements HistoryClearListener.ClearStateListener, PageContract {

    private HistoryChannelBar channelBar;
    /**
     * Last state reported by the read-history fragment, kept even while another page has the
     * button hidden.
     */
    private boolean clearEnabled;
    private HistoryClearListener.ClearClickListener clearListener;
    private HistoryPagerAdapter pagerAdapter;
    private boolean showPushFirst;
    private TitleBar titleBar;
    private ViewPager viewPager;
    /**
     * Both constants name the same extra key, and readIntent reads that key as a literal.
     */
    public static final String FROM_FOLDED_PUSH = "show_push_first";
    public static final String SHOW_PUSH_FIRST = "show_push_first";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The intent flag must be read before initViews, which uses it to pick
        // the first page, and the views must exist before listeners are attached.
        setContentView(R.layout.activity_article_history);
        readIntent();
        initViews();
        initListeners();
    }

    private void readIntent() {
        this.showPushFirst = getIntent().getBooleanExtra("show_push_first", false);
        // The same extra is read a second time only to report such entries.
        if (getIntent().getBooleanExtra("show_push_first", false)) {
            BossReporter.trackEvent(getContext(), "boss_enter_push_history_from_folded_push");
        }
    }

    private void initViews() {
        this.titleBar = findViewById(R.id.history_title_bar);
        this.viewPager = findViewById(R.id.history_viewpager);
        this.pagerAdapter = new HistoryPagerAdapter(getSupportFragmentManager());
        this.pagerAdapter.setFragments(buildFragments());
        this.viewPager.setAdapter(this.pagerAdapter);
        this.channelBar = findViewById(R.id.history_channel_bar);
        this.channelBar.initialize();
        // Runs after both the adapter and the channel bar are set up, since it moves both to the
        // push page.
        selectPushTabIfNeeded();
        ImmersiveUtils.applyImmersive(this.titleBar, this, 0);
    }

    private void initListeners() {
        this.titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArticleHistoryActivity.this.quitActivity();
            }
        });
        this.titleBar.setOnSecondRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are ignored, and nothing happens if no read-history fragment
                // has been bound.
                if (!DisplayUtils.isFastClick() && ArticleHistoryActivity.this.clearListener != null) {
                    ArticleHistoryActivity.this.clearListener.onClearClicked();
                }
            }
        });
        this.channelBar.setOnChannelBarClickListener(new ChannelBarBase.OnChannelClickListener() {
            @Override
            public void onChannelSelected(int i) {
                ArticleHistoryActivity.this.viewPager.setCurrentItem(i);
            }

            @Override
            public void onSelectedClick() {
            }
        });
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Scroll offsets are forwarded so the channel bar's indicator follows the swipe.
                ArticleHistoryActivity.this.channelBar.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                ArticleHistoryActivity.this.channelBar.setActive(i);
                ArticleHistoryActivity.this.onPageChanged(i);
            }
        });
    }

    private ArrayList<Fragment> buildFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        ReadHistoryFragment readHistoryFragment = new ReadHistoryFragment();
        fragments.add(readHistoryFragment);
        // Fragment order fixes page indices: read history is page 0 and push history is page 1,
        // matching the channel order in HistoryChannelBar.
        bindReadFragment(readHistoryFragment);
        fragments.add(new PushHistoryFragment());
        return fragments;
    }

    private void selectPushTabIfNeeded() {
        if (this.showPushFirst) {
            int index = findPushHistoryIndex();
            this.viewPager.setCurrentItem(index);
            this.channelBar.setActive(index);
        }
    }

    /**
     * Scans the adapter for the push-history page. It falls back to 0 when no such page is found
     * or the adapter is missing, leaving the read page selected.
     */
    private int findPushHistoryIndex() {
        if (this.pagerAdapter != null) {
            for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                if (this.pagerAdapter.getItem(i) instanceof PushHistoryFragment) {
                    return i;
                }
            }
        }
        return 0;
    }

    private void bindReadFragment(ReadHistoryFragment fragment) {
        fragment.setOnClearStateChangedListener(this);
        this.clearListener = fragment;
    }

    private void onPageChanged(int position) {
        if (this.pagerAdapter == null) {
            return;
        }
        // Returning to the read page replays the stored clear state, while any other page hides
        // the button.
        if (this.pagerAdapter.getItem(position) instanceof ReadHistoryFragment) {
            onStateChanged(this.clearEnabled);
        } else {
            this.titleBar.hideClearButton();
        }
    }

    @Override
    public void onStateChanged(boolean enabled) {
        if (this.titleBar == null) {
            return;
        }
        // Checks the pager's current item, so a report arriving while another page is shown only
        // records the value and keeps the button hidden.
        if (enabled && this.pagerAdapter != null
                && this.pagerAdapter.getItem(this.viewPager.getCurrentItem()) instanceof ReadHistoryFragment) {
            this.titleBar.showClearButton();
        } else {
            this.titleBar.hideClearButton();
        }
        this.clearEnabled = enabled;
    }
}
