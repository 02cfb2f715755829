/*
 * Runs a city news channel in the feed: it adds a hidden no-data panel to the refresh layout and
 * keeps it out of sight while loading or showing content. The panel's button text and notice
 * always name the current city, which is looked up by channel server id with a fallback string.
 * refreshNoDataView re-syncs that text, the search-box type and the location view's click hook. It
 * is called after a search-box refresh, on page unselect, when no data is shown and on reset. The
 * panel button and the location view both open the city list activity through openCitySelector.
 */
package com.tencent.reading.rss.channels.formatter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.house.model.City;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelSettings;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.rss.location.ReadingLoactionManager;
import com.tencent.reading.search.view.SearchBoxList;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.CyCityListActivity;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;

import java.util.LinkedList;
import java.util.List;

public class CityChannelFormatter extends RssChannelFormatter<RssContentView> {
    /**
     * Set to the wall-clock milliseconds each time the city selector is opened.
     */
    long lastCityClickTime = 0;
    private View noDataView;
    private TextView noDataTipText;
    private TextView goSelectCityText;
    private final String defaultCityName;
    /**
     * One listener is shared by the panel's select-city button and the content view's location
     * view, so both open the same selector.
     */
    private View.OnClickListener goSelectCityListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            openCitySelector();
        }
    };

    public CityChannelFormatter(Context context, ChannelSource channelSource) {
        super(context, channelSource);
        // Read once here, and shown wherever ChannelSettings has no current city for the channel.
        defaultCityName = context.getString(R.string.sub_city_default_name);
    }

    @Override
    public void initContentView() {
        super.initContentView();
        // Inflated without a parent, then added to refreshLayout in place of the one a kept
        // content view holds from its earlier formatter; it stays hidden until showNoData.
        refreshLayout.removeView(refreshLayout.findViewById(R.id.city_nodata_view));
        noDataView = LayoutInflater.from(context).inflate(R.layout.view_city_nodata, null, false);
        noDataView.setVisibility(View.GONE);
        noDataTipText = (TextView) noDataView.findViewById(R.id.empty_text_notice);
        goSelectCityText = (TextView) noDataView.findViewById(R.id.btn_go_selectcity);
        // The select-city button is hooked once here, while the location view is re-hooked on
        // every refreshNoDataView, since that view belongs to the content view.
        goSelectCityText.setOnClickListener(goSelectCityListener);
        refreshLayout.addView(noDataView);
    }

    @Override
    public void refreshSearchBox() {
        super.refreshSearchBox();
        refreshNoDataView();
    }

    @Override
    public void onPageUnselected() {
        super.onPageUnselected();
        refreshNoDataView();
    }

    @Override
    public void showLoadingView() {
        refreshLayout.showState(3);
        // Hiding the panel here, and again in showContentView, means it can only appear through
        // showNoDataView.
        noDataView.setVisibility(View.GONE);
    }

    @Override
    public void showContentView() {
        refreshLayout.showState(0);
        noDataView.setVisibility(View.GONE);
    }

    @Override
    public void showNoDataView() {
        refreshLayout.showState(0);
        // The refresh animation is ended and the list is hidden so that the panel, added last to
        // refreshLayout, is the visible child.
        listView.onRefreshComplete(true);
        listView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        refreshNoDataView();
    }

    /**
     * Another city was picked: the list and the supplier's cache held the old city's news, and
     * the no-data view names the new city.
     */
    @Override
    public void reset() {
        // The supplier callback can be null, so its cache is cleared only when one exists.
        if (supplierCallback != null) {
            supplierCallback.clear();
        }
        clearList();
        refreshNoDataView();
    }

    private void refreshNoDataView() {
        // All updates are skipped unless the content view exists and has a search box, so the
        // panel texts keep their earlier city until then.
        SearchBoxList searchBoxView = contentView != null ? contentView.getSearchBox() : null;
        if (searchBoxView != null) {
            Channel currentChannel = getChannel();
            // With no current channel, the id stays null and getCurrentCity is asked with null.
            String channelServerId = null;
            if (currentChannel != null) {
                channelServerId = currentChannel.getServerId();
                updateSearchBoxType(searchBoxView, currentChannel, channelServerId);
            }
            Channel rootCity = ChannelSettings.getInstance().getCurrentCity(channelServerId);
            // For example, a current city channel named Shenzhen sets the button text to Shenzhen
            // and fills the notice format with Shenzhen; with none, the default name is used for
            // both.
            String cityName = rootCity == null ? defaultCityName : rootCity.getChannelName();

            if (contentView != null && contentView.getLocationView() != null) {
                contentView.getLocationView().setOnClickListener(goSelectCityListener);
            }
            // Before initContentView the panel and its text views do not exist yet, so the texts
            // are left alone.
            if (noDataView != null) {
                goSelectCityText.setText(cityName);
                String noDataString = String.format(context.getResources().getString(R.string.cy_region_no_news), cityName);
                noDataTipText.setText(noDataString);
            }
        }
    }

    /**
     * The type depends on isAltSearchType and on whether the channel is a city channel; a non-city
     * channel gets -1 in either mode.
     */
    protected void updateSearchBoxType(SearchBoxList searchBoxView, Channel currentChannel, String channelServerId) {
        if (isAltSearchType) {
            searchBoxView.setType(ChannelSettings.getInstance().isCityChannel(channelServerId) ?
                    7 : -1, currentChannel.getServerId());
        } else {
            searchBoxView.setType(ChannelSettings.getInstance().isCityChannel(channelServerId) ?
                    2 : -1, currentChannel.getServerId());
        }
    }

    private void openCitySelector() {
        lastCityClickTime = System.currentTimeMillis();
        Intent intent = new Intent(context, CyCityListActivity.class);
        intent.putExtra("channels_city_from", 2);
        intent.putExtra("channels_city_parent", getChannelId());

        String channelId = this.getChannelId();
        // With no current city, the city saved by the location manager is stored as current and
        // then read back as a channel.
        Channel currentCity = ChannelSettings.getInstance().getCurrentCity(channelId);
        if (currentCity == null) {
            City city = ReadingLoactionManager.getInstance().getSavedCity();
            if (city != null) {
                ChannelSettings.getInstance().setCurrentCity(city);
                currentCity = ChannelSettings.getInstance().getCurrentCity(channelId);
            }
        }
        List<Channel> cityList = ChannelSettings.getInstance().getCityList(channelId);
        intent.putExtra("channels_city_old", currentCity);
        if (cityList != null) {
            // The settings list is copied into a new LinkedList, and that copy is what the intent
            // carries.
            LinkedList cityList2 = new LinkedList();
            cityList2.addAll(cityList);
            if (!CollectionUtils.isEmpty(cityList2)) {
                // Without a current city, the first entry is the one marked selected. Otherwise
                // the list's own equal element is taken, so the flag is set on the instance in the
                // list. For example, [A, B, C] with no current city marks A.
                int newIndex = currentCity == null ? 0 : cityList2.indexOf(currentCity);
                currentCity = (Channel) cityList2.get(newIndex);
            }
            if (currentCity != null) {
                currentCity.setIsSelected(true);
            }
            intent.putExtra("channels_city_list", cityList2);

        }

        // The selector only opens when the context is SplashActivity; in any other context the
        // click leaves only the timestamp and settings changes behind.
        if (context instanceof SplashActivity) {
            ((SplashActivity) context).onSubPageStartActivityForResult(intent, 198);
            if ("kb_news_life".equals(channelId)) {
                BossReporter.trackEvent(Application.getInstance(), "minsheng_switch_city_click");
            }
        }
        
    }
}
