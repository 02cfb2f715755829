/*
 * Holds the RDM update check response: a result code, an update flag, a download URL and a create
 * time string.
 */
package com.tencent.reading.module.upgrade;

import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;

public class RdmUpdateInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -3461345938719211311L;

    public String ret;
    public String canUpdated;
    public String url;
    public String createTime;

    /**
     * RdmUpdateChecker compares this value with "0".
     */
    public String getRet() {
        return StringUtils.nullToEmpty(ret);
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getCanUpdated() {
        return canUpdated;
    }

    public void setCanUpdated(String canUpdated) {
        this.canUpdated = canUpdated;
    }

    public String getUrl() {
        return StringUtils.nullToEmpty(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Kept as a string; RdmUpdateChecker parses it as a long and treats failures as 0.
     */
    public String getCreateTime() {
        return StringUtils.safeString(createTime);
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
