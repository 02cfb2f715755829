/*
 * Binds one subscribed media account in the subscription list. bindHolder fills the name, the
 * avatar with its VIP level and an optional description, then refreshes the subscribe button from
 * RssMediaManager's current state. updateSubscribeState stores the item as a tag on the button,
 * and the click handler reads it back from that tag, so the refresh has to run before the button
 * can act. A click notifies the optional OnSubscribeClickListener, posts a CatSubscribeEvent on
 * the EventBus and sends two reports.
 */
package com.tencent.reading.subscription.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.channels.weibo.adapter.AbstractItemAdapter;
import com.tencent.reading.rss.channels.weibo.adapter.BaseCardHolder;
import com.tencent.reading.report.ReportHelper;
import com.tencent.reading.subscription.ExtraInfoHelper;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.event.CatSubscribeEvent;
import com.tencent.reading.ui.view.subscribe.SubscribeImageAndBgView;
import com.tencent.reading.user.view.HeadIconUrlBuilder;
import com.tencent.reading.user.view.HeadIconView;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

public class MySubMediaCard extends AbstractItemAdapter<RssCatListItem, MySubMediaCard.MySubMediaHolder> {

    public interface OnSubscribeClickListener {
        public void onSubscribeClick(RssCatListItem item, int position);
    }

    /**
     * Optional callback set through setListener; when it is null, clicks still post the event and
     * send the reports.
     */
    private OnSubscribeClickListener listener;

    public MySubMediaCard(int viewLayoutId) {
        super(viewLayoutId);
    }

    @Override
    protected MySubMediaHolder newHolder(Context context, ViewGroup container, View view, RssCatListItem item, int position) {
        return new MySubMediaHolder(view);
    }

    @Override
    protected void bindHolder(Context context, ViewGroup container, final MySubMediaHolder holderData, final RssCatListItem data, final int position) {
        // A null item leaves the holder untouched.
        if (data == null) {
            return;
        }

        holderData.nameView.setText(data.getChlname());
        holderData.iconView.setUrlInfo(HeadIconUrlBuilder.from(data.getIcon())
                .defaultIcon(R.drawable.default_icon_head_round)
                .vipLevel(data.getVipLevel())
                .build());

        String desc = data.getDesc();
        // GONE rather than INVISIBLE, so a card without a description takes no space for the intro
        // line.
        if (!TextUtils.isEmpty(desc)) {
            holderData.introView.setVisibility(View.VISIBLE);
            holderData.introView.setText(desc);
        } else {
            holderData.introView.setVisibility(View.GONE);
        }

        updateSubscribeState(data, holderData);

        // Each bind replaces the previous listener, so a recycled holder acts on the position from
        // its latest bind.
        holderData.subscribeView.setSubscribeClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Object dataObj = v.getTag(R.id.subview_rss_cat_listitem);
                // The tag is the item stored by updateSubscribeState; a missing tag or any other
                // value makes the click do nothing.
                if (dataObj != null && dataObj instanceof RssCatListItem) {
                    if (listener != null) {
                        listener.onSubscribeClick((RssCatListItem) dataObj, position);
                    }
                    RssCatListItem item = (RssCatListItem) dataObj;
                    // Marks the item as coming from "mySubscribe" before it travels in the event.
                    ExtraInfoHelper.setFrom(item, "mySubscribe");
                    // The sender class, index 28 and the button view go with the item to the
                    // event's subscribers.
                    CatSubscribeEvent event = CatSubscribeEvent.builder().sender(MySubMediaCard.class)
                            .item(item)
                            .view(holderData.subscribeView)
                            .index(28)
                            .build();
                    EventBus.getInstance().post(event);

                    // Both reports read the bound item's subscription state when the click runs,
                    // after the event has been posted: "cancel" and "unsub" if it counts as
                    // subscribed at that moment, otherwise "sub".
                    ReportHelper.reportMySubSubButtonClick("my_sub_media",
                            RssMediaManager.getInstance().isItemSubscribed(data) ? "cancel" : "sub");

                    ReportHelper.reportMediaSubscribe(v.getContext(), data, RssMediaManager.getInstance().isItemSubscribed(data) ? "unsub" : "sub"
                            , "my_sub_list");
                }
            }
        });
    }

    /**
     * Public and static, so a holder can be refreshed without rebinding the whole card. bindHolder
     * never passes null, so only other callers reach the INVISIBLE branch, which keeps the
     * button's space.
     */
    public static void updateSubscribeState(RssCatListItem data, MySubMediaHolder holderData) {
        if (data != null) {
            holderData.subscribeView.setVisibility(View.VISIBLE);
            holderData.subscribeView.setEnabled(true);
            boolean subscribed = RssMediaManager.getInstance().isItemSubscribed(data);
            holderData.subscribeView.setSubscribedState(subscribed, false);
            holderData.subscribeView.setTag(R.id.subview_rss_cat_listitem, data);
        } else {
            holderData.subscribeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * View references looked up once per inflated item view.
     */
    static class MySubMediaHolder extends BaseCardHolder {

        public HeadIconView iconView;
        public TextView nameView;
        public TextView introView;
        public SubscribeImageAndBgView subscribeView;

        public MySubMediaHolder(View itemView) {
            super(itemView);
            iconView = (HeadIconView) itemView.findViewById(R.id.my_sub_media_user_icon_frame);
            nameView = (TextView) itemView.findViewById(R.id.my_sub_media_name_tv);
            introView = (TextView) itemView.findViewById(R.id.my_sub_media_intro_tv);
            subscribeView = (SubscribeImageAndBgView) itemView.findViewById(R.id.my_sub_media_unsubscribe_iv);
        }
    }

    public void setListener(OnSubscribeClickListener listener) {
        this.listener = listener;
    }
}
