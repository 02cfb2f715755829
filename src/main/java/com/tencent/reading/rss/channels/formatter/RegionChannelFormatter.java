/*
 * Runs a local region channel with its own content layout, and shows one of three states: loading,
 * content, or a no-data state. The no-data state becomes a no-GPS panel when neither GPS nor a
 * network is usable, and a no-news panel naming the channel otherwise. On init and on each show,
 * refreshLocation applies the cached location if the channel is the located city. Otherwise it
 * waits 200 ms and then watches for one CityChangeEvent. applyLocation offers an LBS switch tip
 * only for the first city channel when the located city is not among the channels.
 * refreshSearchBox defers its reload to the next onPageSelected, and destroy cancels the pending
 * city watches.
 */
package com.tencent.reading.rss.channels.formatter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.house.model.City;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.channels.adapters.RegionFeedAdapter;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelType;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.rss.channels.view.LbsSwitchTipsView;
import com.tencent.reading.rss.channels.view.RssRegionContentView;
import com.tencent.reading.rss.event.CityChangeEvent;
import com.tencent.reading.rss.feedlist.MixedFeedListAdapter;
import com.tencent.reading.rss.feedlist.cell2.ChannelListHolder;
import com.tencent.reading.rss.location.LocationCityHelper;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.view.CyCityListActivity;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventHub;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class RegionChannelFormatter extends RssChannelFormatter<RssRegionContentView> {
    long lastCityClickTime = 0;
    /**
     * Built in initContentView. Until then it is null, so any hook set earlier through
     * updateVerticalState or handleResult clears the view's click listener instead.
     */
    protected View.OnClickListener goSelectCityListener;
    private RelativeLayout noDataLayout;
    private RelativeLayout noGpsLayout;
    private TextView noDataText;
    private Button goSettingButton;
    private Button goSelectCityButton;

    /**
     * Holds the city-change watches so destroy can cancel them. In RxJava 1, a subscription added
     * after the composite is unsubscribed is cancelled at once.
     */
    private CompositeSubscription subscriptions4 = new CompositeSubscription();
    /**
     * The latest watch is kept so the next watchCityChange can remove it. Removing it from a
     * CompositeSubscription also unsubscribes it.
     */
    private Subscription cityWatch;

    public RegionChannelFormatter(Context context, ChannelSource channelSource) {
        super(context, channelSource);
    }

    @Override
    protected void inflateContentView() {
        // A content view that is already kept is reused, and the city layout is inflated only when
        // there is none.
        if (contentView == null) {
            contentView = (RssRegionContentView) LayoutInflater.from(context).inflate(R.layout.rss_content_view_layout_city, null);
        }
    }

    @Override
    public void initContentView() {
        super.initContentView();
        listView.setFootViewAddMore(true, true, true);
        noDataLayout = contentView.getNoDataView();
        noGpsLayout = contentView.getNoGPSView();
        noDataLayout.setVisibility(View.GONE);
        noGpsLayout.setVisibility(View.GONE);
        noDataText = contentView.getNoDataText();
        goSettingButton = contentView.getGoSetting();
        goSelectCityButton = contentView.getGoSelectCity();

        SafeClickListener safeClickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                openCitySelector();
            }
        };
        // The listener made here, with interval 500, is shared by the select-city button, the
        // no-data panel's button and the location view.
        safeClickListener.setClickInterval(500);
        goSelectCityListener = safeClickListener;

        goSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system location-source settings, so the user can turn on location from
                // the no-GPS panel. The request code is 0, and nothing opens outside
                // SplashActivity.
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                if (context instanceof SplashActivity) {
                    ((SplashActivity) context).onSubPageStartActivityForResult(intent, 0);
                }
            }
        });

        goSelectCityButton.setOnClickListener(goSelectCityListener);
        Button btnGoSelectCity = (Button) noDataLayout.findViewById(R.id.btn_go_selectcity);
        btnGoSelectCity.setOnClickListener(goSelectCityListener);
        // Preview channels hide the no-data panel's select-city button, while the other hooks stay
        // in place.
        btnGoSelectCity.setVisibility(getChannelType().equals("channel_preview") ? View.GONE : View.VISIBLE);

        refreshLocation();
    }

    @Override
    public void refreshSearchBox() {
        // No reload happens here. The flag makes the next onPageSelected run one automatic
        // refresh.
        hasPendingLoad = true;
        updateVerticalState();
    }

    public void updateVerticalState() {
        if (contentView != null) {
            // Preview channels get type -1 and skip the click hooks. Other channels get 7 or 2,
            // chosen by isAltSearchType.
            if ("channel_preview".equals(getChannelType())) {
                contentView.setSearchBoxType(-1);
            } else {
                if (isAltSearchType) {
                    contentView.setSearchBoxType(7);
                } else {
                    contentView.setSearchBoxType(2);
                }
                if (contentView.getLocationView() != null) {
                    contentView.getLocationView().setOnClickListener(goSelectCityListener);
                }
                if (goSelectCityButton != null) {
                    goSelectCityButton.setOnClickListener(goSelectCityListener);
                }
            }
        }
    }

    @Override
    public void onShow() {
        super.onShow();

        // Location is checked again on every show, because the located city or the cached location
        // may have changed while the page was hidden.
        refreshLocation();
    }

    private void refreshLocation() {
        // A channel that is already the located city uses the cached location at once. Any other
        // channel hides the tip and, after 200 ms, watches for the next city change.
        if (isCurrentCityLocated()) {
            applyCachedLocation();
        } else {
            hideLbsTips();
            // start listening for the located city after a short delay
            Observable.timer(200L, TimeUnit.MILLISECONDS).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    onTimer((Long) o);
                }

                public void onTimer(Long aLong) {
                    watchCityChange();
                }
            });
        }
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // The flag is cleared before refreshing, so one refreshSearchBox causes at most one
        // automatic refresh.
        if (hasPendingLoad) {
            hasPendingLoad = false;
            loadController.refresh(true, "refresh_auto");
        }

        updateVerticalState();
    }

    private void openCitySelector() {
        Intent intent = new Intent(context, CyCityListActivity.class);
        // Unlike CityChannelFormatter, which passes 2 and its own city list, this passes 1, the
        // current channel, and every channel of the local type.
        intent.putExtra("channels_city_old", getChannel());
        intent.putExtra("channels_city_from", 1);
        intent.putExtra("channels_city_list", (Serializable) ChannelsDatasManager.getInstance().getChannelsByType(ChannelType.LOCAL_CHANNEL));

        if (context instanceof SplashActivity) {
            ((SplashActivity) context).onSubPageStartActivityForResult(intent, 198);
        }

        // The click is reported whether or not the activity could be started.
        BossReporter.trackEvent(Application.getInstance(), "boss_channel_list_local_select_city_click");
    }

    @Override
    protected MixedFeedListAdapter<RegionFeedAdapter> createAdapterHolder() {
        RegionFeedAdapter adapterHolder = new RegionFeedAdapter(context);
        return new MixedFeedListAdapter<>(context, getFeedListBuilder(), adapterHolder);
    }

    @Override
    public void showNoDataView() {
        refreshLayout.showState(0);
        listView.onRefreshComplete(true);
        listView.setVisibility(View.GONE);

        // For example, with GPS off and no active network, the no-GPS panel shows. With a usable
        // network, the no-data event is reported and the notice is formatted with the channel's
        // name.
        if (!isLocationAvailable()) {
            noGpsLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            BossReporter.trackEvent(Application.getInstance(), "boss_channel_list_local_no_data");
            noGpsLayout.setVisibility(View.GONE);
            String noDataString = String.format(context.getResources().getString(R.string.cy_region_no_news), getChannel().getChannelName());
            noDataText.setText(noDataString);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadingView() {
        refreshLayout.showState(3);
        noDataLayout.setVisibility(View.GONE);
        noGpsLayout.setVisibility(View.GONE);
    }

    @Override
    public void showContentView() {
        refreshLayout.showState(0);
        noDataLayout.setVisibility(View.GONE);
        noGpsLayout.setVisibility(View.GONE);
    }

    /**
     * The result is true when the GPS provider is enabled or the active network is available. With
     * no active network, only the GPS state counts. If the services cannot be read, the result is
     * false. If the GPS check throws, the result falls back to the network state alone. For
     * example, GPS off with a connected, available network gives true.
     */
    private boolean isLocationAvailable() {
        LocationManager locationManager;
        NetworkInfo networkInfo;
        try {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (networkInfo == null) {
                return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
        } catch (Exception e) {
            return false;
        }
        try {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    networkInfo.isAvailable();
        } catch (Exception e) {
            // fall back to the network state alone
            try {
                return networkInfo.isAvailable();
            } catch (Exception e2) {
                return false;
            }
        }
    }

    @Override
    public void loadAfterDelay(int type, String getMoreText) {
        switch (type) {
            case 0:
                // For type 0, the no-more-news tip is posted only when the list already has items;
                // an empty list gets nothing. Every other type goes to the superclass.
                if (listAdapter.getCount() > 0) {
                    listView.postDelayed(new Runnable() {
                        public void run() {
                            showNewsTip(context.getResources().getString(R.string.cy_region_no_more_news));
                        }
                    }, 0L);
                }
                break;
            default:
                super.loadAfterDelay(type, getMoreText);
        }

    }

    @Override
    public void handleResult(ChannelListHolder holder, Message msg) {
        super.handleResult(holder, msg);
        // The search box is reset only for a direction-0 result that arrives during a user
        // refresh, on a non-preview channel that has a search box.
        if (holder != null && holder.getDirection() == 0 && userRefreshing && contentView != null && contentView.getSearchBox() != null && !"channel_preview".equals(getChannelType())) {
            setupSearchBox();
            LogUploader.debug(getChannelType(), "weatherInfoView: isDismissing by user manual update");
        }
        // The location view is re-hooked after every result, whatever its direction.
        if (contentView != null && contentView.getLocationView() != null) {
            contentView.getLocationView().setOnClickListener(goSelectCityListener);
        }
    }

    protected void setupSearchBox() {
        if (contentView != null && contentView.getSearchBox() != null) {
            if (isAltSearchType) {
                contentView.getSearchBox().setType(7, getChannelId());
            } else {
                contentView.getSearchBox().setType(2, getChannelId());
            }
        }
    }

    /**
     * The tip is shown only with a tips helper and a non-empty message. Otherwise the refresh
     * state is ended and false tells the caller no tip was shown.
     */
    protected boolean showNewsTip(String msg) {
        if (tipsHelper != null && msg != null && msg.length() > 0) {
            tipsHelper.showTips(null, msg, null, false, true, getItemCount());
            return true;
        }
        listView.onRefreshComplete(true);
        return false;
    }

    public void scrollToTop() {
        if (listView != null) {
            // Scrolls to the first row after the header views, using the header count as that
            // row's position.
            scrollToHeader(listView.getHeaderViewsCount());
        }
    }

    @Override
    public void scrollToTop(String source) {
        if (listView != null) {
            // With no header views this does nothing. The zero-distance smooth scroll stops any
            // fling in progress, so the fling does not override setSelection.
            int headerViewsCount = listView.getHeaderViewsCount();
            if (headerViewsCount > 0) {
                listView.smoothScrollBy(0, 0);
                listView.setSelection(headerViewsCount);
            }
        }
    }

    private boolean isCurrentCityLocated() {
        return LocationCityHelper.getInstance().isLocatedChannel(getChannel());
    }

    private void applyCachedLocation() {
        LocationCityHelper.CityLocation cacheLocationCity = LocationCityHelper.getInstance().getCachedLocation();
        // Without a cached location nothing is applied and the saved city name is left unchanged.
        if (cacheLocationCity != null) {
            applyLocation(cacheLocationCity);
            updateCityName(cacheLocationCity.city.getCityname());
        }
    }

    /**
     * This exits unless four things hold: the channel is the first city channel, the content view
     * exists, the located city is not already among the channels, and a load controller exists.
     * The location is marked handled whenever the tips view exists, even if no tip shows. The city
     * name is saved only if the tip shows and video autoplay is enabled.
     */
    private void applyLocation(LocationCityHelper.CityLocation location) {
        if (location != null) {
            if (!isFirstCity()) {
                return;
            } else if (contentView == null) {
                return;
            } else if (isCityAvailable(location.city)) {
                return;
            } else if (loadController == null) {
                return;
            } else {
                if (contentView != null && contentView.getLbsSwitchTipsView() != null) {
                    if (contentView.getLbsSwitchTipsView().showTips(location) && videoAutoPlayController != null && videoAutoPlayController.isEnabled()) {
                        updateCityName(location.city.getCityname());
                        LogUploader.debug("LocationMap", "showLbsSwitchTipsView as currentTab: " + location.city.getCityname());
                    }
                    LocationCityHelper.getInstance().markHandled(location);
                }
            }
        }

    }

    /**
     * Static, so other code can save the name under CITY_NAME_KEY. apply() writes to disk
     * asynchronously.
     */
    public static void updateCityName(String cityName) {
        SharedPreferences.Editor editor = SharedPrefsHelper.getPreferences().edit();
        editor.putString("CITY_NAME_KEY", cityName);
        editor.apply();
    }

    @Override
    public void onChannelRefresh(boolean backgroundRefresh, String reason, boolean force) {
        super.onChannelRefresh(backgroundRefresh, reason, force);
        // A background refresh of the located channel hides any switch tip and resets the location
        // helper.
        if (backgroundRefresh && isCurrentCityLocated()) {
            hideLbsTips();
            LocationCityHelper.getInstance().reset();
        }
    }

    private void hideLbsTips() {
        if (contentView != null) {
            LbsSwitchTipsView lbsSwitchTipsView = contentView.getLbsSwitchTipsView();
            // Hidden at once, not animated, so a new tip can show right away.
            lbsSwitchTipsView.dismiss(false);
        }
    }

    private boolean isFirstCity() {
        Channel cacheCity = getChannel();
        Channel firstCity = ChannelsDatasManager.getInstance().getFirstCityChannel();
        // This is false whenever either channel is missing, so applyLocation and the city watch
        // then do nothing.
        if (cacheCity != null && firstCity != null) {
            return cacheCity.equals(firstCity);
        }
        return false;
    }

    private boolean isCityAvailable(City city) {
        return ChannelsDatasManager.getInstance().containsCity(city);
    }

    private void watchCityChange() {
        if (cityWatch != null) {
            subscriptions4.remove(cityWatch);
        }
        // take(1) handles only the first CityChangeEvent after subscribing, and then the watch
        // completes.
        Subscription subs = EventHub.getInstance().toObservable(CityChangeEvent.class).take(1).subscribe(new Action1() {
            @Override
            public void call(Object event) {
                onCityChange((CityChangeEvent) event);
            }

            public void onCityChange(CityChangeEvent cityEvent) {
                LogUploader.info("LocationMap", "watchCityChangeEvent : " + cityEvent + " isFirstCity: " + isFirstCity());
                // Only for the first city channel, and only when the new city is not among the
                // channels, is the event removed from EventHub and passed to applyLocation with
                // the current channel.
                if (isFirstCity() && !isCityAvailable(cityEvent.city)) {
                    EventHub.getInstance().removeEvent(cityEvent);
                    applyLocation(new LocationCityHelper.CityLocation(getChannel(), cityEvent.city));
                }
            }
        });
        // Kept in the composite so destroy cancels a watch that is still pending.
        subscriptions4.add(subs);
        cityWatch = subs;
    }

    private void unsubscribeWatches() {
        // Each watch ends here. Any watch added afterwards is cancelled on the spot by the
        // unsubscribed composite.
        if (subscriptions4 != null && !subscriptions4.isUnsubscribed()) {
            subscriptions4.unsubscribe();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        unsubscribeWatches();
    }

    @Override
    public void onPageUnselected() {
        super.onPageUnselected();
        // The location helper is reset each time the page stops being the selected one.
        LocationCityHelper.getInstance().reset();
    }


}
