/*
 * Shows a story feed, and on normal channels a horizontal strip of sub-channel chips placed in the
 * search box area. initContentView builds the strip from a RecyclerView, a horizontal layout
 * manager and the inner adapter; updateListData then passes each new holder's sub-channel array to
 * that adapter. The array from the latest update is cached in storySubChannels, and prepareData
 * copies it into an incoming holder whose own array is empty, so a load without sub-channels keeps
 * showing the previous ones. Channels of type "story_sub" are never treated as normal, so they get
 * neither the strip nor the search box type. Tapping a chip opens StorySubActivity for that
 * sub-channel.
 */
package com.tencent.reading.rss.channels.formatter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.IGetName;
import com.tencent.reading.model.pojo.rss.RssItemsData;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.ChannelNameGetter;
import com.tencent.reading.rss.channels.adapters.StoryDataAdapter;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.rss.feedlist.MixedFeedListAdapter;
import com.tencent.reading.rss.feedlist.FeedItemDispatcher;
import com.tencent.reading.rss.feedlist.cell2.ChannelListHolder;
import com.tencent.reading.rss.feedlist.factory.StoryFeedFactory;
import com.tencent.reading.search.view.SearchBoxList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.reading.ui.view.StorySubActivity;
import com.tencent.readingplus.R;

import java.util.Arrays;
import java.util.List;

/**
 * 故事二级tab
 */
public class StorySubChannelFormatter extends RssChannelFormatter<RssContentView> {
    private RecyclerView subChannelList;
    private StorySubChannelAdapter subChannelAdapter;
    /**
     * Sub-channels from the most recent updateListData on a normal channel; null until then.
     * prepareData reads it to fill holders that arrive with none.
     */
    private RssItemsData.StorySubChannel[] storySubChannels;

    public StorySubChannelFormatter(Context context, ChannelSource channelSource) {
        super(context, channelSource);
    }

    @Override
    public void refreshSearchBox() {
        if (isNormalChannel()) {
            // Type 3 is the same value passed to setType in initContentView.
            contentView.setSearchBoxType(3);
        }
    }

    @Override
    protected MixedFeedListAdapter<StoryDataAdapter> createAdapterHolder() {
        StoryDataAdapter dataAdapter = new StoryDataAdapter(context);
        // The story data adapter is wrapped in the mixed list adapter, with the story feed factory
        // as its item builder.
        return new MixedFeedListAdapter<StoryDataAdapter>(context, getFeedListBuilder(), dataAdapter);
    }

    @Override
    protected FeedItemDispatcher getFeedListBuilder() {
        return StoryFeedFactory.create();
    }

