/*
 * Builds and launches the intent that opens a user's center page. create marks the builder invalid
 * when either coral id is empty, and in that case it writes no extras. setBossRef adds the
 * reference info and launches, but does nothing on an invalid builder. createCommentOnly reuses
 * create with no initial tab, then adds the comment-only flag.
 */
package com.tencent.reading.mediacenter.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.reading.boss.good.params.wrapper.ElementInfoWrapper;
import com.tencent.reading.common.intent.builder.ActivityIntentHolder;
import com.tencent.reading.mediacenter.UserCenterActivity;

import java.util.HashMap;

public class UserCenterIntentBuilder extends ActivityIntentHolder {
    /**
     * Set by create when either coral id is empty; setBossRef then returns without launching.
     */
    private boolean invalid = false;

    private UserCenterIntentBuilder(Context context) {
        super(context, UserCenterActivity.class);
    }

    public static UserCenterIntentBuilder create(Context context, String coralUid, String coralUin, String from, boolean isVipMainPage, int initLocatedTabIndex) {
        UserCenterIntentBuilder userCenterIntentBuilder = new UserCenterIntentBuilder(context);
        // Both ids are needed; a null or empty one makes the builder invalid.
        if (TextUtils.isEmpty(coralUid) || TextUtils.isEmpty(coralUin)) {
            userCenterIntentBuilder.invalid = true;
        } else {
            Intent intent = userCenterIntentBuilder.getIntent();
            intent.putExtra("coralUid", coralUid);
            intent.putExtra("coralUin", coralUin);
            intent.putExtra("RSS_MEDIA_OPEN_FROM", from);
            intent.putExtra("is_vip_main_page", isVipMainPage);
            intent.putExtra("rss_media_located_tab", initLocatedTabIndex);
        }
        return userCenterIntentBuilder;
    }

    public static UserCenterIntentBuilder createCommentOnly(Context context, String coralUid, String coralUin, String from, boolean isVipMainPage, boolean isCommentOnly) {
        // -1 is passed as the tab index, so no tab is chosen.
        UserCenterIntentBuilder intentBuilder = create(context, coralUid, coralUin, from, isVipMainPage, -1);
        // This flag is written even when the builder is invalid.
        intentBuilder.getIntent().putExtra("only_show_comment", isCommentOnly);
        return intentBuilder;
    }

    public void setBossRef(String area, ElementInfoWrapper element, String... extraKeys) {
        // An invalid builder returns before any extras are written and never launches.
        if (this.invalid) {
            return;
        }
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("boss_ref_area", area);
        bundle.putParcelable("boss_ref_element", element);
        HashMap<String, String> extras = new HashMap<>();
        if (extraKeys != null && extraKeys.length > 0) {
            // extras are given as key/value pairs
            int i = 0;
            // Same pairing rule as in the media center builder: a trailing key without a value is
            // dropped.
            while (i % 2 == 0 && i + 1 < extraKeys.length) {
                String key = extraKeys[i];
                i++;
                extras.put(key, extraKeys[i]);
                i++;
            }
        }
        bundle.putSerializable("boss_extras", extras);
        intent.putExtra("boss_bundle", bundle);
        // Starts the user center right after the reference bundle is attached.
        launch();
    }
}
