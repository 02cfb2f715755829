/*
 * Connects a LifeTabFragment to two app-wide EventBus streams. Channel-list updates call the
 * fragment's onChannelUpdate, and skin changes make it repaint its channel bar and bottom border
 * backgrounds. Both subscriptions are bound to the fragment's lifecycle and end at its DESTROY
 * event.
 */
package com.tencent.reading.life.events;

import com.tencent.reading.event.AppSkinChangeEvent;
import com.tencent.reading.life.entity.ChannelUpdateEvent;
import com.tencent.reading.life.view.LifeTabFragment;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.FragmentEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LifeEventSubscriber {

    private LifeTabFragment fragment;

    public LifeEventSubscriber(LifeTabFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Nothing is subscribed until this runs. Each further call adds another pair of subscriptions,
     * so every event would then reach the fragment once per call.
     */
    public void start() {
        subscribeEvents();
    }

    private void subscribeEvents() {
        EventBus.getInstance().observe(ChannelUpdateEvent.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(fragment.<ChannelUpdateEvent>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1<ChannelUpdateEvent>() {
                    @Override
                    public void call(ChannelUpdateEvent channelUpdateEvent) {
                        fragment.onChannelUpdate();
                    }
                });
        // observeOn moves the repaint callbacks onto the Android main thread, where view
        // backgrounds are changed.
        EventBus.getInstance().observe(AppSkinChangeEvent.class)
                .compose(fragment.<AppSkinChangeEvent>bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AppSkinChangeEvent>() {
                    @Override
                    public void call(AppSkinChangeEvent appSkinChangeEvent) {
                        fragment.setChannelBarBg();
                        fragment.setBottomBorderBg();
                    }
                });
    }
}
