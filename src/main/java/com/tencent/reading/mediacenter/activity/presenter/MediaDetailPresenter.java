/*
 * Drives the media detail list screen: it binds the list and title bar from the activity, pages
 * media in through MediaDetailModel, and handles taps. loadMedia fetches the page in pageIndex and
 * switches to the main thread. It then sets the footer from hasMore and drops incomplete entries.
 * appendItems adds the rest to the accumulated list that backs the CardAdapter. pageIndex starts
 * at 1 and advances only in appendItems, so a failed fetch is retried with the same page number
 * next time. The inner MediaCardTypes sets how rows render.
 */
package com.tencent.reading.mediacenter.activity.presenter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.boss.good.params.common.BossCommonParams;
import com.tencent.reading.boss.good.report.ElementAreaReport;
import com.tencent.reading.mediacenter.activity.MediaDetailActivity;
import com.tencent.reading.mediacenter.activity.model.MediaDetailModel;
import com.tencent.reading.mediacenter.intent.MediaHeartCenterIntentBuilder;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.model.pojo.rss.SecondLevelMediaList;
import com.tencent.reading.subscription.card.CardAdapter;
import com.tencent.reading.subscription.card.CardAdapterBase;
import com.tencent.reading.subscription.card.CardDefinition;
import com.tencent.reading.subscription.card.MySubMediaCard;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;
import rx.functions.Func1;

public class MediaDetailPresenter {
    private MediaDetailModel model;
    private  TitleBar titleBar;
    private  PullRefreshListView listView;
    private MediaDetailActivity activity;
    private CardAdapter adapter;
    /**
     * Next page to request, counted from 1; while it is 1, nothing has been appended yet.
     */
    private int pageIndex = 1;
    private RssCatListItem channelItem;
    /**
     * Every item loaded so far across pages; the adapter always gets this whole list.
     */
    private List<RssCatListItem> items =  new ArrayList<>();

    public MediaDetailPresenter(RssCatListItem channelItem,MediaDetailActivity activity) {
        this.channelItem = channelItem;
        this.activity = activity;
        model = new MediaDetailModel(channelItem);
        // Views are looked up here, so the activity's content view must already be set when the
        // presenter is built.
        listView =  activity.findViewById(R.id.media_detail_listview);
        titleBar =  activity.findViewById(R.id.media_detail_titlebar);
        adapter = new CardAdapter(activity, new MediaCardTypes());

        listView.setAdapter(adapter);
    }

    public void loadMedia(){
        // observeOn comes before map so the footer update inside map touches the list view on the
        // main thread.
        model.fetchMediaList(pageIndex)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<SecondLevelMediaList, List<RssCatListItem>>() {
                    @Override
                    public List<RssCatListItem> call(SecondLevelMediaList secondLevelMediaList) {
                        // Only hasMore == 1 turns on the load-more footer; 0 or any other value
                        // shows none.
                        listView.setFootViewAddMore(true, secondLevelMediaList.hasMore == 1, false);
                        return  filterValid(secondLevelMediaList.medialist);
                    }
                })
                .subscribe(new Observer<List<RssCatListItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<RssCatListItem> rssCatListItems) {
                        appendItems(rssCatListItems);
                    }
                });
    }

    /**
     * Keeps input order and drops null entries and entries with an empty chlid or chlname, e.g.
     * [a, null, b with empty name] gives [a].
     */
    private List<RssCatListItem> filterValid(RssCatListItem[] items) {
        ArrayList<RssCatListItem> filterItems = new ArrayList<>();
        for (RssCatListItem item : items) {
            if (item == null || TextUtils.isEmpty(item.chlid) || TextUtils.isEmpty(item.chlname)) {
                continue;
            }

            filterItems.add(item);
        }
        return filterItems;
    }

    public void appendItems(List<RssCatListItem> items){
        boolean hasValidData = items.size() > 0;
        boolean firstPage = pageIndex == 1;

        // An empty first page hides the list and leaves pageIndex at 1, so the next load asks for
        // page 1 again.
        if (firstPage && !hasValidData) {
            listView.setVisibility(View.GONE);
            return;
        }

        if (firstPage) {
            listView.setVisibility(View.VISIBLE);
        }

        // Later pages advance pageIndex even when empty.
        pageIndex ++;
        this.items.addAll(items);

        adapter.setData(this.items);
    }

    public void onItemClick(int position){
        // Positions include header rows. With one header, ten data rows and one footer, getCount
        // is 12, taps 1..10 pass, and position 3 maps to adapter index 2.
        if (position < listView.getHeaderViewsCount() || position >= (listView.getCount() - listView.getFooterViewsCount())) {
            return;
        }

        position -= listView.getHeaderViewsCount();

        RssCatListItem item = (RssCatListItem) adapter.getItem(position);
        if (item == null) {
            return;
        }
        String refSource="media_center";
        int refPlace=-1;

        MediaHeartCenterIntentBuilder builder = MediaHeartCenterIntentBuilder.create(activity, item, refSource,refPlace);

        // Tags the tap with area "list_media", the tapped media id, and the channel's media id, or
        // "" when channelItem is null.
        builder.setBossRef("list_media", BossCommentParams.of(item.getRealMediaId(), "", ""),
                "ref_media_id", channelItem != null ? channelItem.getRealMediaId() : "");

    }



    /**
     * Registers one card, at key 0, for RssCatListItem rows, using the media detail item layout.
     */
    class MediaCardTypes extends CardAdapterBase {
        public MediaCardTypes (){
            SparseArray dataProviders = new SparseArray<>();
            MySubMediaCard mediaItemCard = new MySubMediaCard(R.layout.item_my_sub_media_detail);
            mediaItemCard.setListener(new MySubMediaCard.OnSubscribeClickListener(){

                @Override
                public void onSubscribeClick(RssCatListItem data, int position) {
                    // Subscription state is read at click time; it reports action "2" when already
                    // subscribed, else "1", with the row position as text.
                    boolean isSub = RssMediaManager.getInstance().isItemSubscribed(data);

                    ElementAreaReport.create()
                            .setArea("list_media")
                            .setAction(BossCommonParams.of(isSub ? "2" : "1" ))
                            .setElement(BossCommentParams.of(data.getRealMediaId(), "", String.valueOf(position)))
                            .send();
                }
            });

            dataProviders.put(0, mediaItemCard);

            register(RssCatListItem.class,new CardDefinition(dataProviders));
        }
    }
}
