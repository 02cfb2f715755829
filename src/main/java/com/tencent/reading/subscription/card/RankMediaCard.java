/*
 * Binds one media account row in a ranking list: rank position, trend marker, name, avatar, short
 * description and subscribe button. The rank comes from the zero-based mLocalExtraInfo.index. The
 * first three positions get a drawable from topIndexResIds, and later ones get a numeric label.
 * Subscribe state is read synchronously from RssMediaManager. A tap posts a CatSubscribeEvent
 * whose index depends on adapterListener, then reports the click through ClickReporter.
 */
package com.tencent.reading.subscription.card;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.job.image.AsyncImageBroderView;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.rss.channels.weibo.adapter.AbstractItemAdapter;
import com.tencent.reading.rss.channels.weibo.adapter.BaseCardHolder;
import com.tencent.reading.subscription.reporter.ClickReporter;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.event.CatSubscribeEvent;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.ui.iconfont.IconFontView;
import com.tencent.reading.ui.view.subscribe.SubscribeImageView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.event.EventBus;

public class RankMediaCard extends AbstractItemAdapter<RssCatListItem, RankMediaCard.RankMediaHolder> {

    /**
     * Maps rank positions 0, 1 and 2 to their top-rank drawables; its size of 3 is the cut-off
     * that bindHolder uses.
     */
    private SparseArray<Integer> topIndexResIds = new SparseArray<Integer>();
    public RankMediaCard(int viewLayoutId) {
        // The layout is always item_ranklist_media_card; the id passed in is not used.
        super(R.layout.item_ranklist_media_card);

        topIndexResIds.put(0, R.drawable.discover_list_1);
        topIndexResIds.put(1, R.drawable.discover_list_2);
        topIndexResIds.put(2, R.drawable.discover_list_3);
    }

    @Override
    protected RankMediaHolder newHolder(Context context, ViewGroup container, View view, RssCatListItem item, int position) {
        return new RankMediaHolder(view);
    }

