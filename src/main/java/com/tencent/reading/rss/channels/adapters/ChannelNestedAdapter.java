/*
 * Keeps every behavior of ChannelVideoAdapter but replaces the horizontal row with one backed by
 * NestedVideoAdapter, which receives the video entity map. Reuse, item swap, scroll save and
 * restore, and the text scale refresh follow the same steps as
 * ChannelItemAdapter.getNestedListView. Its scroll listener also triggers a display report
 * whenever the nested list stops scrolling.
 */
package com.tencent.reading.rss.channels.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.util.Pair;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.binder.SpecialHorizontalListBinder;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.view.ChannelSpecialListItemView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.system.observer.SettingManager;

import java.util.HashMap;
import java.util.List;

public class ChannelNestedAdapter extends ChannelVideoAdapter {
    public ChannelNestedAdapter(Context context, ChannelListAdapter.ScrollListener scrollListener, Handler handler, ChannelSpecialListItemView channelSpecialListItemView, ListView listView, String str, Channel channel, int i, HashMap<String, Pair<Integer, Integer>> hashMap) {
        super(context, scrollListener, handler, channelSpecialListItemView, listView, str, channel, i, hashMap);
    }

    @Override
    public RecyclerView getNestedListView(View view, ViewGroup viewGroup, Item item, List<Item> list, ChannelRecyclerAdapter.ItemClickListener itemClickListener, View.OnClickListener onClickListener) {
        View view2;
        SpecialHorizontalListBinder specialHorizontalListBinder;
        if (view == null || !(view.getTag() instanceof SpecialHorizontalListBinder)) {
            SpecialHorizontalListBinder specialHorizontalListBinder2 = new SpecialHorizontalListBinder(this.context);
            specialHorizontalListBinder2.bindView(null, this.innerAdapter, viewGroup);
            view2 = specialHorizontalListBinder2.getItemView();
            // getLeftNum is inherited from ChannelVideoAdapter and always returns 0 here.
            NestedVideoAdapter nestedVideoAdapter = new NestedVideoAdapter(this.context, list, this.innerAdapter.getHandler(), this.innerAdapter.getChannel(), this.innerAdapter.title, itemClickListener, onClickListener, getLeftNum(item));
            // Unlike the base version, no live status listener is passed to the nested adapter.
            nestedVideoAdapter.setBindListener(this.itemPositionListener).setCurrentItem(item);
            // Hands the nested adapter this adapter's videoEntities map.
            nestedVideoAdapter.addVideoEntities(this.videoEntities);
            ((RecyclerView) view2).setAdapter(nestedVideoAdapter);
            specialHorizontalListBinder2.adapter = nestedVideoAdapter;
            view2.setTag(specialHorizontalListBinder2);
            final SpecialHorizontalListBinder specialHorizontalListBinder3 = specialHorizontalListBinder2;
            specialHorizontalListBinder3.setScrollPositionListener(new SpecialHorizontalListBinder.ScrollPositionListener() {
                @Override
                public void onPositionChanged(String str, Pair<Integer, Integer> pair) {
                    ChannelNestedAdapter.this.scrollPositions.put(str, pair);
                }

                @Override
                public void onScrollStateChanged2(RecyclerView recyclerView, int i) {
                    // State 0 is RecyclerView's idle state. reportDisplay posts its report 1
                    // second later, and only when listView3 is a ChannelVideoHorizonListView.
                    if (i == 0) {
                        ChannelNestedAdapter.this.reportDisplay(true);
                    }
                }
            });
            specialHorizontalListBinder = specialHorizontalListBinder3;
        } else {
            specialHorizontalListBinder = (SpecialHorizontalListBinder) view.getTag();
            // When the reused row shows a different item, its items are swapped and its scroll
            // restored exactly as in ChannelItemAdapter.
            if (!specialHorizontalListBinder.getItemId().equals(item.getId())) {
                if (!(specialHorizontalListBinder.adapter == null || list == null)) {
                    specialHorizontalListBinder.adapter.setFooterClickListener(onClickListener).setItems(list).setHeaderCount(getLeftNum(item)).setBindListener(this.itemPositionListener).setCurrentItem(item);
                    final SpecialHorizontalListBinder specialHorizontalListBinder4 = specialHorizontalListBinder;
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                specialHorizontalListBinder4.adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // Restores the saved (position, offset) with the left padding subtracted from the
                // offset; without a saved entry, the list returns to the start.
                if (this.scrollPositions.get(item.getId()) != null) {
                    final int intValue = this.scrollPositions.get(item.getId()).first.intValue();
                    final int intValue2 = this.scrollPositions.get(item.getId()).second.intValue();
                    final RecyclerView recyclerView = (RecyclerView) view;
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(intValue, intValue2 - recyclerView.getPaddingLeft());
                        }
                    }, 0);
                } else {
                    ((LinearLayoutManager) ((RecyclerView) view).getLayoutManager()).scrollToPositionWithOffset(0, 0);
                }
            } else if (specialHorizontalListBinder.fontScale != SettingManager.getInstance().getTextScale()) {
                specialHorizontalListBinder.fontScale = SettingManager.getInstance().getTextScale();
                final SpecialHorizontalListBinder specialHorizontalListBinder5 = specialHorizontalListBinder;
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        specialHorizontalListBinder5.adapter.notifyDataSetChanged();
                    }
                });
            }
            view2 = view;
        }
        specialHorizontalListBinder.setChannelAdapter(this.innerAdapter);
        specialHorizontalListBinder.bindItem(item, 0);
        return (RecyclerView) view2;
    }
}
