/*
 * Builds the "log_config" section of the remote config. parseConfig reads log upload switches and
 * URLs from server JSON into a LogRemoteConfig. migrate copies them from a legacy RemoteConfig,
 * and getConfig finds the registered holder and falls back to a new default. Unlike the detail
 * section, a key missing from the JSON leaves that field at the default set by LogRemoteConfig.
 */
package com.tencent.reading.config2.log;

import com.tencent.reading.config.holder.ConfigHolder;
import com.tencent.reading.config.holder.ConfigHolderUtils;
import com.tencent.reading.config.holder.ConfigHolderManager;
import com.tencent.reading.config2.ConfigStore;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.model.pojo.RemoteConfig;

import org.json.JSONObject;

public class LogConfigHolder extends ConfigHolder {
    public LogConfigHolder(String str) {
        super(str);
    }

    public static LogConfigHolder create() {
        return new LogConfigHolder("log_config");
    }

    public LogRemoteConfig parseConfig(JSONObject jSONObject) {
        LogRemoteConfig logRemoteConfig = new LogRemoteConfig();
        // A value of the wrong type makes getInt or getJSONObject throw, for example a string
        // under "logType". The catch then skips all later keys and returns the fields set so far.
        try {
            JSONObject jSONObject2;
            if (jSONObject.has("openUpLogs")) {
                logRemoteConfig.setOpenUpLogs(jSONObject.getInt("openUpLogs"));
            }
            if (jSONObject.has("upLogsUrl") && jSONObject.getString("upLogsUrl") != null) {
                logRemoteConfig.setUpLogsUrl(jSONObject.getString("upLogsUrl"));
            }
            if (jSONObject.has("autoUpLogs")) {
                logRemoteConfig.setAutoUpLogs(jSONObject.getInt("autoUpLogs"));
            }
            if (jSONObject.has("mustReport")) {
                logRemoteConfig.setMustReport(jSONObject.getInt("mustReport"));
            }
            // Inside "logAutoUpload", version and url are each optional. For example,
            // {"logAutoUpload": {"url": "u"}} sets only the URL, and the version stays "".
            if (jSONObject.has("logAutoUpload") && (jSONObject2 = jSONObject.getJSONObject("logAutoUpload")) != null) {
                if (jSONObject2.has("version")) {
                    logRemoteConfig.setLogAutoUploadVersion(jSONObject2.optString("version"));
                }
                if (jSONObject2.has("url")) {
                    logRemoteConfig.setLogAutoUploadUrl(jSONObject2.optString("url"));
                }
            }
            if (jSONObject.has("logType")) {
                JSONObject jSONObject3 = jSONObject.getJSONObject("logType");
                if (jSONObject3 != null) {
                    if (jSONObject3.has("xlog")) {
                        // optInt gives 0 for a value that is not a number, so a malformed entry
                        // turns that log type off instead of failing.
                        logRemoteConfig.openXlog = jSONObject3.optInt("xlog");
                    }
                    if (jSONObject3.has("normal")) {
                        logRemoteConfig.openNormalLog = jSONObject3.optInt("normal");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logRemoteConfig;
    }

    @Override
    public void migrate(RemoteConfig remoteConfig, RemoteConfigV2 v2) {
        // The legacy config has no log-type values, so openXlog and openNormalLog keep their
        // defaults of 0 and 1 after migration.
        LogRemoteConfig logRemoteConfig = new LogRemoteConfig();
        logRemoteConfig.setOpenUpLogs(remoteConfig.getOpenUpLogs());
        logRemoteConfig.setUpLogsUrl(remoteConfig.getUpLogsUrl());
        logRemoteConfig.setAutoUpLogs(remoteConfig.getAutoUpLogs());
        logRemoteConfig.setMustReport(remoteConfig.getMustReport());
        logRemoteConfig.setLogAutoUploadVersion(remoteConfig.getLogAutoUploadVersion());
        logRemoteConfig.setLogAutoUploadUrl(remoteConfig.getLogAutoUploadUrl());
        v2.putConfig(getTag(), logRemoteConfig);
    }

    public static LogRemoteConfig getConfig(ConfigStore remoteConfigV2) {
        // The cast expects the holder registered under "log_config" to be a LogConfigHolder,
        // matching the tag used in create().
        LogConfigHolder logConfigHolder = (LogConfigHolder) ConfigHolderManager.getInstance().getHolder("log_config");
        LogRemoteConfig logRemoteConfig = ConfigHolderUtils.getConfig(remoteConfigV2, logConfigHolder);
        if (logRemoteConfig == null) {
            return logConfigHolder.createDefault();
        }
        return logRemoteConfig;
    }

    /**
     * Returns a new instance on every call, holding the defaults from LogRemoteConfig's field
     * initializers.
     */
    public LogRemoteConfig createDefault() {
        return new LogRemoteConfig();
    }

    @Override
    public Object defualtValue() {
        return createDefault();
    }

    @Override
    public Object parse(JSONObject jSONObject) {
        return parseConfig(jSONObject);
    }
}
