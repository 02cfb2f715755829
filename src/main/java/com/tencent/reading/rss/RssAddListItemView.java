/*
 * Row view for the list where subscriptions are added. getView inflates or reuses the row layout,
 * tags it with rssId, stores its name, info, icon and subscribe-button views in fields, widens the
 * button's touch area and sets the click-area background. The BaseListItem subscribe and
 * unsubscribe callbacks call setSubscribedState, which, like setArrowEnabled, acts on the button
 * from the most recent getView call. Before getView has run, both do nothing.
 */
package com.tencent.reading.rss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.ui.view.subscribe.SubscribeImageView;
import com.tencent.reading.utils.ViewUtils;
import com.tencent.readingplus.R;

/**
 * 订阅添加列表的item类
 */

public class RssAddListItemView extends BaseListItem {

    public static volatile Boolean sEnabled = false;

    protected Context context;
    protected String rssUrl, rssId, rssLink;
    protected Boolean subscribed, selected;

    protected TextView nameView;  //频道名称控件
    protected TextView infoView;  //频道描述控件
    protected AsyncImageView iconView;   //频道图标控件
    protected SubscribeImageView arrowButton;

    protected RelativeLayout clickArea;   //item的点击区域
    protected PullRefreshListView listView;   //listview
    protected int selectorRes = R.drawable.rss_add_list_selector;

    /* (non-Javadoc)
     * @see com.tencent.reading.rss.BaseListItem#getView(android.view.LayoutInflater, android.view.View, int)
     */
    @Override
    public View getView(LayoutInflater inflater, View convertView, int position) {
        //view为空，则初始化
        if (convertView == null) {
            // The layout is inflated with a null parent, so the root's XML layout parameters are
            // not resolved against a parent here.
            convertView = inflater.inflate(R.layout.rss_add_list_item, null);
        }

        // The tag is set on every call, not only on inflation, so a recycled view carries this
        // row's rssId instead of the one from its earlier row.
        convertView.setTag(rssId);

        // findViewById
        nameView = (TextView) convertView.findViewById(R.id.rss_name);
        infoView = (TextView) convertView.findViewById(R.id.rss_info);
        iconView = (AsyncImageView) convertView.findViewById(R.id.rss_icon);
        arrowButton = (SubscribeImageView) convertView.findViewById(R.id.rss_arrow_icon_btn);

        // context must be set before getView, or this lookup throws. The same dimension is passed
        // for the first two expansion arguments and zero for the last two.
        int expandSubArea = context.getResources().getDimensionPixelSize(R.dimen.sub_btn_touch_area_expand);
        ViewUtils.expandTouchArea(arrowButton,
                expandSubArea,
                expandSubArea,
                0,
                0);

        clickArea = (RelativeLayout) convertView.findViewById(R.id.click_area);
        clickArea.setBackgroundResource(R.drawable.rss_add_list_item_bg);

        return convertView;
    }

    @Override
    protected void onSubscribed(View v) {
        // The view argument is ignored; the state goes to the button of the last bound row.
        setSubscribedState(true);
    }

    @Override
    protected void onUnsubscribed(View v) {
        setSubscribedState(false);
    }

    /**
     * 设置订阅按钮的状态
     *
     * @param subscribed 是否订阅
     */
    protected void setSubscribedState(boolean subscribed) {
        // arrowButton stays null until getView has bound a row, so calls made earlier are dropped
        // quietly.
        if (arrowButton != null) {
            arrowButton.setSubscribedState(subscribed);
        }
    }

    /**
     * 设置订阅按钮是否可用
     *
     * @param enabled 是否可用
     */
    protected void setArrowEnabled(boolean enabled) {
        if (arrowButton != null) {
            arrowButton.setEnabled(enabled);
        }
    }

}
