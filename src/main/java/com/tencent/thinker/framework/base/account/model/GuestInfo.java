package com.tencent.thinker.framework.base.account.model;

import java.io.Serializable;

/**
 * The server's profile of a user (the account's own, or another user's page): ids, nick and head,
 * VIP marks, counts and which content tabs the user has.
 */
public class GuestInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String uin;
    public String coral_uid;
    public String mediaid;
    public String nick;
    public String mb_nick_name;
    public String head_url;
    public String flex_icon;
    public int vip_type;
    public int vip_level;
    public int followState;
    public int follow_ability;
    public String fans_num;
    public String follow_num;
    public String read_num;
    public long commentCount;
    public long qaCount;
    public long weiboCount;
    public int commentFlag;
    public int qaFlag;
    public int weiboFlag;
    public int logoutLeftDay;

    public String getUin() {
        return uin;
    }

    public String getCoral_uid() {
        return coral_uid;
    }

    public String getMediaid() {
        return mediaid;
    }

    public String getNick() {
        return nick;
    }

    public String getMb_nick_name() {
        return mb_nick_name;
    }

    public String getHead_url() {
        return head_url;
    }

    public String getFlex_icon() {
        return flex_icon;
    }

    public int getVipType() {
        return vip_type;
    }

    public int getVipLevel() {
        return vip_level;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public boolean haveFollowAbility() {
        return follow_ability > 0;
    }

    public String getFans_num() {
        return fans_num;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public String getRead_num() {
        return read_num;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public long getQaCount() {
        return qaCount;
    }

    public long getWeiboCount() {
        return weiboCount;
    }

    public int getCommentFlag() {
        return commentFlag;
    }

    public int getQaFlag() {
        return qaFlag;
    }

    public int getWeiboFlag() {
        return weiboFlag;
    }
}
