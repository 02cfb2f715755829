package com.tencent.reading.rapidview.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.rapidview.data.Var;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.report.events.AdEventReporter;

import java.util.Map;

/**
 * A dynamic layout for one ad: binds the ad's card template and reports the ad's exposure once
 * the layout is on screen in its scroll host.
 */
public class DynamicAdLayout extends BaseDynamicLayout {

    private ExposureTracker exposureTracker;
    private int position = -1;
    private String channelId = "";

    public DynamicAdLayout(Context context) {
        super(context);
    }

    public DynamicAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the host; checkNow checks the exposure at once instead of at the next scroll or bind. */
    public void setScrollableHost(ExposureListView host, boolean checkNow) {
        setScrollableHost(host);
        if (checkNow && exposureTracker != null) {
            exposureTracker.track();
        }
    }

    public boolean bindAd(Item item, Map<String, Var> vars) {
        return bindItemWithVars(item, vars);
    }

    public boolean bindAdData(Item item, Map<String, Var> vars) {
        return bindItemWithVars(item, vars);
    }

    public boolean bindCard(Item item, Map<String, Var> vars, String cardId) {
        return bind(item, vars, cardId, false);
    }

    /** Shows the ad over whatever is below the layout. */
    public boolean show(Item item, Map<String, Var> vars) {
        return bindItemWithVars(item, vars);
    }

    public boolean isShowing() {
        return rapidView != null && getVisibility() == View.VISIBLE;
    }

    /** Lets the ad go and stops following the scroll host. */
    public void release() {
        if (exposureTracker != null) {
            exposureTracker.detach();
        }
        reset();
    }

    @Override
    protected void onBound(Item item, Map<String, Var> vars) {
        Var positionVar = vars.get("p-position");
        Var channelVar = vars.get("p-channel_id");
        position = positionVar != null ? positionVar.getInt() : -1;
        channelId = channelVar != null ? channelVar.getString() : "";
        if (!RadUtils.isRadItem(item) || scrollableHost == null) {
            if (exposureTracker != null) {
                exposureTracker.detach();
            }
            return;
        }
        if (exposureTracker == null) {
            exposureTracker = new ExposureTracker(new ExposureListener() {
                @Override
                public View getTargetView() {
                    return DynamicAdLayout.this;
                }

                @Override
                public void onExposed() {
                    AdEventReporter.reportExposure(DynamicAdLayout.this.item, position, channelId, 1);
                }
            }, new ExposureStrategy());
        }
        exposureTracker.attach(scrollableHost);
        exposureTracker.track();
    }
}
