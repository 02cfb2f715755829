package com.tencent.reading.module.webdetails.presenter;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;

/**
 * The outcome of one detail load: the detail and item on success, or the error and its message.
 */
public class DetailResult {
    private SimpleNewsDetail detail;
    private Item item;
    private boolean fromCache;
    private boolean error;
    private String ret;
    private String errorMessage;

    public SimpleNewsDetail getDetail() {
        return detail;
    }

    public void setDetail(SimpleNewsDetail detail) {
        this.detail = detail;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
