package com.tencent.reading.rose.data;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.readingplus.R;
import com.tencent.reading.model.pojo.rose.RoseComment;
import com.tencent.reading.module.comment.CommentActions;

/**
 * Shared constants and small helpers for rose (live-comment) items.
 */
public final class RoseConstants {

    /** Rose data type whose tap opens the detail page instead of the profile. */
    public static final String TYPE_ATTACHMENT = "16";

    private RoseConstants() {
    }

    /** Placeholder drawable for a live cover that has no image URL. */
    public static int getDefaultPlaceholderRes() {
        return R.drawable.default_live_placehold;
    }

    /** Placeholder drawable while a live cover image is loading. */
    public static int getPlaceholderRes() {
        return R.drawable.default_live_placehold;
    }

    /** Opens the profile page of the comment's author. */
    public static void openRoseProfile(Context context, RoseComment comment, String type) {
        if (context == null || comment == null) {
            return;
        }
        CommentActions.openUserProfile(comment.convertToComment(), context);
    }

    /** Opens the page an attachment-type ("16") rose item points to. */
    public static void openRoseDetail(Context context, RoseComment comment, String type) {
        // An attachment item carries no page of its own; its author's profile is the target.
        openRoseProfile(context, comment, type);
    }

    /** Short info text shown under the author's name: the nick, or "" when absent. */
    public static String formatRoseInfo(RoseComment comment) {
        if (comment == null) {
            return "";
        }
        String nick = comment.getMb_nick_name();
        if (TextUtils.isEmpty(nick)) {
            nick = comment.getNick();
        }
        return nick == null ? "" : nick;
    }
}
