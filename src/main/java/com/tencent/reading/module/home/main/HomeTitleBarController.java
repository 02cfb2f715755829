/*
 * Finds the title bar and its bottom border in the host's root view and paints them from
 * AppSkinManager. It repaints on each AppSkinChangeEvent, handled on the main thread and bound to
 * the title bar view through RxLifecycleAndroid.bindView. init() must run first, because
 * setBorderColor and setActiveChannel use fields it sets.
 */
package com.tencent.reading.module.home.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.lib.skin.attr.SkinBackground;
import com.tencent.lib.skin.attr.SkinHelper;
import com.tencent.reading.event.AppSkinChangeEvent;
import com.tencent.reading.rss.titlebar.AppSkinManager;
import com.tencent.reading.rss.titlebar.ChannelBarRss;
import com.tencent.reading.rss.titlebar.TitleBarMain;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HomeTitleBarController {
    private Context context;
    private HomeManager host;
    private TitleBarMain titleBar;
    private ChannelBarRss channelBar;
    public View border;

    public HomeTitleBarController(Context context, HomeManager host) {
        this.context = context;
        this.host = host;
    }

    public void init() {
        RelativeLayout homeLayout = host.getRootView();
        titleBar = (TitleBarMain) homeLayout.findViewById(R.id.title_bar_layout);
        titleBar.setBackgroundResource(R.color.channel_bar_bg_color);
        border = homeLayout.findViewById(R.id.border);
        // The border field must be set before this call, because setBorderColor writes to it.
        setBorderColor(AppSkinManager.getInstance().getDefaultTitle());
        EventBus.getInstance().observe(AppSkinChangeEvent.class)
                .compose(RxLifecycleAndroid.bindView(titleBar))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onSkinChanged((AppSkinChangeEvent) o);
                    }

                    public void onSkinChanged(AppSkinChangeEvent event) {
                        // Reads the field at event time, so the view assigned in init() is the one
                        // repainted.
                        TitleBarMain titleBar = HomeTitleBarController.this.titleBar;
                        setBorderColor(AppSkinManager.getInstance().getDefaultTitle());
                        titleBar.setRightImageBg(AppSkinManager.getInstance().getKuaibaoPlusColor());
                        applySkin();
                    }
                });
        // Set after the subscription, so setActiveChannel and refreshChannelBar only work once
        // init() has reached here.
        channelBar = titleBar.getChannelBarRss();
        applySkin();
        refreshChannelBar();
    }

    /**
     * Null or empty falls back to the drawable; any other text goes to Color.parseColor, which
     * throws IllegalArgumentException if it cannot parse it.
     */
    public void setBorderColor(String hexColor) {
        if (!TextUtils.isEmpty(hexColor)) {
            border.setBackgroundColor(Color.parseColor(hexColor));
        } else {
            border.setBackgroundResource(R.drawable.channel_bar_bottom_border_rss);
        }
    }

    public void setActiveChannel(int index){
        channelBar.setActive(index);
        channelBar.scrollToCurrentItem();
    }

    /**
     * Turns SkinBackground on and uses the skin drawable when one exists; otherwise turns it off
     * and uses the default color resource.
     */
    private void applySkin() {
        Drawable kuaibaoChannelBarBg = AppSkinManager.getInstance().getKuaibaoChannelBarBg();
        if (kuaibaoChannelBarBg != null) {
            SkinHelper.setSkinEnabled(titleBar, SkinBackground.class, true);
            titleBar.setBackgroundDrawable(kuaibaoChannelBarBg);
        } else {
            SkinHelper.setSkinEnabled(titleBar, SkinBackground.class, false);
            titleBar.setBackgroundResource(R.color.channel_bar_bg_color);
        }
    }

    private void refreshChannelBar() {
        channelBar.initialize();
    }

    public TitleBarMain getTitleBar() {
        return titleBar;
    }
}
