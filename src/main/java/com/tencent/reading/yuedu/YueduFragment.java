package com.tencent.reading.yuedu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.thinker.framework.base.event.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The reading tab: a web page that other pages can send to a url (and channel) by posting
 * LaunchParams.
 */
public class YueduFragment extends H5Fragment {

    /**
     * Asks the reading tab to open a url; chlid is the reading channel it belongs to.
     */
    public static class LaunchParams {
        public String chlid;
        public String url;
    }

    private Subscription launchSubscription;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        launchSubscription = EventBus.getInstance().observe(LaunchParams.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LaunchParams>() {
                    @Override
                    public void call(LaunchParams params) {
                        onLaunch(params);
                    }
                });
    }

    private void onLaunch(LaunchParams params) {
        if (params == null || TextUtils.isEmpty(params.url)) {
            return;
        }
        url = params.url;
        load(url);
    }

    @Override
    public void onDestroyView() {
        if (launchSubscription != null) {
            launchSubscription.unsubscribe();
            launchSubscription = null;
        }
        super.onDestroyView();
    }
}
