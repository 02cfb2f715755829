/*
 * Contract a home screen host implements so collaborators can query home and tab visibility, guide
 * and promotion state, the current channel id, container view and context, and trigger guide or
 * promotion display.
 */
package com.tencent.reading.module.home.main;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.reading.module.home.main.Navigate.TabInfo;

public interface HomeMainHost {

    boolean isHomeActive();

    String getCurrentChannelId();

    boolean isOtherGuideShowing();

    boolean isPromoting();

    void notifyGuideShowing();

    void showPromote(TabInfo.TabPromote promote, String activeChannelId);

    boolean isTabVisible();

    ViewGroup getContainerView();

    Context getContext();

    String mapChannelId(String channelId);
}
