/*
 * Holds the player's server endpoints and report addresses as public static fields that start from
 * built-in defaults. parseHostConfig overwrites them from a JSON config string and then passes the
 * whole string to CKeyFacade. parseLicenceConfig reads a bundled JSON asset and keeps one vendor's
 * entry as text. Because the fields are static and public, a reader sees the defaults until
 * parseHostConfig has replaced them, and each later call changes only the keys it contains.
 */
package com.tencent.qqlive.mediaplayer.config;

import android.text.TextUtils;

import com.tencent.httpproxy.CKeyFacade;
import com.tencent.odk.player.ConfigStorage;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.io.InputStream;
import java.lang.reflect.Method;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUrl {

    /**
     * Passed as the first argument of every LogUtil.printTag call in this class, next to TAG.
     */
    private static final String FILE_NAME = "ConfigUrl.java";

    private static final String TAG = "MediaPlayerMgr";

    /**
     * The private constants are defaults only; the public fields below are initialised from them
     * and may later be replaced by parseHostConfig.
     */
    private static final String CHECK_TIEM_SERVER = "http://vv.video.example/checktime";

    private static final String DEFAULT_AD_CONFIG_SERVER = "http://mcgi.video.example/commdatav2";

    private static final String DEFAULT_SDK_CONFIG_SERVER = "http://sdkconfig.video.example/getmfomat";

    private static final String CHECK_TIEM_BK_SERVER = "http://bkvv.video.example/checktime";

    /**
     * Replaced by the "time_cgi_host" key of player_host_config; the _bk field below has its own
     * key of the same name plus "_bk".
     */
    public static String time_cgi_host = CHECK_TIEM_SERVER;

    public static String time_cgi_host_bk = CHECK_TIEM_BK_SERVER;

    private static final String VINFO_SERVER = "http://vv.video.example/getvinfo";

    private static final String VKEY_SERVER = "http://vv.video.example/getvkey";

    private static final String VINFO_BK_SERVER = "http://bkvv.video.example/getvinfo";

    private static final String VKEY_BK_SERVER = "http://bkvv.video.example/getvkey";

    private static final String VBKEY_SERVER = "http://vv.video.example/getvbkey";

    private static final String VBKEY_BK_SERVER = "http://bkvv.video.example/getvbkey";

    /**
     * The vinfo and vkey fields are overridable through matching keys in player_host_config.
     * parseHostConfig has no keys for vbkey_cgi_host and vbkey_cgi_host_bk, so those two keep
     * their defaults here.
     */
    public static String vinfo_cgi_host = VINFO_SERVER;

    public static String vkey_cgi_host = VKEY_SERVER;

    public static String vinfo_cgi_host_bk = VINFO_BK_SERVER;

    public static String vkey_cgi_host_bk = VKEY_BK_SERVER;

    public static String vbkey_cgi_host = VBKEY_SERVER;

    public static String vbkey_cgi_host_bk = VBKEY_BK_SERVER;

    private static final String OPEN_VINFO_SERVER = "https://graph.video.example/v3/video/get_v_info";

    private static final String OPEN_VKEY_SERVER = "https://graph.video.example/v3/video/get_v_key";

    /**
     * Both default to https, but a configured value replaces the whole URL, so the scheme is
     * whatever the config supplies.
     */
    public static String open_vinfo_cgi_host = OPEN_VINFO_SERVER;

    public static String open_vkey_cgi_host = OPEN_VKEY_SERVER;

    // AD MCGI
    public static String ad_config_cgi_host = DEFAULT_AD_CONFIG_SERVER;

    // sdkConfig
    public static String sdk_config_cgi_host = DEFAULT_SDK_CONFIG_SERVER;

    /**
     * A bare host name without a scheme; its port is kept separately in mdevstat_address_port.
     */
    public static String mdevstat_address = "mdevstat.player.example";

    public static String mdevstat_address_bk = "bkmdevstat.player.example";

    /**
     * Stored as a short, and parseHostConfig narrows the JSON int with a cast, so a value above
     * 32767 wraps: 40000 becomes -25536.
     */
    public static short mdevstat_address_port = 1863;

    public static short mdevstat_address_port_bk = 1863;

    // tvlive
    private static final String DEFAULT_INFO_ZB_SERVER = "http://info.zb.video.example/";

    private static final String DEFAULT_INFO_ZB_BK_SERVER = "http://bk.info.zb.video.example/";

    public static String zb_cgi_host = DEFAULT_INFO_ZB_SERVER;

    public static String zb_cgi_host_bk = DEFAULT_INFO_ZB_BK_SERVER;

    // 软件升级http信息
    public static String update_host = "mcgi.video.example";
    /**
     * An int, unlike the short mdevstat ports, so it is assigned from getInt without a cast.
     */
    public static int update_host_port = 80;
    /**
     * The path carries its own query string and is replaced as a whole by the "update_host_path"
     * key.
     */
    public static String update_host_path = "/commdatav2?cmd=51";

    private static final String DEFAULT_UPDATE_LIB_SERVER = "mcgi.video.example";

    private static final String DEFAULT_UPDATE_LIB_PATH = "/commdatav2?cmd=51";

    private static final short DEFAULT_UPDATE_LIB_SERVER_PORT = 80;

    private static final String DEFAULT_P2P_REPORT_SERVER = "mdevstat.player.example";

    private static final String DEFAULT_P2P_REPORT_BK_SERVER = "bkmdevstat.player.example";

    private static final short DEFAULT_P2P_REPORT_PORT = 1863;

    private static final short DEFAULT_P2P_REPORT_BK_PORT = 1863;

    // EDU
    private static final String MasterGetInfoServerEdu = "http://sv.video.example/edugetvinfo";

    private static final String MasterGetVkeyServerEdu = "http://sv.video.example/edugetvkey";

    private static final String ReserveGetInfoServerEdu = "http://sv.video.example/edugetvinfo";

    private static final String ReserverGetVkeyServerEdu = "http://sv.video.example/edugetvkey";

    // DRM
    private static String LIENCEDATA_RES_URL = "http://mbs.video.example/ws/ConfigurationToken.jsp";

    private static String lIENCEDATA_RES_URL_Backup = "http://mbs.video.example/ws/ConfigurationToken.jsp";

    private static String PERSONAL_URL_PDK = "https://perserv.drm.example:8080";

    private static String PERSONAL_URL_PDK_Back = "https://perserv.drm.example:8080";

    // licenceHost.json
    public static String licence_host_config = "";

    private static final String LicenceHostFileName = "LicenceHost.json";

    /**
     * Fields are applied only for keys that are present, so a partial config overrides just what
     * it names and leaves the rest at their current values.
     */
    public static void parseHostConfig(String configInfo) {
        // On null or empty input it logs and returns at once: no field changes and
        // CKeyFacade.SetConf is not called.
        if (TextUtils.isEmpty(configInfo)) {
            LogUtil.printTag(FILE_NAME, 0, 20, TAG, "parseHostConfig ");
            return;
        }

        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "parseHostConfig +" + configInfo);

        // If configInfo is not valid JSON, the constructor throws into the outer catch, so neither
        // the fields nor CKeyFacade are updated.
        try {
            // info of MCGI
            JSONObject json = new JSONObject(configInfo);

            // Without player_host_config the fields stay as they are, but control still reaches
            // SetConf with the full string.
            if (json.has("player_host_config")) {

                // If a value cannot be read as the required type, the rest of the keys are
                // skipped. Fields assigned before that point keep their new values, and the inner
                // catch lets execution continue to SetConf.
                try {
                    JSONObject hostConfig = json.getJSONObject("player_host_config");

                    if (hostConfig.has("time_cgi_host")) {
                        ConfigUrl.time_cgi_host = hostConfig.getString("time_cgi_host");
                    }
                    if (hostConfig.has("time_cgi_host_bk")) {
                        ConfigUrl.time_cgi_host_bk = hostConfig.getString("time_cgi_host_bk");
                    }

                    if (hostConfig.has("vinfo_cgi_host")) {
                        ConfigUrl.vinfo_cgi_host = hostConfig.getString("vinfo_cgi_host");
                    }
                    if (hostConfig.has("vinfo_cgi_host_bk")) {
                        ConfigUrl.vinfo_cgi_host_bk = hostConfig.getString("vinfo_cgi_host_bk");
                    }
                    if (hostConfig.has("vkey_cgi_host")) {
                        ConfigUrl.vkey_cgi_host = hostConfig.getString("vkey_cgi_host");
                    }
                    if (hostConfig.has("vkey_cgi_host_bk")) {
                        ConfigUrl.vkey_cgi_host_bk = hostConfig.getString("vkey_cgi_host_bk");
                    }
                    if (hostConfig.has("open_vinfo_cgi_host")) {
                        ConfigUrl.open_vinfo_cgi_host = hostConfig.getString("open_vinfo_cgi_host");
                    }
                    if (hostConfig.has("open_vkey_cgi_host")) {
                        ConfigUrl.open_vkey_cgi_host = hostConfig.getString("open_vkey_cgi_host");
                    }

                    if (hostConfig.has("ad_config_cgi_host")) {
                        ConfigUrl.ad_config_cgi_host = hostConfig.getString("ad_config_cgi_host");
                    }

                    if (hostConfig.has("sdk_config_cgi_host")) {
                        ConfigUrl.sdk_config_cgi_host = hostConfig.getString("sdk_config_cgi_host");
                    }

                    if (hostConfig.has("zb_cgi_host")) {
                        ConfigUrl.zb_cgi_host = hostConfig.getString("zb_cgi_host");
                    }
                    if (hostConfig.has("zb_cgi_host_bk")) {
                        ConfigUrl.zb_cgi_host_bk = hostConfig.getString("zb_cgi_host_bk");
                    }
                    if (hostConfig.has("mdevstat_address")) {
                        ConfigUrl.mdevstat_address = hostConfig.getString("mdevstat_address");
                    }
                    if (hostConfig.has("mdevstat_address_bk")) {
                        ConfigUrl.mdevstat_address_bk = hostConfig.getString("mdevstat_address_bk");
                    }
                    // The (short) cast narrows the port, so an out-of-range config value wraps
                    // rather than failing.
                    if (hostConfig.has("mdevstat_address_port")) {
                        ConfigUrl.mdevstat_address_port = (short) hostConfig
                                .getInt("mdevstat_address_port");
                    }
                    if (hostConfig.has("mdevstat_address_port_bk")) {
                        ConfigUrl.mdevstat_address_port_bk = (short) hostConfig
                                .getInt("mdevstat_address_port_bk");
                    }

                    if (hostConfig.has("update_host")) {
                        ConfigUrl.update_host = hostConfig.getString("update_host");
                    }
                    if (hostConfig.has("update_host_path")) {
                        ConfigUrl.update_host_path = hostConfig.getString("update_host_path");
                    }
                    if (hostConfig.has("update_host_port")) {
                        ConfigUrl.update_host_port = hostConfig.getInt("update_host_port");
                    }
                    if (hostConfig.has("mta_host")) {
                        String reportUrl = "http://" + hostConfig.getString("mta_host")
                                + "/mstat/report";
                        ConfigStorage.setReportUrl(reportUrl);
                    }
                    // The ad settings class is reached by reflection and its static getInstance is
                    // invoked with a null receiver, then setDomain is called on the result. Any
                    // Throwable, including a missing class, is logged and swallowed here, so
                    // SetConf still runs.
                    if (hostConfig.has("ad_host")) {
                        try {
                            String domainUrl = hostConfig.getString("ad_host");
                            Class<?> AdSetting = Class.forName("com.tencent.ads.service.AppAdConfig");
                            Method Method = AdSetting.getMethod("getInstance");
                            Object AdSettingObj = Method.invoke(null);
                            Method setDoaminFun = AdSetting.getMethod("setDomain", String.class);
                            setDoaminFun.invoke(AdSettingObj, domainUrl);
                        } catch (Throwable e) {
                            LogUtil.printTag(FILE_NAME, 0, 20, TAG, "reflection:" + e.toString());
                        }

                    }

                } catch (Exception e) {
                    LogUtil.printTag(FILE_NAME, 0, 20, TAG, "parseHostConfig exception: " + e.toString());
                }

            }

            // 设置ckey对应的cgi
            // 放在最后，防止以上配置解析错误导致CKEY没有配置上
            CKeyFacade.SetConf(configInfo);

        } catch (Throwable e) {
            LogUtil.printTag(FILE_NAME, 0, 20, TAG, "parseHostConfig exception: " + e.toString());
        }

    }

    /**
     * Reads the bundled LicenceHost.json asset in full, parses it, and stores the object found
     * under the key vendorUrl in licence_host_config.
     */
    public static void parseLicenceConfig(String vendorUrl) {
        String payLoad = "";
        InputStream open = null;
        JSONObject jsonInfo = null;
        try {
            open = TencentVideo.getApplicationContext().getResources().getAssets().open(LicenceHostFileName);     //打开文件输入流
            // Reads 1 KB at a time, decoding each chunk as UTF-8 and appending it. A 2500-byte
            // file takes reads of 1024, 1024 and 452 bytes, then read returns -1.
            byte[] buffer = new byte[1024];
            int hasRead = 0;
            while ((hasRead = open.read(buffer)) != -1) {
                payLoad = payLoad + EncodingUtils.getString(buffer, 0, hasRead, "UTF-8");
            }
            jsonInfo = new JSONObject(payLoad);
        } catch (Exception e) {
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "parseLicenceConfig, read licence host json failed, " + e.toString());
            return;
        } finally {
            // The finally block closes the stream on both the success and the failure path; an
            // error while closing is ignored.
            try {
                if(open != null) {
                    open.close();
                }
            } catch (Exception ie) {

            }
        }

        try {
            // getJSONObject throws JSONException when the key is absent or its value is not an
            // object; the catch below then returns with licence_host_config unchanged.
            JSONObject jsonLicence = jsonInfo.getJSONObject(vendorUrl);
            if(jsonLicence == null) {
                return;
            }
            licence_host_config = jsonLicence.toString();
        } catch (JSONException je) {
            LogUtil.printTag(FILE_NAME, 0, 10, TAG, "parseLicenceConfig, parse json error, " + je.toString());
            return;
        }

        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "parseLicenceConfig, done");
    }

}
