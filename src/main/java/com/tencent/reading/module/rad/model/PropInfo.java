package com.tencent.reading.module.rad.model;

import com.tencent.reading.model.pojo.Item;

import java.io.Serializable;
import java.util.List;

/**
 * An induce-subscription card the server sends with an article: its style (showtype), the lead
 * text, the media's profile and summary, and the media's articles.
 */
public class PropInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int showtype;
    public String boot_texts;
    public String profile;
    public String summary;
    public List<Item> multi_media;
}
