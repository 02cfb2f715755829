package com.tencent.reading.model.pojo;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class Draft implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String photoPath;
    public String sendRequestID;
    public String text;

    public String getId() {
        return StringUtils.nullToEmpty(this.id);
    }

    public String getPhotoPath() {
        return StringUtils.nullToEmpty(this.photoPath);
    }

    public String getSendRequestID() {
        return StringUtils.nullToEmpty(this.sendRequestID);
    }

    public String getText() {
        return StringUtils.nullToEmpty(this.text);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setSendRequestID(String sendRequestID) {
        this.sendRequestID = sendRequestID;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
