/*
 * Holds the counters and links for the mine tab header: article, comment, qa and weibo counts,
 * gold and rmb amounts with their URLs, read time and check-in state. fastjson fills it from JSON,
 * and @JSONField maps server keys such as is_signed onto the fields. equals compares every field
 * but ret and treats null and empty strings alike. hashCode sums exactly the seven int fields that
 * equals compares, so equal objects hash alike.
 */
package com.tencent.reading.minetab.data;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;

public class MineTabHeaderCellData implements Serializable {
    private static final long serialVersionUID = -4297945121626641909L;
    public int articleCount;
    @JSONField(name = "sign_award")
    public int checkInGoldCount;
    public int commentCount;
    public String gold_url;
    public String goldcount;
    @JSONField(name = "is_signed")
    public int hasCheckIn;

    @JSONField(name = "bgUrl")
    public String mLoginHeaderUrl;

    @JSONField(name = "signUrl")
    public String mSignUrl;
    public int qaCount;
    public String read_time;
    /**
     * Starts at -1 so data that never got a ret from the server is not taken as a success; the
     * presenter only shows it when ret is 0.
     */
    public int ret = -1;
    public String rmb_url;
    public String rmbcount;

    @JSONField(name = "has_gift")
    public int showCheckInGift;
    public int weiboCount;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        MineTabHeaderCellData mineTabHeaderCellData = (MineTabHeaderCellData) obj;
        return this.weiboCount == mineTabHeaderCellData.weiboCount && this.articleCount == mineTabHeaderCellData.articleCount && this.qaCount == mineTabHeaderCellData.qaCount && this.commentCount == mineTabHeaderCellData.commentCount && isStrEqual(this.rmbcount, mineTabHeaderCellData.rmbcount) && isStrEqual(this.goldcount, mineTabHeaderCellData.goldcount) && isStrEqual(this.read_time, mineTabHeaderCellData.read_time) && isStrEqual(this.gold_url, mineTabHeaderCellData.gold_url) && isStrEqual(this.rmb_url, mineTabHeaderCellData.rmb_url) && this.checkInGoldCount == mineTabHeaderCellData.checkInGoldCount && this.showCheckInGift == mineTabHeaderCellData.showCheckInGift && this.hasCheckIn == mineTabHeaderCellData.hasCheckIn && isStrEqual(this.mLoginHeaderUrl, mineTabHeaderCellData.mLoginHeaderUrl) && isStrEqual(this.mSignUrl, mineTabHeaderCellData.mSignUrl);
    }

    // Two empty strings (or nulls) count as equal.
    private boolean isStrEqual(String str, String str2) {
        if (StringUtils.isEmpty(str) && StringUtils.isEmpty(str2)) {
            return true;
        }
        // Only reached when at least one side has text. (null, "5") gives false here, and ("5",
        // null) falls through to equals, which gives false for null.
        if (StringUtils.isEmpty(str)) {
            return false;
        }
        return str.equals(str2);
    }

    @Override
    public int hashCode() {
        // Overflow wraps, but it wraps the same way for equal objects, so the hash rule still
        // holds.
        return 31 + this.articleCount + this.weiboCount + this.qaCount + this.commentCount + this.hasCheckIn + this.showCheckInGift + this.checkInGoldCount;
    }

    public boolean isEmpty() {
        // ret, gold_url and rmb_url play no part here, so data with only URLs set still counts as
        // empty.
        return this.qaCount == 0 && this.weiboCount == 0 && this.articleCount == 0 && this.commentCount == 0 && StringUtils.isEmpty(this.rmbcount) && StringUtils.isEmpty(this.goldcount) && StringUtils.isEmpty(this.read_time) && this.checkInGoldCount == 0 && this.hasCheckIn == 0 && this.showCheckInGift == 0 && TextUtils.isEmpty(this.mLoginHeaderUrl) && TextUtils.isEmpty(this.mSignUrl);
    }

    public boolean isSigned() {
        // Only 1 counts as signed; 0 and every other value read as not signed.
        return this.hasCheckIn == 1;
    }
}
