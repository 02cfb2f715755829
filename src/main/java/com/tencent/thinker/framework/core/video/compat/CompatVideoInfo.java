package com.tencent.thinker.framework.core.video.compat;

import com.tencent.reading.model.pojo.Item;

/**
 * What the compat player hands its media player along with a video: the item, its id and
 * definition, the report extras, and the viewer (omg id, uin, login type, cookie).
 */
public class CompatVideoInfo {

    public Item item;

    public String videoId;

    public String definition;

    /**
     * Extra report info as JSON.
     */
    public String jsonExtra;

    public String omgId;

    public String uin = "";

    public String loginType = "";

    public String cookie = "";
}
