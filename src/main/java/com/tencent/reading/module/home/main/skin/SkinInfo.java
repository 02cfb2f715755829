/*
 * Describes one downloadable skin as sent by the server, plus the file paths derived from its key.
 * The key joins id and subVersion: id 12 with subVersion "3" gives "12_3", and a null subVersion
 * gives "12_null". SkinData uses this key for its marks, and equals and hashCode use the same two
 * fields.
 */
package com.tencent.reading.module.home.main.skin;

import com.tencent.lib.skin.util.SkinStringUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.base.download.filedownload.util.DownloadUtil;

import java.io.Serializable;
import java.util.Arrays;

public class SkinInfo implements Serializable {
    private static final long serialVersionUID = 8712239027975219739L;
    public boolean apply;
    public String chlid;
    public long id;
    public int isMyRecom;
    public int isNewTips;
    /**
     * Transient, so a deserialized copy always reads false.
     */
    public transient boolean isUse;
    private String mSkinPath;
    public String newTipsUrl;
    public String recomUrl;
    public String subVersion;
    public String themeDesc;
    public String themeDownloadMD5;
    public String themeDownloadUrl;
    public String themePicUrl;
    public String themePreviewUrl;
    public String title;
    public String userCurShowIcon;

    public String getKey() {
        return this.id + "_" + this.subVersion;
    }

    public String getSkinPath() {
        // The computed path is cached in mSkinPath, which is not transient and so is kept through
        // serialization. The background path below is computed again on every call.
        if (SkinStringUtils.isEmpty(this.mSkinPath)) {
            this.mSkinPath = DownloadUtil.getSkinFilePath(getKey());
        }
        return this.mSkinPath;
    }

    public String getSkinBGPath() {
        return DownloadUtil.getSkinBgFilePath(getKey());
    }

    public boolean isRecommend() {
        return this.isMyRecom == 1 && !StringUtils.isEmpty(this.recomUrl);
    }

    public boolean isSkinTip() {
        return this.isNewTips == 1 && !StringUtils.isEmpty(this.newTipsUrl);
    }

    @Override
    public String toString() {
        return "SkinInfo{id=" + this.id + ", subVersion='" + this.subVersion + "'}";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SkinInfo skinInfo = (SkinInfo) obj;
        return this.id == skinInfo.id && equals(this.subVersion, skinInfo.subVersion);
    }

    @Override
    public int hashCode() {
        // Puts id and subVersion into an array for Arrays.hashCode, the same fields that equals
        // compares.
        return hash(this.id, this.subVersion);
    }

    public static boolean equals(Object obj, Object obj2) {
        // Null-safe: two nulls are equal, while a null and a non-null value are not.
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }

    public static int hash(Object... objArr) {
        return Arrays.hashCode(objArr);
    }
}