    @Override
    public void initContentView() {
        super.initContentView();
        // For non-normal channels subChannelList and subChannelAdapter stay null; updateListData
        // uses the same check before bindSubChannels, so the adapter is never touched in that
        // case.
        if (isNormalChannel()) {
            SearchBoxList searchBox = contentView.getSearchBox();
            searchBox.setType(3, getChannelId(), R.layout.video_subclass_hor_listview);
            View group = searchBox.getGroupLayout();
            ViewGroup.LayoutParams layoutParams = group.getLayoutParams();
            // With no params yet, new LinearLayout params give wrap-content width and match-parent
            // height. Existing params keep their width, but their height becomes wrap-content and
            // any margins are reset to zero.
            if (layoutParams == null) {
                group.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, 0, 0, 0);
                }
            }
            // Looked up inside the group obtained after setType, so setType has to run before this
            // lookup.
            subChannelList = (RecyclerView) group.findViewById(R.id.listview);
            // Adapter changes do not alter the RecyclerView's own size, so it can skip
            // re-measuring itself when the chip list changes.
            subChannelList.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            subChannelList.setLayoutManager(layoutManager);
            subChannelAdapter = new StorySubChannelAdapter();
            subChannelList.setAdapter(subChannelAdapter);
        }
    }

    @Override
    protected void updateListData(ChannelListHolder new_data) {
        super.updateListData(new_data);
        if (isNormalChannel()) {
            bindSubChannels(new_data);
        }
    }

    private void bindSubChannels(ChannelListHolder holder) {
        // The holder must return a non-null array: Arrays.asList wraps it without copying, so the
        // adapter list and the cached field share the same storage.
        storySubChannels = holder.getStorySubChannels();
        subChannelAdapter.setChannels(Arrays.asList(storySubChannels));
    }

    @Override
    protected boolean isNormalChannel() {
        // Only this channel type is forced to be non-normal; for every other type the base class
        // decides.
        if ("story_sub".equals(getChannelType())) {
            return false;
        }
        return super.isNormalChannel();
    }

    @Override
    public void prepareData(ChannelListHolder holder) {
        // Example: a holder arrives with 0 sub-channels while the cache holds 5 from an earlier
        // update, so the holder gets those 5 before the base prepares it. With a null or empty
        // cache the holder is left unchanged.
        if (holder.getStorySubChannels().length == 0) {
            if (storySubChannels != null && storySubChannels.length > 0) {
                holder.setStorySubChannels(storySubChannels);
            }
        }
        super.prepareData(holder);
    }

    @Override
    protected IGetName getTitleGetter() {
        return new ChannelNameGetter(getChannel());
    }

    @Override
    protected String getExtraChannelKey() {
        return "story";
    }

    private class StorySubChannelAdapter<T extends RssItemsData.StorySubChannel> extends RecyclerView.Adapter {
        /**
         * The inflater is taken from the formatter's context when the adapter is created.
         */
        private LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        private List<T> channels;

        public SubChannelViewHolder createSubChannelHolder(ViewGroup viewGroup, int itemType) {
            // Inflating with a null parent ignores the RecyclerView, so the item root's XML layout
            // params are not applied.
            View view = inflater.inflate(R.layout.videotab_subclass_item, null);
            return new SubChannelViewHolder(view);
        }

        public void bindSubChannelHolder(SubChannelViewHolder holder, int position) {
            T item = getItem(position);
            // The item is stored as the view's tag so the click handler can read it back.
            holder.itemView.setTag(item);
            TextView nameView = holder.nameView;
            nameView.setText(item == null ? null : item.getName());
        }

        public T getItem(int position) {
            // Null only when no list has been set; a position outside the list throws from
            // List.get.
            return channels != null ? channels.get(position) : null;
        }

        @Override
        public int getItemCount() {
            return channels != null ? channels.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so a given chip's id changes whenever the list changes.
            return position;
        }

        public void setChannels(List<T> channels) {
            this.channels = channels;
            // Replacing the list triggers a full rebind of every visible chip.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindSubChannelHolder((SubChannelViewHolder) viewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createSubChannelHolder(parent, viewType);
        }

        class SubChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final TextView nameView;

            public SubChannelViewHolder(View rootView) {
                super(rootView);
                rootView.setOnClickListener(this);
                nameView = (TextView) rootView.findViewById(R.id.sub_class_name);
                // Names longer than four ems are cut off with an ellipsis at the end.
                nameView.setMaxEms(4);
                nameView.setEllipsize(TextUtils.TruncateAt.END);
            }

            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // The type check skips taps on a view whose tag has not been set to a sub-channel.
                if (tag != null && tag instanceof RssItemsData.StorySubChannel) {
                    RssItemsData.StorySubChannel subChannel = (RssItemsData.StorySubChannel) tag;
                    Intent intent = new Intent(context, StorySubActivity.class);
                    // The chip's display name goes in TAG_NAME and its chlid goes in CHANNEL_NAME.
                    intent.putExtra("TAG_NAME", subChannel.getName());
                    intent.putExtra("CHANNEL_NAME", subChannel.chlid);
                    context.startActivity(intent);
                }
            }
        }
    }
}
