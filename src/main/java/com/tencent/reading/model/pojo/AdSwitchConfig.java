/*
 * Holds ad switch settings: an SDK status that its setter keeps within 0 to 7, per-page defaults,
 * and open-only and close-only string lists for list and content pages. On first access, each list
 * getter creates and stores an empty ArrayList. Callers therefore receive a list they can add to,
 * and later reads see that same instance.
 */
package com.tencent.reading.model.pojo;

import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdSwitchConfig implements Serializable {
    public static final int AD_ON = 1;
    public static final int AD_SWITCH_NOT_ASSIGN = -1;
    private static final long serialVersionUID = 3456437050933891815L;
    public int adSDKStatus;
    public List<String> contentPageADCloseOnly;
    public List<String> contentPageADOpenOnly;
    public List<String> listPageADCloseOnly;
    public List<String> listPageADOpenOnly;
    public String override;
    /**
     * Both page defaults start at -1, the AD_SWITCH_NOT_ASSIGN value, until a setter or the
     * payload assigns them.
     */
    public int listPageADDefault = -1;
    public int contentPageADDefault = -1;

    public int getAdSDKStatus() {
        return this.adSDKStatus;
    }

    /**
     * Replaces any value outside 0 to 7 with 7: 3 stays 3, while 9 and -1 both become 7. The field
     * is public, so assigning it directly skips this check.
     */
    public void setAdSDKStatus(int adSDKStatus) {
        if (adSDKStatus >= 0 && adSDKStatus <= 7) {
            this.adSDKStatus = adSDKStatus;
        } else {
            this.adSDKStatus = 7;
        }
    }

    public String getOverride() {
        return StringUtils.orEmpty(this.override);
    }

    public void setOverride(String override) {
        this.override = override;
    }

    public int getListPageADDefault() {
        return this.listPageADDefault;
    }

    public void setListPageADDefault(int listPageADDefault) {
        this.listPageADDefault = listPageADDefault;
    }

    public List<String> getListPageADOpenOnly() {
        if (this.listPageADOpenOnly == null) {
            this.listPageADOpenOnly = new ArrayList();
        }
        return this.listPageADOpenOnly;
    }

    /**
     * Stores the given reference as is. If it is null, the next getter call replaces it with a
     * fresh empty list; the other three list setters behave the same way.
     */
    public void setListPageADOpenOnly(List<String> listPageADOpenOnly) {
        this.listPageADOpenOnly = listPageADOpenOnly;
    }

    public List<String> getListPageADCloseOnly() {
        if (this.listPageADCloseOnly == null) {
            this.listPageADCloseOnly = new ArrayList();
        }
        return this.listPageADCloseOnly;
    }

    public void setListPageADCloseOnly(List<String> listPageADCloseOnly) {
        this.listPageADCloseOnly = listPageADCloseOnly;
    }

    public int getContentPageADDefault() {
        return this.contentPageADDefault;
    }

    public void setContentPageADDefault(int contentPageADDefault) {
        this.contentPageADDefault = contentPageADDefault;
    }

    public List<String> getContentPageADOpenOnly() {
        if (this.contentPageADOpenOnly == null) {
            this.contentPageADOpenOnly = new ArrayList();
        }
        return this.contentPageADOpenOnly;
    }

    public void setContentPageADOpenOnly(List<String> contentPageADOpenOnly) {
        this.contentPageADOpenOnly = contentPageADOpenOnly;
    }

    public List<String> getContentPageADCloseOnly() {
        if (this.contentPageADCloseOnly == null) {
            this.contentPageADCloseOnly = new ArrayList();
        }
        return this.contentPageADCloseOnly;
    }

    public void setContentPageADCloseOnly(List<String> contentPageADCloseOnly) {
        this.contentPageADCloseOnly = contentPageADCloseOnly;
    }
}
