/*
 * Handles a newly located city. It reports an event, resets the located channel, stores the city
 * in ChannelSettings and uploads its ad code in the background. It then decides whether to request
 * a fresh channel list, do nothing, or post a CityChangeEvent. No state is held here: everything
 * shared lives in the ChannelsDatasManager, ChannelSettings, ChannelDataStore and
 * RequestFrequencyTracker singletons. The branch checks run in a fixed order, so an earlier match
 * stops the later ones from ever applying.
 */
package com.tencent.reading.rss.location;

import android.app.Activity;
import android.content.Context;

import com.tencent.reading.command.HttpTagDispatch;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.house.model.City;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.channels.channel.ChannelSettings;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.channels.support.ChannelDataStore;
import com.tencent.reading.rss.event.CityChangeEvent;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.system.Application;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.Properties;

public class LocationMap {
    /**
     * newCity is the previously known city and is only read for the log line. newCity2 is the
     * located city that drives every step.
     */
    public static void onLocationChanged(final Context context, City newCity, final City newCity2, Runnable showCallback) {
        // With no located city nothing is reported, stored or uploaded.
        if (newCity2 == null) {
            return;
        }
        BossReporter.trackEvent(Application.getInstance(), "boss_channel_list_local_new_city_located");
        ChannelsDatasManager.getInstance().resetLocatedChannel();
        ChannelSettings.getInstance().setLocationCity(newCity2);
        // The upload is made with the newly located city
        uploadLocation(newCity2);
        // The name check only applies when the city is not among the known channel cities. In that
        // case, if its name equals the selected name saved under CITY_NAME_KEY, the method stops
        // before any channel-list or event work. If no name is saved, equals gets null and returns
        // false, so processing continues.
        if (!ChannelsDatasManager.getInstance().containsCity(newCity2)) {
            String str = newCity2.getCityname();
            String selectedCityName = SharedPrefsHelper.getDefaultPrefs().getString("CITY_NAME_KEY", null);
            if (str.equals(selectedCityName)) {
                LogUploader.debug("LocationMap", "change location failed: " + str);
                return;
            }
        }
        // On the first location ever, the flag is set and the channel list is requested instead of
        // posting an event. Later calls fall through to the branches below.
        if (!ChannelDataStore.hasRecommLoc()) {
            LogUploader.debug("LocationMap", "there is no channel has been located");
            ChannelDataStore.setHasRecommLoc(true);
            RemoteConfigHelper.getInstance().requestChannelList();
        } else if (ChannelsDatasManager.getInstance().isCitySelected(newCity2)) {
            LogUploader.debug("LocationMap", "change location has been selected");
        } else if (RequestFrequencyTracker.getInstance().isLastActionWithin(TimeType.DAY)) {
            LogUploader.debug("LocationMap", "user choose do not notice 24 hours");
        } else {
            // context is cast to Activity, so callers reaching this branch must pass an Activity;
            // a finishing one gets an error log and no event.
            if (context != null && !((Activity) context).isFinishing()) {
                // Once the day's count reaches three, the last-action time is refreshed, which the
                // isLastActionWithin(TimeType.DAY) check above reads on later calls. The event is
                // still posted on this call.
                if (RequestFrequencyTracker.getInstance().countRecent(TimeType.DAY) >= 3) {
                    RequestFrequencyTracker.getInstance().updateLastActionTime();
                }
                // The empty defaults let a missing previous city show as blank in the log.
                String oldCityName = "";
                if (newCity != null) {
                    oldCityName = newCity.cityname;
                }
                String newCityName = "";
                if (newCity2 != null) {
                    newCityName = newCity2.cityname;
                }
                LogUploader.info("LocationMap", "post lbs switch event old: " + oldCityName + " new: " + newCityName);
                CityChangeEvent cce = new CityChangeEvent(LocationMap.class, newCity2);
                EventBus.getInstance().post(cce);
                // Returning here keeps the destroyed-activity error below from being logged after
                // a successful post.
                return;
            }
            LogUploader.error("LocationMap", "Activity has been destroyed");
        }
    }

    /**
     * Sends the replace-alert click as user_click = 1 when clicked, else 0.
     */
    public static void reportReplaceAlertClick(Context context, boolean clicked) {
        Properties props = new PropertiesSafeWrapper();
        props.put("user_click", clicked ? 1 : 0);
        BossReporter.trackEventWithProps(context, "kb_replace_alert_click", props);
    }

    /**
     * A null city uploads an empty ad code. The request runs through TaskExecutor, and the error
     * and cancel callbacks are empty, so the caller learns nothing of the outcome.
     */
    private static void uploadLocation(final City newCity) {
        String adCode = newCity != null ? newCity.getAdCode() : "";
        HttpRequest request = NewsApiRequests.getInstance().upLoadLoc(adCode);
        TaskExecutor.execute(request, new HttpCallback() {
            @Override
            public void onHttpRecvOK(HttpRequest req, Object response) {
                if (req != null && response != null) {
                    HttpTagDispatch.HttpTag tag = (HttpTagDispatch.HttpTag) req.getTag();
                    // The result of the tag check is not used
                    HttpTagDispatch.HttpTag.UPLOAD_LOC.equals(tag);
                }
            }

            @Override
            public void onHttpRecvError(HttpRequest req, HttpCode reason, String rspData) {
            }

            @Override
            public void onHttpRecvCancelled(HttpRequest req) {
            }
        });
    }
}