    @Override
    protected void bindHolder(final Context context, ViewGroup container, final RankMediaHolder holderData, final RssCatListItem data, int position) {
        if (data == null) {
            return;
        }
        // Without mLocalExtraInfo neither rank view is touched, so both keep their earlier
        // visibility and content.
        if (data.mLocalExtraInfo != null) {
            int index = data.mLocalExtraInfo.index;
            // Example: index 1 shows the second drawable and hides the number, while index 4 hides
            // the image and shows "5". Exactly one of the two rank views is visible after this
            // block.
            if (index < topIndexResIds.size()) {
                holderData.topIndexImage.setVisibility(View.VISIBLE);
                holderData.topIndexImage.setImageResource(topIndexResIds.get(index));
                holderData.indexView.setVisibility(View.GONE);
            } else {
                holderData.topIndexImage.setVisibility(View.GONE);
                holderData.indexView.setVisibility(View.VISIBLE);
                holderData.indexView.setText(String.valueOf(index + 1));
            }
        }

        updateTrendView(holderData.trendView, data);

        holderData.userNameView.setText(data.getChlname());

        String iconUrl = data.getIcon();
        holderData.userIconView.setUrl(ImageUrlBuilder.with(iconUrl, null, null, R.drawable.default_icon_head_round).build());

        // The verification icon is hidden for every item, but INVISIBLE keeps its space in the
        // layout.
        holderData.userVIconView.setVisibility(View.INVISIBLE);
        String intro = StringUtils.clean(data.shortDesc);
        holderData.introView.setText(intro);
        updateSubscribeState(context, data, holderData);

        holderData.subscribeView.setSubscribeClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                int index;
                // The index is 26 when adapterListener's name is "all_rank_list", 25 for any other
                // name, and -1 when there is no adapterListener.
                if (adapterListener != null) {
                    index = "all_rank_list".equals(adapterListener.name) ? 26 : 25;
                } else {
                    index = -1;
                }
                CatSubscribeEvent event = CatSubscribeEvent.builder().index(index).sender(RankMediaCard.class)
                        .item(data).view(holderData.subscribeView).build();
                EventBus.getInstance().post(event);
                // adapterListener is passed as it is, including when it is null.
                ClickReporter.getInstance().reportClick(adapterListener, data);
            }
        });
    }

    /**
     * Public and static, so a holder can be refreshed outside bindHolder. Each call sets the
     * button width to 30 dp. bindHolder never passes null, so only other callers reach the
     * INVISIBLE branch.
     */
    public static void updateSubscribeState(final Context context, final RssCatListItem item, final RankMediaHolder holderData) {
        if (item != null) {
            DisplayUtils.setWidth(holderData.subscribeView, DisplayUtils.dp(30));
            holderData.subscribeView.setVisibility(View.VISIBLE);
            holderData.subscribeView.setEnabled(true);
            final boolean subscribed = RssMediaManager.getInstance().isItemSubscribed(item);
            holderData.subscribeView.setSubscribedState(subscribed, false);
            holderData.subscribeView.setTag(R.id.subview_rss_cat_listitem, item);
        } else {
            holderData.subscribeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Chooses the color, icon and text size of the trend marker; the first branch takes precedence
     * over the sign checks.
     */
    private void updateTrendView(IconFontView trendView, RssCatListItem data) {
        if (trendView == null || data == null) {
            return;
        }

        int color;
        int icon;
        // Default size; only the first branch enlarges it to dp18.
        int textSizeResId = R.dimen.dp10;

        // The string rank is parsed and added to trend, and a sum above 100 selects icon_kbnew at
        // dp18 whatever the sign of trend. Example: rank "95" with trend 10 gives 105 and takes
        // this branch, while rank "5" with trend 10 gives 15 and falls to the rising branch.
        if (StringUtils.parseInt(data.rank) + data.trend > 100) {
            color = Color.parseColor("#ea2e2b");
            icon = R.string.icon_kbnew;
            textSizeResId = R.dimen.dp18;
        } else if (data.trend > 0) {
            color = Color.parseColor("#ea2e2b");
            icon = R.string.icon_triangle;
        } else if (data.trend < 0) {
            color = Color.parseColor("#ff9933");
            icon = R.string.icon_nabla;
        } else {
            color = Color.parseColor("#d8d8d8");
            icon = R.string.icon_still;
        }

        // The dimension is resolved to pixels and applied with COMPLEX_UNIT_PX, so it is not
        // scaled a second time as sp.
        trendView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Application.getInstance().getResources().getDimensionPixelSize(textSizeResId));
        trendView.setTextColor(color);
        trendView.setText(icon);
    }

    /**
     * View references of one ranking row, looked up once per inflated view.
     */
    static class RankMediaHolder extends BaseCardHolder {

        public TextView indexView;
        public ImageView topIndexImage;
        public IconFontView trendView;

        public AsyncImageBroderView userIconView;
        public TextView userNameView;
        public ImageView userVIconView;
        public TextView introView;
        public View baselineView;

        public SubscribeImageView subscribeView;

        public RankMediaHolder(View itemView) {
            super(itemView);
            indexView = (TextView) itemView.findViewById(R.id.index_tv);
            topIndexImage = (ImageView) itemView.findViewById(R.id.top_index_img);
            trendView = (IconFontView) itemView.findViewById(R.id.trend_img);

            userIconView = (AsyncImageBroderView) itemView.findViewById(R.id.user_icon_aibv);
            userNameView = (TextView) itemView.findViewById(R.id.user_name_tv);
            userVIconView = (ImageView) itemView.findViewById(R.id.user_v_icon);

            introView = (TextView) itemView.findViewById(R.id.intro_tv);
            baselineView = itemView.findViewById(R.id.hor_baseline);

            subscribeView = (SubscribeImageView) itemView.findViewById(R.id.subscribe_sv);
        }
    }
}
