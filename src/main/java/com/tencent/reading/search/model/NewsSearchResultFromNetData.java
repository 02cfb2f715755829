/*
 * Describes one section of a search response: id, type, name, count, has-more flag, more word and
 * title, provider url, a payload object, an item list and sub-id comments. The setters drop the
 * sec prefix and write the matching sec fields. String getters return an empty string instead of
 * null. The payload and the items are typed as Object, so callers cast them themselves.
 */
package com.tencent.reading.search.model;

import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsSearchResultFromNetData implements Serializable {
    private static final long serialVersionUID = -8910780676837996925L;
    public List<Object> objectItemList;
    public String secCount;
    public Object secData;
    public String secHasMore;
    public String secId;
    public String secMoreTitle;
    public String secMoreWord;
    public String secName;
    public String secProviderUrl;
    public String secType;
    public List<CommentInfo> subIdComments;

    public void setId(String str) {
        this.secId = str;
    }

    public void setType(String str) {
        this.secType = str;
    }

    public void setName(String str) {
        this.secName = str;
    }

    public void setCount(String str) {
        this.secCount = str;
    }

    public void setHasMore(String str) {
        this.secHasMore = str;
    }

    public void setMoreWord(String str) {
        this.secMoreWord = str;
    }

    public void setMoreTitle(String str) {
        this.secMoreTitle = str;
    }

    public void setObjectData(Object obj) {
        this.secData = obj;
    }

    public void setData(List<Object> list) {
        this.objectItemList = list;
    }

    public String getId() {
        return StringUtils.nullToEmpty(this.secId);
    }

    public String getType() {
        return StringUtils.nullToEmpty(this.secType);
    }

    public String getName() {
        return StringUtils.nullToEmpty(this.secName);
    }

    public String getCount() {
        return StringUtils.nullToEmpty(this.secCount);
    }

    public String getHasMore() {
        return StringUtils.nullToEmpty(this.secHasMore);
    }

    public String getMoreWord() {
        return StringUtils.nullToEmpty(this.secMoreWord);
    }

    public String getMoreTitle() {
        return StringUtils.nullToEmpty(this.secMoreTitle);
    }

    public Object getObjectData() {
        return this.secData;
    }

    /**
     * Unlike NewsSearchResultFromNet.getDataList, a null list gives a fresh empty list that is not
     * stored, so anything added to it is lost and objectItemList stays null.
     */
    public List<Object> getData() {
        return this.objectItemList == null ? new ArrayList() : this.objectItemList;
    }

    /**
     * secProviderUrl has no setter in this class; it is filled through the public field.
     */
    public String getProviderUrl() {
        return StringUtils.nullToEmpty(this.secProviderUrl);
    }

    /**
     * Returned without a null check, so callers must handle null.
     */
    public List<CommentInfo> getSubIdComments() {
        return this.subIdComments;
    }
}
