package com.tencent.reading.subscription.data;

import com.tencent.reading.account.guest.GuestInfoUtil;
import com.tencent.reading.search.model.FocusTag;
import com.tencent.reading.utils.StringUtils;

/**
 * A change of the followed focus tags: the type (the action that caused it), whether the tag is
 * now followed, and the tag. The account is captured when the event is made.
 */
public class FocusChangeEvent extends FocusEventBase {

    private final int type;
    private final boolean subscribed;
    private final FocusTag tag;
    private final String uin;
    /** Set when the tag should also be inserted into the followed list shown. */
    public boolean flag;
    /** Set for a follow made without the user asking, which may be rolled back. */
    public boolean silent;

    public FocusChangeEvent(int type, boolean subscribed) {
        this(type, subscribed, null);
    }

    public FocusChangeEvent(int type, boolean subscribed, FocusTag tag) {
        this.type = type;
        this.subscribed = subscribed;
        this.tag = tag;
        this.uin = GuestInfoUtil.getCurrentUin();
    }

    public int getType() {
        return type;
    }

    /**
     * The same value as getType.
     */
    public int getAction() {
        return type;
    }

    /**
     * The same value as getType.
     */
    public int getEventType() {
        return type;
    }

    /**
     * The same value as getType: the action that caused the change.
     */
    public int getSource() {
        return type;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /**
     * The same value as isSubscribed.
     */
    public boolean isFollowed() {
        return subscribed;
    }

    public FocusTag getTag() {
        return tag;
    }

    /**
     * The id of the tag, or the empty string when the event carries no tag.
     */
    public String getTagId() {
        return tag != null ? StringUtils.emptyIfNull(tag.getTagId()) : "";
    }

    public boolean getFlag() {
        return flag;
    }

    public boolean isSilent() {
        return silent;
    }

    public String getUin() {
        return StringUtils.emptyIfNull(uin);
    }

    @Override
    public String toString() {
        return "fevent{type=" + type + ", s=" + subscribed + ", u='" + uin + "', t=" + tag + '}';
    }
}
