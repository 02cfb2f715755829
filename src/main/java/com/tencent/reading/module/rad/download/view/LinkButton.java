package com.tencent.reading.module.rad.download.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.model.ActionInfo;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.vas.adsdk.mma.MmaTracker;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * The action button of a link ad: shows the ad's button text and, on click, follows the ad's
 * link (app link or mini program), or opens the ad's detail page when it has none.
 */
public class LinkButton extends TextView implements View.OnClickListener {

    private Item item;
    private int position;
    private String channelId;
    private AdReportEvents.AdTouchListener touchListener;
    private boolean isOuterCard = false;

    public LinkButton(Context context) {
        this(context, null);
    }

    public LinkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setSingleLine(true);
    }

    /** A mini-program jump: the action names the mini program's app id. */
    public static boolean isWxAction(ActionInfo actionInfo) {
        return actionInfo != null && !TextUtils.isEmpty(actionInfo.getTargetAppId());
    }

    public void setIsOuterCard(boolean isOuterCard) {
        this.isOuterCard = isOuterCard;
    }

    public void setData(Item item, int position, String channelId, AdReportEvents.AdTouchListener touchListener) {
        this.item = item;
        this.position = position;
        this.channelId = channelId;
        this.touchListener = touchListener;
        String text = RadUtils.getRightButtonTxt(item);
        setText(text);
    }

    @Override
    public void onClick(View v) {
        if (item == null) {
            return;
        }
        final AdReportEvents.ClickArea clickArea = AdReportEvents.getClickArea(touchListener, this);
        final Context context = getContext();
        RadUtils.handleRadClick(context, item, new Action1<Integer>() {
            @Override
            public void call(Integer targetType) {
                AdReportEvents.getInstance().onAdClick(item, targetType, channelId);
                if (isOuterCard) {
                    MmaTracker.INSTANCE.reportClick(RadUtils.getCardId(item));
                }
            }
        }, new Action0() {
            @Override
            public void call() {
                RadUtils.openRadDetail(context, item, channelId, position, clickArea, true, false, false);
            }
        });
    }
}
