package com.tencent.reading.account.util;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.fresco.drawee.view.GenericDraweeView;
import com.tencent.reading.login.manager.LoginManager;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.account.model.UserInfo;

/**
 * Shows the logged-in user's head picture, round, in a title bar; the default head stands when
 * nobody is logged in or the account has no picture.
 */
public class UserHeaderHelper {

    public static void loadUserHeader(Context context, GenericDraweeView headerView) {
        if (context == null || headerView == null) {
            return;
        }
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        String headUrl = userInfo != null && userInfo.isAvailable() ? userInfo.getHeadurl() : null;
        if (TextUtils.isEmpty(headUrl)) {
            Glide.with(context).clear(headerView);
            headerView.setImageResource(R.drawable.default_icon_head_round);
            return;
        }
        Glide.with(context)
                .load(headUrl)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.default_icon_head_round))
                .into(headerView);
    }
}
