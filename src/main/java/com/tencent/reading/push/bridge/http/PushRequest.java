package com.tencent.reading.push.bridge.http;

import java.util.HashMap;
import java.util.Map;

/**
 * A request of the push module, run by the host's HTTP client. The action is a path on the API
 * host (or the interest host), or a full URL when absoluteUrl is set. Its params go into the query
 * for GET and into the form body for POST.
 */
public class PushRequest {

    private final Map<String, String> params = new HashMap<>();
    private String action;
    private boolean useGet;
    private boolean absoluteUrl;
    private boolean attachUser;
    private boolean useInterestHost;

    public void addParam(String key, String value) {
        params.put(key, value != null ? value : "");
    }

    public void addParams(Map<String, String> more) {
        if (more == null) {
            return;
        }
        for (Map.Entry<String, String> entry : more.entrySet()) {
            addParam(entry.getKey(), entry.getValue());
        }
    }

    public Map<String, String> getUrlParams() {
        return useGet ? params : new HashMap<String, String>();
    }

    public Map<String, String> getBodyParams() {
        return useGet ? null : params;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUrl() {
        return action;
    }

    public boolean isUseGet() {
        return useGet;
    }

    public void setUseGet(boolean useGet) {
        this.useGet = useGet;
    }

    public boolean isAbsoluteUrl() {
        return absoluteUrl;
    }

    public void setAbsoluteUrl(boolean absoluteUrl) {
        this.absoluteUrl = absoluteUrl;
    }

    public boolean isAttachUser() {
        return attachUser;
    }

    public void setAttachUser(boolean attachUser) {
        this.attachUser = attachUser;
    }

    public boolean isUseInterestHost() {
        return useInterestHost;
    }

    public void setUseInterestHost(boolean useInterestHost) {
        this.useInterestHost = useInterestHost;
    }
}
