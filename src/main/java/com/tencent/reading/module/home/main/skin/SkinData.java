/*
 * Holds a skin list response (ret, version, desc, skinList) together with LocalSkinInfo.
 * LocalSkinInfo records the current and upgrade skins. It also keeps the keys of skins whose
 * recommend icon was clicked, whose tip was explored and which were used. The mark methods add
 * keys to those sets, and getSkinTipsInfo and getRecommendSkinInfo read them to pick the first
 * skin still worth showing. Both classes are Serializable, so the local marks are saved along with
 * the server data.
 */
package com.tencent.reading.module.home.main.skin;

import android.text.TextUtils;

import com.tencent.reading.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SkinData implements Serializable {
    public static final String RET_SERVER_OK = "0";
    private static final long serialVersionUID = 3866744149389631983L;
    private String desc;
    private String ret;
    private List<SkinInfo> skinList;
    private String version;
    public LocalSkinInfo mLocalSkinInfo = new LocalSkinInfo();

    public static class LocalSkinInfo implements Serializable {
        private static final long serialVersionUID = -1538878136427052415L;
        public boolean hasNewSkin;
        public SkinInfo skinInfo;
        public SkinInfo upgradeSkinInfo;
        /**
         * Sets of SkinInfo.getKey values, which join id and subVersion with an underscore; only
         * the outer class's mark methods add to them.
         */
        private Set<String> recommendIcons = new HashSet<>();
        private Set<String> skinTips = new HashSet<>();
        private Set<String> skinUsed = new HashSet<>();

        public boolean hasRecommendIconClicked(String str) {
            return this.recommendIcons.contains(str);
        }

        public boolean hasSkinTipsExplored(String str) {
            return this.skinTips.contains(str);
        }

        public boolean hasSkinUsed(String str) {
            return this.skinUsed.contains(str);
        }

        @Override
        public String toString() {
            return "LocalSkinInfo{upgradeSkinInfo=" + this.upgradeSkinInfo + ", skinInfo=" + this.skinInfo + '}';
        }
    }

    public boolean isValid() {
        // Valid only when ret is exactly "0", the RET_SERVER_OK value; a null ret or any other
        // code is invalid.
        return !TextUtils.isEmpty(this.ret) && "0".equals(this.ret);
    }

    public List<SkinInfo> getSkinList() {
        // Creates and stores an empty list on first access, so callers never get null and anything
        // they add goes into this object.
        if (this.skinList == null) {
            this.skinList = new ArrayList<>();
        }
        return this.skinList;
    }

    public SkinInfo getSkinTipsInfo() {
        SkinInfo skinInfo;
        Iterator<SkinInfo> it = getSkinList().iterator();
        while (true) {
            if (!it.hasNext()) {
                skinInfo = null;
                break;
            }
            skinInfo = it.next();
            // Returns the first listed skin that has a tip and whose key is neither explored nor
            // used, or null when none match. For example, with key 5_1 explored and 6_1 unmarked,
            // it returns the skin with key 6_1.
            if (skinInfo.isSkinTip() && !this.mLocalSkinInfo.hasSkinTipsExplored(skinInfo.getKey()) && !this.mLocalSkinInfo.hasSkinUsed(skinInfo.getKey())) {
                break;
            }
        }
        return skinInfo;
    }

    // Finds the skin whose file or background file is at the given path
    private SkinInfo getSkinInfo(String str) {
        if (!StringUtils.isEmpty(str)) {
            for (SkinInfo skinInfo : getSkinList()) {
                // Matches either the skin file path or the background file path, both of which are
                // derived from the skin's key.
                if (str.equals(skinInfo.getSkinPath()) || str.equals(skinInfo.getSkinBGPath())) {
                    return skinInfo;
                }
            }
        }
        return null;
    }

    public void setUpgradeSkinInfo(SkinInfo skinInfo) {
        this.mLocalSkinInfo.upgradeSkinInfo = skinInfo;
    }

    public SkinInfo getUpgradeSkinInfo() {
        return this.mLocalSkinInfo.upgradeSkinInfo;
    }

    public SkinInfo getCurrentSkinInfo() {
        return this.mLocalSkinInfo.skinInfo;
    }

    public boolean hasSkinInfo(SkinInfo skinInfo) {
        Iterator<SkinInfo> it = getSkinList().iterator();
        while (true) {
            if (it.hasNext()) {
                SkinInfo next = it.next();
                // Compares ids only, unlike SkinInfo.equals, so a listed skin with a different
                // subVersion still counts as present.
                if (next.id == skinInfo.id) {
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    public String getRet() {
        return this.ret;
    }

    public String getVersion() {
        return this.version;
    }

    public String getDesc() {
        return this.desc;
    }

    public void updateSkinPath(String str) {
        // A path that matches no listed skin, or an empty path, sets the current skin to null.
        this.mLocalSkinInfo.skinInfo = getSkinInfo(str);
    }

    public void setSkinList(List<SkinInfo> list) {
        this.skinList = list;
    }

    public SkinInfo getRecommendSkinInfo() {
        SkinInfo skinInfo;
        Iterator<SkinInfo> it = getSkinList().iterator();
        while (true) {
            if (!it.hasNext()) {
                skinInfo = null;
                break;
            }
            skinInfo = it.next();
            // The same selection as getSkinTipsInfo but for recommended skins, skipping those
            // whose recommend icon was clicked or which were used.
            if (skinInfo.isRecommend() && !this.mLocalSkinInfo.hasRecommendIconClicked(skinInfo.getKey()) && !this.mLocalSkinInfo.hasSkinUsed(skinInfo.getKey())) {
                break;
            }
        }
        return skinInfo;
    }

    public void setRet(String str) {
        this.ret = str;
    }

    public void setVersion(String str) {
        this.version = str;
    }

    public void setDesc(String str) {
        this.desc = str;
    }

    public void markRecommendIcon(String str) {
        this.mLocalSkinInfo.recommendIcons.add(str);
    }

    public void markSkinTips(String str) {
        this.mLocalSkinInfo.skinTips.add(str);
    }

    public void markSkinUsed(String str) {
        this.mLocalSkinInfo.skinUsed.add(str);
    }

    @Override
    public String toString() {
        return "SkinData{ret='" + this.ret + "', version='" + this.version + "', desc='" + this.desc + "', skinList=" + this.skinList + ", mLocalSkinInfo=" + this.mLocalSkinInfo + '}';
    }
}
