package com.tencent.reading.minetab.data;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of the mine tab as the cloud config sends it: a normal entry, banner, focus block or
 * activity, with its texts, links and show period. clicked is kept locally.
 */
public class MineTabCloudListItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String version;
    public String type;
    public String title;
    public String desc;
    public String icon;
    public String url;
    public List<String> urls;
    public List<String> icons;
    public long start;
    public long end;
    public String slogan;
    public String section_id;
    public transient boolean clicked;
}
