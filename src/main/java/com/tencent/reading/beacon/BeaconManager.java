/*
 * Sets up the Beacon analytics SDK once and keeps the list of event codes that reporting code may
 * send. initBeacon configures UserAction and passes this object as the init listener, and
 * onInitEnd then sets the static initialized flag that BeaconReportUtil checks before each report.
 * The event-code list starts from the static block and can be replaced as a whole through
 * setEventCodes. getQimei reads the device id from the SDK and logs it at most once per instance.
 */
package com.tencent.reading.beacon;

import android.text.TextUtils;

import com.tencent.beacon.event.UserAction;
import com.tencent.beacon.upload.InitHandleListener;
import com.tencent.beacon.upload.TunnelInfo;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.report.OmgIdManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.thinker.bootloader.init.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BeaconManager implements InitHandleListener {
    /**
     * Allow-list read by isTrackedEvent; filled by the static block below and replaced, not
     * merged, by setEventCodes.
     */
    private static List<String> eventCodes = new ArrayList();
    /**
     * compareAndSet on this flag lets only one caller write the QIMEI log line, even when several
     * threads call getQimei.
     */
    private AtomicBoolean qimeiLogged = new AtomicBoolean(false);
    /**
     * Set to true only by onInitEnd and never reset here; BeaconReportUtil drops every report
     * while it is false, and initBeacon skips setup once it is true.
     */
    static boolean initialized = false;

    /**
     * Holder idiom: the single instance is built when getInstance first touches this class, and
     * JVM class initialization keeps it to one.
     */
    private static final class InstanceHolder {
        private static final BeaconManager instance = new BeaconManager();
    }

    private BeaconManager() {
    }

    public static BeaconManager getInstance() {
        return InstanceHolder.instance;
    }

    @Override // com.tencent.beacon.upload.InitHandleListener
    public void onInitEnd() {
        initialized = true;
        LogUploader.debug("BeaconManager", "beacon sdk onInitEnd");
    }

    @Override // com.tencent.beacon.upload.InitHandleListener
    public void onStrategyQuerySuccess() {
        LogUploader.debug("BeaconManager", "beacon sdk onStrategyQuerySuccess");
    }

    public void initBeacon(int enableBeaconSdk) {
        // Setup runs only in the main or mini-app process, only when the switch is exactly 1, and
        // only until the SDK has reported init end; a value such as 2 neither initializes nor
        // logs.
        if ((AppUtils.isMainProcess() || AppUtils.isMiniAppProcess()) && 1 == enableBeaconSdk && !initialized) {
            if (DisplayUtils.isDebug()) {
                UserAction.setLogAble(true, true);
            }
            UserAction.setAppkey("YOUR_BEACON_APP_KEY");
            UserAction.setChannelID(DisplayUtils.getChannelId());
            UserAction.setAppVersion(DeviceIdentity.getVersionName());
            UserAction.setUserID(OmgIdManager.getInstance().getOmgId());
            // App key, channel, version and user id are set before this call; passing this as the
            // listener is what later sets initialized through onInitEnd.
            UserAction.initUserAction(Application.getInstance(), AppUtils.isMainProcess(), 0L, this);
            UserAction.registerTunnel(new TunnelInfo("YOUR_BEACON_TUNNEL_ID", DeviceIdentity.getVersionName(), DisplayUtils.getChannelId()));
        }
        // Only 0 is logged; any other value that did not start the SDK passes silently.
        if (enableBeaconSdk == 0) {
            LogUploader.debug("BeaconManager", "enableBeaconSdk = 0 and Beacon sdk Init failed");
        }
    }

    static {
        eventCodes.add("boss_appstarttime_icon_start_page_list_finished");
        eventCodes.add("cgi_news_app_quality");
        eventCodes.add("push_news_app_quality");
        eventCodes.add("news_app_h5_quality");
        eventCodes.add("img_news_app_quality");
        eventCodes.add("image_lib_performance_report");
        eventCodes.add("image_lib_error_report");
        eventCodes.add("boss_channel_data_performance");
        eventCodes.add("miniapp_performance");
        eventCodes.add("router");
        eventCodes.add("plugin_event");
        eventCodes.add("plugin_error");
    }

    public static boolean isTrackedEvent(String eventCode) {
        return eventCodes.contains(eventCode);
    }

    public static boolean isSampledEvent(String eventCode) {
        return false;
    }

    public void setEventCodes(List<String> codes) {
        // Null or empty input keeps the current list, so the allow-list never becomes empty
        // through this method.
        if (codes == null || codes.size() == 0) {
            return;
        }
        // The caller's list object itself becomes the allow-list, so later changes the caller
        // makes to it change what isTrackedEvent accepts.
        eventCodes = codes;
    }

    public String getQimei() {
        String qimei = UserAction.getRtQIMEI(AppGlobals.getApplication());
        // An empty id is neither logged nor uses up the one-time flag, so the first non-empty id
        // is the one written.
        if (!TextUtils.isEmpty(qimei) && this.qimeiLogged.compareAndSet(false, true)) {
            LogUploader.info("TENCENT", "[System] 本机QIMEI号为:" + qimei);
        }
        return qimei;
    }
}
