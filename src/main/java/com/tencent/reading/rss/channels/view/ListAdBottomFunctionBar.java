/*
 * A variant of the list ad function bar that keeps the parent's layout and views but turns ad
 * binding, the comment or live count and the time into no-ops. As a result, bindAd here never
 * binds the action bar.
 */
package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.report.events.AdReportEvents;

public class ListAdBottomFunctionBar extends ListAdFunctionBar {

    public ListAdBottomFunctionBar(Context context) {
        super(context);
    }

    public ListAdBottomFunctionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListAdBottomFunctionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ListAdBottomFunctionBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void bindViews() {
        // Only defers to the parent, which looks up the tag, dislike and action bar views.
        super.bindViews();
    }

    @Override
    public void bindAd(Item ad, int pos, String channelKey, AdReportEvents.AdTouchListener adLandingPageListener, int autoClearType) {
    }

    @Override
    public void setCommentOrLiveCount(String kanDianCount, String commentCount) {
    }

    @Override
    public void setTime(String timeStr) {
    }


}
