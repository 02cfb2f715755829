package com.tencent.reading.dynamicload.internal;

import java.io.Serializable;

/**
 * What a plugin page asks the host to share: title, summary, link and picture URL.
 */
public class DLHostShareInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String desc;
    private String url;
    private String pic;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    @Override
    public String toString() {
        return "DLHostShareInfo{title='" + title + "', desc='" + desc + "', url='" + url
                + "', pic='" + pic + "'}";
    }
}
