package com.tencent.reading.rss.channels.channel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地频道下的城市子频道，每个城市频道的 group 是它所属的本地频道。
 */
public class SubCities implements Serializable {

    private static final long serialVersionUID = 1L;

    private String version;
    private List<Channel> citys;

    public String getVersion() {
        return version != null ? version : "";
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<Channel> getCitys() {
        if (citys == null) {
            citys = new ArrayList<Channel>();
        }
        return citys;
    }
}
