package com.tencent.reading.life.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.readingplus.R;
import com.tencent.reading.life.channel.LifeChannelManager;
import com.tencent.reading.life.events.LifeEventSubscriber;
import com.tencent.reading.module.home.core.MainFragment;
import com.tencent.reading.rss.channels.channel.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * The "life" bottom tab: a bar of life channels over the page of the selected channel. The
 * channel list comes from {@link LifeChannelManager}; a {@code ChannelUpdateEvent} rebuilds it.
 * Pages are built by the {@link PageFactory} set with {@link #setPageFactory}; without one an
 * empty view is shown.
 */
public class LifeTabFragment extends MainFragment {

    /** Builds the content view of one life channel. */
    public interface PageFactory {
        View createPage(Context context, Channel channel);
    }

    private static final int BAR_HEIGHT_DP = 40;
    private static final int BAR_BG_COLOR = Color.WHITE;
    private static final int BORDER_COLOR = 0xFFE5E5E5;
    private static final int TEXT_COLOR = 0xFF666666;
    private static final int SELECTED_TEXT_COLOR = 0xFF222222;

    private static PageFactory pageFactory;

    private LinearLayout channelBar;
    private View bottomBorder;
    private FrameLayout pageContainer;
    private final List<Channel> channels = new ArrayList<>();
    private int selectedIndex = 0;

    public static void setPageFactory(PageFactory factory) {
        pageFactory = factory;
    }

    @Override
    protected void getIntentData(Intent intent) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        channelBar = new LinearLayout(context);
        channelBar.setOrientation(LinearLayout.HORIZONTAL);
        scroll.addView(channelBar, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(scroll, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(context, BAR_HEIGHT_DP)));

        bottomBorder = new View(context);
        root.addView(bottomBorder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        pageContainer = new FrameLayout(context);
        root.addView(pageContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setChannelBarBg();
        setBottomBorderBg();
        onChannelUpdate();
        new LifeEventSubscriber(this).start();
    }

    /** Reloads the channel list and keeps the selected channel when it is still present. */
    public void onChannelUpdate() {
        if (channelBar == null) {
            return;
        }
        String selectedId = selectedIndex < channels.size() ? channels.get(selectedIndex).getServerId() : null;
        channels.clear();
        channels.addAll(LifeChannelManager.getInstance().getChannels());
        selectedIndex = 0;
        for (int i = 0; i < channels.size(); i++) {
            if (selectedId != null && selectedId.equals(channels.get(i).getServerId())) {
                selectedIndex = i;
                break;
            }
        }
        buildChannelBar();
        showPage(selectedIndex);
    }

    public void setChannelBarBg() {
        if (channelBar != null) {
            channelBar.setBackgroundColor(BAR_BG_COLOR);
        }
    }

    public void setBottomBorderBg() {
        if (bottomBorder != null) {
            bottomBorder.setBackgroundColor(BORDER_COLOR);
        }
    }

    private void buildChannelBar() {
        channelBar.removeAllViews();
        Context context = channelBar.getContext();
        int padding = dp(context, 14);
        for (int i = 0; i < channels.size(); i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(channels.get(i).getChannelName());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index != selectedIndex) {
                        showPage(index);
                    }
                }
            });
            channelBar.addView(tab, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void showPage(int index) {
        if (pageContainer == null || index < 0 || index >= channels.size()) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < channelBar.getChildCount(); i++) {
            TextView tab = (TextView) channelBar.getChildAt(i);
            boolean selected = i == index;
            tab.setTextColor(selected ? SELECTED_TEXT_COLOR : TEXT_COLOR);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        pageContainer.removeAllViews();
        Context context = pageContainer.getContext();
        View page = pageFactory == null ? null : pageFactory.createPage(context, channels.get(index));
        if (page == null) {
            TextView empty = new TextView(context);
            empty.setGravity(Gravity.CENTER);
            empty.setText(R.string.life_tab_empty);
            empty.setTextColor(TEXT_COLOR);
            page = empty;
        }
        pageContainer.addView(page, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Re-selects the current channel, rebuilding its page. */
    @Override
    public void refresh(String reason) {
        showPage(selectedIndex);
    }

    private static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
