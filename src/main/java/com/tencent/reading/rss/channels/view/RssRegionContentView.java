/*
 * Extends RssContentView with the region channel's empty states: a no-data panel, a no-location
 * panel with go-to-settings and select-city buttons, and a location-switch tips view, all exposed
 * through getters so other code can show them or wire them up.
 */
package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.rss.RssContentView;
import com.tencent.readingplus.R;

public class RssRegionContentView extends RssContentView {
    private Button mGoSelectCityButton;
    private Button mGoSettingButton;

    private RelativeLayout mNoDataView;
    private TextView mNoDataText;
    private RelativeLayout mNoGpsView;
    private LbsSwitchTipsView mLbsSwitchTipsView;

    public RssRegionContentView(Context context) {
        super(context);
    }

    public RssRegionContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        // The superclass set-up must run first, since it provides the context and listRootLayout
        // used below.
        super.initViews();

        // Inflated with attachToRoot false and then added explicitly, so each panel is appended
        // after the list root's existing children; visibility comes from the layouts.
        mNoDataView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_city_nodata, listRootLayout, false);
        mNoDataText = mNoDataView.findViewById(R.id.empty_text_notice);
        listRootLayout.addView(mNoDataView);

        mNoGpsView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_city_nolocation, listRootLayout, false);
        mGoSettingButton = mNoGpsView.findViewById(R.id.btn_go_setting);
        mGoSelectCityButton = mNoGpsView.findViewById(R.id.btn_go_selectcity);
        listRootLayout.addView(mNoGpsView);

        // Looked up in this view's own hierarchy; if the layout lacks that id, the getter returns
        // null.
        mLbsSwitchTipsView = (LbsSwitchTipsView) findViewById(R.id.lbs_switch_tips_view);

    }

    public LbsSwitchTipsView getLbsSwitchTipsView() {
        return mLbsSwitchTipsView;
    }

    public RelativeLayout getNoDataView() {
        return mNoDataView;
    }

    public RelativeLayout getNoGPSView() {
        return mNoGpsView;
    }

    public Button getGoSelectCity() {
        return mGoSelectCityButton;
    }

    public Button getGoSetting() {
        return mGoSettingButton;
    }

    public TextView getNoDataText() {
        return mNoDataText;
    }

}
