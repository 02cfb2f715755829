package com.tencent.reading.model;

import com.tencent.thinker.framework.base.account.model.UserInfo;

public class SettingInfo extends BaseData {
    private static final long serialVersionUID = 1L;
    public boolean ifAutoLoadMore;
    public boolean ifMessagePush;
    public boolean ifPush;
    public boolean ifTextMode;
    public boolean isUserCloseOEMPushInSettingBefore;
    public int textSize;
    public boolean textSizeChangedByUser;
    public UserInfo userInfo;

    public int getTextSize() {
        return this.textSize;
    }

    public boolean isIfAutoLoadMore() {
        return this.ifAutoLoadMore;
    }

    public boolean isIfMessagePush() {
        return this.ifMessagePush;
    }

    public boolean isIfPush() {
        return this.ifPush;
    }

    public boolean isIfTextMode() {
        return this.ifTextMode;
    }

    public void setIfMessagePush(boolean ifMessagePush) {
        this.ifMessagePush = ifMessagePush;
    }

    public void setIfAutoLoadMore(boolean ifAutoLoadMore) {
        this.ifAutoLoadMore = ifAutoLoadMore;
    }

    public void setIfTextMode(boolean ifTextMode) {
        this.ifTextMode = ifTextMode;
    }

    public void setIfPush(boolean ifPush) {
        this.ifPush = ifPush;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setTextSize(int textSize, boolean byUser) {
        this.textSize = textSize;
        this.textSizeChangedByUser = byUser;
    }

    @Override
    public boolean realEquals(BaseData other) {
        if (!(other instanceof SettingInfo)) {
            return false;
        }
        SettingInfo o = (SettingInfo) other;
        return ifAutoLoadMore == o.ifAutoLoadMore && ifMessagePush == o.ifMessagePush && ifPush == o.ifPush
                && ifTextMode == o.ifTextMode && textSize == o.textSize && userInfo == o.userInfo;
    }
}
