/*
 * The root layout of the home tab, which inflates the main layout into itself and paints the
 * header background from the current app skin. After the first paint, it repaints the header and
 * reapplies the status bar mode on every skin change event for as long as the view stays attached.
 */
package com.tencent.reading.module.home.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.reading.event.AppSkinChangeEvent;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.rss.titlebar.AppSkinManager;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HomeView extends RelativeLayout {

    /**
     * HomeManager reads this field directly for the search box scroll helper; it is null until
     * initView runs.
     */
    public ImageView headerBg;

    public HomeView(Context context) {
        super(context);
    }

    public HomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.rss_layout, this);
        this.headerBg = (ImageView) findViewById(R.id.head_bg);
        EventBus.getInstance().observe(AppSkinChangeEvent.class)
                .compose(RxLifecycleAndroid.bindView(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1 <AppSkinChangeEvent>() {
                    public void call(AppSkinChangeEvent event) {
                        HomeView.this.setHeaderBg(HomeView.this.headerBg);
                        AppSkinManager.getInstance().applyStatusBarMode(context,
                                NavigateManager.getCurrentTabType());
                    }
                });
        setHeaderBg(this.headerBg);
        // The first paint uses the fixed home tab type, while later skin changes use whichever tab
        // is current at that moment.
        AppSkinManager.getInstance().applyStatusBarMode(context, "kuaibao");
    }

    private void setHeaderBg(ImageView bgImage) {
        if (bgImage == null) {
            return;
        }
        Drawable headerBgDrawable = AppSkinManager.getInstance().getKuaibaoHeaderBg();
        // With no skin header drawable, the image is hidden rather than left showing an older one.
        if (headerBgDrawable != null) {
            bgImage.setImageDrawable(headerBgDrawable);
            bgImage.setVisibility(View.VISIBLE);
        } else {
            bgImage.setVisibility(View.GONE);
        }
    }

}
