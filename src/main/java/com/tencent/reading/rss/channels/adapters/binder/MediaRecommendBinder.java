/*
 * Binds a media recommendation card. Each bind builds ItemParams from the item, the adapter's
 * subscription state and the channel, then asks MediaRecommendPresenterFactory for a presenter
 * that fills the card. It then wires three click paths: the uninterest button, the subscribe
 * button of each listed media, and the tap on each media. Each path reports events tagged with the
 * channel's real server id before acting. Subscribe clicks go back to the same presenter along
 * with a value chosen from the channel's interface type.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.mrcard.presenter.MediaRecommendPresenter;
import com.tencent.reading.mrcard.presenter.MediaRecommendPresenterFactory;
import com.tencent.reading.mrcard.view.MediaRecommendCardView;
import com.tencent.reading.mrcard.view.TimelineMediaRecommendCardView;
import com.tencent.reading.report.DetailReportBuilder;
import com.tencent.reading.rss.channels.ChannelInterfaceType;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.weibo.WeiboCellHelper;
import com.tencent.reading.rss.channels.weibo.event.UninterestEvent;
import com.tencent.reading.rss.channels.weibo.adapter.ItemParams;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.jump.SubscriptionJumper;
import com.tencent.reading.subscription.report.CardShowTypes;
import com.tencent.reading.subscription.report.SubscriptionReporter;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ItemUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

public class MediaRecommendBinder extends BaseChannelListItemBinder {

    /**
     * Assigned in onViewCreated. bindItem uses it without a null check, so the layout must hold a
     * TimelineMediaRecommendCardView under cardview.
     */
    public TimelineMediaRecommendCardView cardView;

    public MediaRecommendBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 42;
    }

    @Override
    protected void updateBottomView(boolean showBottom, boolean isLast) {
    }

    @Override
    protected void onViewCreated() {
        cardView = (TimelineMediaRecommendCardView) itemView.findViewById(R.id.cardview);
        // Both dividers are made visible once at creation, and bindItem does not change them.
        cardView.setBottomDividerVisible(View.VISIBLE);
        if (cardView.getTopDividerView() != null) {
            cardView.getTopDividerView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindItem(final Item item, final int position) {
        super.bindItem(item, position);
        // The params position is sectionIndex, which onPrepareBind sets to 42, not the list
        // position passed in.
        final ItemParams params = new ItemParams.Builder()
                .setItem(item)
                .setSubscribed(getChannelAdapter().subscribed)
                .setChannel(getChannelAdapter().getChannel())
                .setPosition(sectionIndex)
                .build();
        // Read once and captured by all three listeners, which requires the adapter's channel to
        // be non-null.
        final String op = params.getChannel().getRealServerId();

        final MediaRecommendPresenter presenter = MediaRecommendPresenterFactory.create(params);
        // With no presenter, the method returns after the base binding, and the card keeps its
        // previous data and listeners.
        if (presenter == null) {
            return;
        }
        presenter.bindView(cardView);

        WeiboCellHelper.fillWeiboFields(this, item, position);

        DisplayUtils.applyMargin(cardView.getUnInterestView(), LARGE_MARGIN);

        // The params are stored as a tag on the card under tl_media_recommend_card_data for code
        // that holds only the card view.
        cardView.setTag(R.id.tl_media_recommend_card_data, params);
        cardView.setRecomTitle(item.cardTitle);

        // The presenter is already bound to the card, so buildData runs against the view it will
        // fill.
        cardView.setData(presenter.buildData(params));

        // Visibility is set in both branches because a recycled card may still show the previous
        // item's state.
        if (!ItemUtils.isUninterestable(item)) {
            cardView.getUnInterestView().setVisibility(View.GONE);
        } else {
            cardView.getUnInterestView().setVisibility(View.VISIBLE);
        }

        cardView.getUnInterestView().setOnClickListener(new SafeClickListener(){
            @Override
            public void onSafeClick(View v) {
                DetailReportBuilder.from(v.getContext())
                        .setChannelId(op)
                        .setItemId(item.getId())
                        .setEventName("mrc_uninterest_btn_click")
                        .setCardType(CardShowTypes.toReportString(item.getCardShowType()))
                        .setRealServerId(op)
                        .build()
                        .send();
                // The event carries the row view and the clicked view along with the item, channel
                // and list position.
                EventBus.getInstance().post(new UninterestEvent(WeiboCellHelper.class, item, params.getChannel(),
                        position, itemView, v));
            }
        });

        cardView.setOnCardScribeClickListener(new MediaRecommendCardView.OnCardScribeClickListener() {
            @Override
            public void onScribeClick(ViewGroup vg, View split, int adapterPosition, RssCatListItem catListItem) {
                if (catListItem != null) {
                    RssMediaManager rssMediaManager = RssMediaManager.getInstance();
                    boolean isSubscribe = rssMediaManager.isItemSubscribed(catListItem);
                    // Subscription state is read before presenter.onSubscribeClick changes it, so
                    // both reports describe the action being taken. A subscribed media reports "2"
                    // and "cancel"; an unsubscribed one reports "1" and "sub".
                    String action = isSubscribe ? "2" : "1";
                    ElementAreaReport
                            .create()
                            .setArea("cell")
                            .setAction(BossCommonParams.of(action))
                            .setElement(BossCommentParams.of(
                                    catListItem.getRealMediaId(), "",
                                    String.valueOf(adapterPosition)))
                            .send();

                    SubscriptionReporter.from(context)
                            .setAction(isSubscribe ? "cancel" : "sub")
                            .setEvent("boss_tl_recommedcard_subbutton_click")
                            .setCardType(CardShowTypes.toReportString(item.getCardShowType()))
                            .setChannelId(op)
                            .build()
                            .send();

                    Channel channel = getChannelAdapter().getChannel();
                    // The value is 33 only when the channel's interface is RSS_MEDIA. A null
                    // channel, a null interface or any other type gives 30.
                    int s;
                    if (channel != null &&
                            channel.getInterface() != null &&
                            channel.getInterface() == ChannelInterfaceType.RSS_MEDIA) {
                        s = 33;
                    } else {
                        s = 30;
                    }
                    presenter.onSubscribeClick(catListItem, split, s);
                }
            }
        });

        cardView.setOnCardItemClickListener(new MediaRecommendCardView.OnCardItemClickListener() {
            @Override
            public void onItemClick(ViewGroup vg, View v, int adapterPosition, RssCatListItem catListItem) {
                // Taps that carry no media entry are ignored.
                if (catListItem == null) {
                    return;
                }

                SubscriptionReporter.from(context)
                        .setEvent("boss_tl_recommedcard_cp_click")
                        .setCardType(CardShowTypes.toReportString(item.getCardShowType()))
                        .setChannelId(op)
                        .build()
                        .send();

                // The jump passes "daily_timeline" and "cell" with element params built from the
                // media id and the adapter position, matching the subscribe report above.
                SubscriptionJumper.jump(vg.getContext(), catListItem,
                        "daily_timeline","cell", BossCommentParams.of(
                                catListItem.getRealMediaId(), "",
                                String.valueOf(adapterPosition)));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_media_recommend_card_layout;
    }
}
