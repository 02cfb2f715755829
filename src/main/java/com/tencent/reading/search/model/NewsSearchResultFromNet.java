/*
 * Holds one search response as parsed from JSON by fastjson: result sections in data, suggested
 * words, tags info, a channel list, and the ret, sid and queryid strings. String getters turn null
 * into an empty string. The two list getters create and store an empty list the first time they
 * find null, so callers can iterate and add without null checks. tagsInfo and channellist are
 * returned as is and may be null.
 */
package com.tencent.reading.search.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.reading.model.pojo.search.ChannelList;
import com.tencent.reading.model.pojo.search.SearchResultTagsInfo;
import com.tencent.reading.model.pojo.search.SearchSingleWord;
import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsSearchResultFromNet implements Serializable {
    private static final long serialVersionUID = 2884905357966326254L;
    public ChannelList channellist;
    public List<NewsSearchResultFromNetData> data;
    /**
     * fastjson maps the lowercase JSON key queryid onto this camel-case field.
     */
    @JSONField(name = "queryid")
    public String queryId;
    public String ret;
    public String sid;
    public SearchResultTagsInfo tagsInfo;
    public List<SearchSingleWord> words;

    public String getSid() {
        return StringUtils.nullToEmpty(this.sid);
    }

    public void setSid(String str) {
        this.sid = str;
    }

    public String getRet() {
        return StringUtils.nullToEmpty(this.ret);
    }

    public String getQueryId() {
        return StringUtils.nullToEmpty(this.queryId);
    }

    public List<SearchSingleWord> getWordsList() {
        if (this.words == null) {
            this.words = new ArrayList();
        }
        return this.words;
    }

    /**
     * The created list is kept in data, so items added to the returned list stay in this object.
     */
    public List<NewsSearchResultFromNetData> getDataList() {
        if (this.data == null) {
            this.data = new ArrayList();
        }
        return this.data;
    }

    public SearchResultTagsInfo getTagsInfo() {
        return this.tagsInfo;
    }

    public ChannelList getChannelList() {
        return this.channellist;
    }
}
