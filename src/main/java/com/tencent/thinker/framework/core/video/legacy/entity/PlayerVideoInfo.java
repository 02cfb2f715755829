/*
 * Serializable holder for what a player needs to open one video: ids, URL, play type, retry info,
 * the source Item and several string maps for reporting and requests. Most members are plain
 * getters and setters. setPid is the exception: it copies a non-empty pid into the extra-request
 * and ad-request maps under livepid, but only when the play type is already 1. For those entries
 * to appear, setPlayType has to be called before setPid.
 */
package com.tencent.thinker.framework.core.video.legacy.entity;

import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PlayerVideoInfo implements Serializable {

    /**
     * Fixed id, so serialized instances keep matching this class; writing an instance also
     * requires item and mRetryInfo to hold serializable objects or null, as Java serialization
     * demands of non-transient fields.
     */
    private static final long serialVersionUID = 5939197228984777550L;

    private String vid;
    public String uuid;

    public boolean useVideoInfoService;

    public String mUrl;
    private int playType;
    private String cid;
    private String pid;
    private boolean isPreLoad;
    @Deprecated
    private String reportExtraInfo;
    private boolean isMiniWindow = false;

    /**
     * Stays null until the first setConfigMap call, so getConfigMap can return null while the
     * other maps start out empty.
     */
    @Deprecated
    private Map<String, String> configMap;

    /**
     * 上报数据
     */
    @Deprecated
    private Map<String, String> reportInfoMap = new HashMap<>();

    /**
     * 广告项请求参数
     */
    @Deprecated
    private Map<String, String> adRequestParamMap = new HashMap<>();

    /**
     * 额外的请求参数
     */
    @Deprecated
    private Map<String, String> extraRequestParamsMap = new HashMap<>();


    public Item item;

    public ProxyRetryInfo mRetryInfo;

    public void setMiniWindow(boolean isMiniWindow) {
        this.isMiniWindow = isMiniWindow;
    }

    public boolean getIsMiniWindow() {
        return isMiniWindow;
    }

    public void setConfigMap(String key, String value) {
        // Creates the map on first use, then adds or overwrites the single entry for key.
        if (configMap == null) {
            configMap = new HashMap<>();
        }
        configMap.put(key, value);
    }

    public Map<String, String> getConfigMap() {
        return configMap;
    }

    public void addAdRequestParamMap(String key, String value) {
        adRequestParamMap.put(key, value);
    }

    public Map<String, String> getAdRequestParamMap() {
        // Returns the live map, so entries a caller adds land in this object, next to those from
        // addAdRequestParamMap and setPid.
        return adRequestParamMap;
    }

    public void setPid(String pid) {
        this.pid = pid;
        // pid is stored even when empty; only the map entries are skipped then.
        if (TextUtils.isEmpty(pid)) {
            return;
        }
        // Example: after setPlayType(1), setPid("p") puts livepid=p into both maps. With the type
        // still 0 only the field changes, and a later setPlayType(1) does not add the entries.
        if (playType == 1) {
            extraRequestParamsMap.put("livepid", pid);

            adRequestParamMap.put("livepid", pid);
        }
    }

    public String getPid() {
        return pid;
    }

    public String getVid() {
        return vid;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public ProxyRetryInfo getRetryInfo() {
        return mRetryInfo;
    }

    public void setRetryInfo(ProxyRetryInfo retryInfo) {
        this.mRetryInfo = retryInfo;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * 设置透传数据(视频上报使用)
     */
    public void setReportExtraInfo(String reportExtraInfo) {
        // Null or empty input is ignored, so an earlier value cannot be cleared through this
        // setter.
        if(TextUtils.isEmpty(reportExtraInfo)) {
            return;
        }
        this.reportExtraInfo = reportExtraInfo;
    }

    public String getReportExtraInfo() {
        return reportExtraInfo;
    }

    public void setReportInfoMap(Map<String, String> map) {
        // A null map leaves the current contents in place; otherwise the contents are replaced,
        // not merged, inside the same map object, so a reference from getReportInfoMap sees the
        // new entries.
        if (map != null) {
            this.reportInfoMap.clear();
            this.reportInfoMap.putAll(map);
        }
    }

    public Map<String, String> getReportInfoMap() {
        return reportInfoMap;
    }

    public boolean isPreLoad() {
        return isPreLoad;
    }

    public void setPreLoad(boolean preLoad) {
        isPreLoad = preLoad;
    }

    private String mCurrentDefinition;

    public String getCurrentDefinition() {
        return mCurrentDefinition;
    }

    public void setCurrentDefinition(String currentDefinition) {
        mCurrentDefinition = currentDefinition;
    }
}
