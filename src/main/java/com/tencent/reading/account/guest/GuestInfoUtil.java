/*
 * Reads the logged-in account from AccountManager and derives display values for the current user,
 * preferring the attached guest profile over the base account fields where one is set. Each method
 * fetches the account again on every call, so results follow whatever AccountManager holds at that
 * moment.
 */
package com.tencent.reading.account.guest;

import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.GuestInfo;
import com.tencent.thinker.framework.base.account.model.UserInfo;

public class GuestInfoUtil {
    /**
     * Uses the guest nickname when the account is available and that nickname is non-empty.
     * Otherwise it uses the account name, or an empty string when no account is available.
     */
    public static String getDisplayName() {
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        if (userInfo.isAvailable() && userInfo.getGuestInfo() != null && !StringUtils.isEmpty((CharSequence) userInfo.getGuestInfo().getNick())) {
            return userInfo.getGuestInfo().getNick();
        }
        return userInfo.isAvailable() ? userInfo.getName() : "";
    }

    public static String getCurrentUin() {
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        return (userInfo == null || !userInfo.isAvailable()) ? "" : userInfo.getUin();
    }

    /**
     * Returns null when no account is available. The guest head URL wins only when its media id
     * parses to a positive number and the URL is non-empty; a media id of "0", for example, falls
     * back to the account's own head URL.
     */
    public static String getHeadUrl() {
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        String str = null;
        if (userInfo.isAvailable()) {
            str = userInfo.getHeadurl();
            if (userInfo.getGuestInfo() != null && StringUtils.parseLongSafe(userInfo.getGuestInfo().getMediaid()) > 0 && !StringUtils.isEmpty((CharSequence) userInfo.getGuestInfo().getHead_url())) {
                return userInfo.getGuestInfo().getHead_url();
            }
        }
        return str;
    }

    public static boolean isCurrentVip() {
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        return userInfo != null && userInfo.isVip();
    }

    /**
     * Returns false only when the given ids point at the current user; with no available account,
     * or all three ids empty, the answer is true. Example: mediaId empty, coralUid empty and uin
     * "42" against a guest uin of "42" matches the second rule and yields false. With a non-empty
     * coralUid, both it and the uin must match.
     */
    public static boolean isOtherUser(String mediaId, String coralUid, String uin) {
        String safeMediaId = StringUtils.nullToEmpty(mediaId);
        String safeCoralUid = StringUtils.nullToEmpty(coralUid);
        String safeUin = StringUtils.nullToEmpty(uin);
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        if (!userInfo.isAvailable()) {
            return true;
        }
        GuestInfo guestInfo = userInfo.getGuestInfo();
        if (guestInfo != null && (safeMediaId.length() != 0 || safeCoralUid.length() != 0 || safeUin.length() != 0)) {
            if (safeMediaId.length() > 0 && safeMediaId.equals(guestInfo.getMediaid())) {
                return false;
            }
            if (safeCoralUid.length() == 0 && safeUin.equals(guestInfo.getUin())) {
                return false;
            }
            if (safeCoralUid.equals(guestInfo.getCoral_uid()) && safeUin.equals(guestInfo.getUin())) {
                return false;
            }
        }
        return true;
    }
}
