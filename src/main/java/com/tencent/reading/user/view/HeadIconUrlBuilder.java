package com.tencent.reading.user.view;

import android.text.TextUtils;

import com.tencent.thinker.imagelib.Priority;

/**
 * Builds what a head icon view shows: the head picture with its default, the user's name, the
 * authority (vip) badge, the penguin-account badge and the custom flex badge.
 */
public class HeadIconUrlBuilder {

    /** What HeadIconView and its kin read. -1 for a resource keeps the view's current one. */
    public static class HeadUrlInfo {
        public String headUrl;
        public boolean hasHead;
        public int defaultRes = -1;
        public int backgroundRes = -1;
        public Priority priority;
        public String userName;
        public int authorityType;
        public int authorityBg;
        public boolean qiehao;
        public int qiehaoBg;
        public String flexUrl;
        public boolean round;
    }

    private final HeadUrlInfo info = new HeadUrlInfo();

    private HeadIconUrlBuilder(String headUrl) {
        info.headUrl = headUrl;
    }

    public static HeadIconUrlBuilder of(String headUrl) {
        return new HeadIconUrlBuilder(headUrl);
    }

    public static HeadIconUrlBuilder of(String headUrl, String flexUrl, String userName) {
        return new HeadIconUrlBuilder(headUrl).setFlexIcon(flexUrl).setName(userName);
    }

    public static HeadIconUrlBuilder from(String headUrl) {
        return of(headUrl);
    }

    public static HeadIconUrlBuilder create(String headUrl) {
        return of(headUrl);
    }

    public HeadIconUrlBuilder setDefaultIcon(int res) {
        info.defaultRes = res;
        return this;
    }

    public HeadIconUrlBuilder defaultIconRes(int res) {
        return setDefaultIcon(res);
    }

    public HeadIconUrlBuilder defaultIcon(int res) {
        return setDefaultIcon(res);
    }

    public HeadIconUrlBuilder setDefaultResId(int res) {
        return setDefaultIcon(res);
    }

    public HeadIconUrlBuilder setDefaultRes(int res) {
        return setDefaultIcon(res);
    }

    public HeadIconUrlBuilder placeholder(int res) {
        return setDefaultIcon(res);
    }

    public HeadIconUrlBuilder setPlaceholder(int res) {
        return setDefaultIcon(res);
    }

    public HeadIconUrlBuilder priority(Priority priority) {
        info.priority = priority;
        return this;
    }

    public HeadIconUrlBuilder setName(String name) {
        info.userName = name;
        return this;
    }

    public HeadIconUrlBuilder withName(String name) {
        return setName(name);
    }

    public HeadIconUrlBuilder withNick(String name) {
        return setName(name);
    }

    public HeadIconUrlBuilder setNickName(String name) {
        return setName(name);
    }

    /** The authority level; 0 shows no authority badge. */
    public HeadIconUrlBuilder setVipLevel(int level) {
        info.authorityType = level;
        return this;
    }

    public HeadIconUrlBuilder vipLevel(int level) {
        return setVipLevel(level);
    }

    public HeadIconUrlBuilder withVipLevel(int level) {
        return setVipLevel(level);
    }

    public HeadIconUrlBuilder level(int level) {
        return setVipLevel(level);
    }

    public HeadIconUrlBuilder authorityLevel(int level) {
        return setVipLevel(level);
    }

    public HeadIconUrlBuilder vipType(int type) {
        return setVipLevel(type);
    }

    public HeadIconUrlBuilder vipType(String type) {
        int level = 0;
        if (!TextUtils.isEmpty(type)) {
            try {
                level = Integer.parseInt(type.trim());
            } catch (NumberFormatException e) {
                level = 0;
            }
        }
        return setVipLevel(level);
    }

    public HeadIconUrlBuilder withVipType(int type) {
        return setVipLevel(type);
    }

    /** The picture of the authority badge. */
    public HeadIconUrlBuilder vipIcon(int res) {
        info.authorityBg = res;
        return this;
    }

    public HeadIconUrlBuilder setBadge(int res) {
        return vipIcon(res);
    }

    public HeadIconUrlBuilder setBadgeIcon(int res) {
        return vipIcon(res);
    }

    /** The penguin-account (big V) badge. */
    public HeadIconUrlBuilder bigV(boolean show) {
        info.qiehao = show;
        return this;
    }

    public HeadIconUrlBuilder setShowBadge(boolean show) {
        return bigV(show);
    }

    public HeadIconUrlBuilder setFlexIcon(String url) {
        info.flexUrl = url;
        return this;
    }

    public HeadIconUrlBuilder flexIcon(String url) {
        return setFlexIcon(url);
    }

    public HeadIconUrlBuilder withFlexIcon(String url) {
        return setFlexIcon(url);
    }

    public HeadIconUrlBuilder setRound(boolean round) {
        info.round = round;
        return this;
    }

    public HeadIconUrlBuilder setRounded(boolean round) {
        return setRound(round);
    }

    public HeadUrlInfo build() {
        info.hasHead = !TextUtils.isEmpty(info.headUrl);
        return info;
    }
}
