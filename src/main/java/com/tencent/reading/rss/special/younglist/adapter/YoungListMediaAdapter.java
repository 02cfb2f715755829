/*
 * Binds an RssCatListItem to a media card showing an icon, name, optional description, verified
 * icon and subscribe button. bindSubscribeState reads the current subscription from
 * RssMediaManager and stores the item as a tag on the subscribe view. The click listener reads
 * that tag back, posts a CatSubscribeEvent and reports the tap as "cancel" or "sub".
 */
package com.tencent.reading.rss.special.younglist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.job.image.AsyncImageBroderView;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.channels.weibo.adapter.AbstractItemAdapter;
import com.tencent.reading.rss.channels.weibo.adapter.BaseCardHolder;
import com.tencent.reading.rss.special.younglist.report.YoungListBossReporter;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.event.CatSubscribeEvent;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.ui.view.subscribe.SubscribeImageAndBgView;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventDispatcher;

public class YoungListMediaAdapter extends AbstractItemAdapter<RssCatListItem, YoungListMediaAdapter.MediaViewHolder> {

    /**
     * Never null, because the constructor turns null into an empty string; it is sent with each
     * subscribe-button report.
     */
    private String tag;

    public YoungListMediaAdapter(int type, String tag) {
        super(type);
        this.tag = tag == null ? "" : tag;
    }

    @Override
    protected MediaViewHolder newHolder(Context context, ViewGroup parent, View itemView, RssCatListItem model, int position) {
        return new MediaViewHolder(itemView);
    }

    @Override
    protected void bindHolder(Context context, ViewGroup parent, final MediaViewHolder holder, final RssCatListItem model, int position) {
        // A null model leaves the whole holder, including its listener, as last bound.
        if (model == null) {
            return;
        }
        holder.nameText.setText(model.getChlname());
        holder.userIcon.setUrl(ImageUrlBuilder.create(model.getIcon(), null, null, R.drawable.default_icon_head_round).build());
        String desc = model.getDesc();
        // An empty description removes the intro row (GONE) instead of leaving blank space.
        if (!TextUtils.isEmpty(desc)) {
            holder.introText.setVisibility(View.VISIBLE);
            holder.introText.setText(desc);
        } else {
            holder.introText.setVisibility(View.GONE);
        }

        bindSubscribeState(model, holder);
        // Only vip_type "1" shows the icon; other values hide it but keep its space. An empty
        // vip_type hides it too.
        if (!TextUtils.isEmpty(model.getVip_type())) {
            holder.vIcon.setVisibility(model.getVip_type().equals("1") ? View.VISIBLE : View.INVISIBLE);
        } else {
            holder.vIcon.setVisibility(View.INVISIBLE);
        }

        // A new listener is set on every bind, so it always holds this holder's subscribe view and
        // current model.
        holder.subscribeView.setSubscribeClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Acts on the item stored by bindSubscribeState in the view tag, not on the
                // captured model. A missing or non-RssCatListItem tag ignores the tap.
                Object obj = v.getTag(R.id.subview_rss_cat_listitem);
                if (obj == null || !(obj instanceof RssCatListItem)) {
                    return;
                }
                CatSubscribeEvent event =
                        CatSubscribeEvent.builder().setSender(YoungListMediaAdapter.class).setItem((RssCatListItem) obj).setView(holder.subscribeView).setFrom(28).build();
                EventDispatcher.getInstance().post(event);
                // The label is computed after the event is posted and from model rather than the
                // tag. It is "cancel" if RssMediaManager then reports the item as subscribed, and
                // "sub" otherwise.
                YoungListBossReporter.reportSubButtonClick(v.getContext(), tag,
                        RssMediaManager.getInstance().isItemSubscribed(model) ? "cancel" : "sub");
            }
        });
    }

    /**
     * A null item hides the button but keeps its space. Otherwise the button is shown, enabled,
     * set to the manager's current state and tagged with the item for the click handler. The
     * holder must be non-null in both cases.
     */
    public static void bindSubscribeState(RssCatListItem catItem, MediaViewHolder holder) {
        if (catItem != null) {
            holder.subscribeView.setVisibility(View.VISIBLE);
            holder.subscribeView.setEnabled(true);
            boolean subscribe = RssMediaManager.getInstance().isItemSubscribed(catItem);
            holder.subscribeView.setSubscribedState(subscribe, false);
            holder.subscribeView.setTag(R.id.subview_rss_cat_listitem, catItem);
        } else {
            holder.subscribeView.setVisibility(View.INVISIBLE);
        }
    }

    static class MediaViewHolder extends BaseCardHolder {

        public AsyncImageBroderView userIcon;
        public ImageView vIcon;
        public TextView nameText;
        public TextView introText;
        public SubscribeImageAndBgView subscribeView;

        /**
         * Finds each view once per holder; a layout missing any of these ids leaves that field
         * null.
         */
        public MediaViewHolder(View itemView) {
            super(itemView);
            userIcon = itemView.findViewById(R.id.young_list_media_user_icon_aibv);
            vIcon = itemView.findViewById(R.id.young_list_media_v_icon_iv);
            nameText = itemView.findViewById(R.id.young_list_media_name_tv);
            introText = itemView.findViewById(R.id.young_list_media_intro_tv);
            subscribeView = itemView.findViewById(R.id.young_list_media_unsubscribe_iv);
        }
    }

}
