/*
 * Binds the title row above pinned items. The row shows the item's topic title when it is not
 * blank and shows the pinned count when it is above one. A tap opens MyStickListActivity with the
 * channel id. Counts come from ChannelItemCache: by the channel's server id when the adapter has a
 * channel, otherwise the cache's stored count. The click handler reads the cache again at tap
 * time.
 */
package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.support.ChannelItemCache;
import com.tencent.reading.ui.MyStickListActivity;
import com.tencent.reading.ui.view.GroupTitleView;
import com.tencent.reading.utils.SafeClickListener;
import com.tencent.reading.utils.StringUtils;
import com.tencent.readingplus.R;

public class StickCountTitleBinder extends BaseChannelListItemBinder {
    public GroupTitleView titleView2;
    public RelativeLayout stickCountWrapper;
    public TextView stickCountView;
    /**
     * This suffix is appended directly after the count number.
     */
    private static String countSuffix = "个";

    public StickCountTitleBinder(Context context) {
        super(context);
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_manu_stick_title;
    }

    @Override
    protected void onViewCreated() {
        titleView2 = (GroupTitleView) itemView.findViewById(R.id.view_title);
        stickCountWrapper = (RelativeLayout) itemView.findViewById(R.id.stick_count_wrapper);
        stickCountView = (TextView) itemView.findViewById(R.id.stick_count);
    }

    @Override
    protected void updateBottomView(boolean showBottom, boolean isLast) {
    }

    /**
     * Left empty, so this binder sets no sectionIndex of its own.
     */
    @Override
    protected void onPrepareBind() {
    }

    @Override
    public void bindItem(final Item item, final int position) {
        super.bindItem(item, position);

        // A blank title leaves the view's previous text, which on a recycled row comes from an
        // earlier item.
        if (!StringUtils.isBlank(item.getZhuantiTitle())) {
            titleView2.setText(item.getZhuantiTitle());
        }
        final Channel currentChannel = getChannelAdapter().getChannel();
        int stickCount;
        if (currentChannel != null) {
            stickCount = ChannelItemCache.getInstance().getChannelItemCount(currentChannel.getServerId());
        }else{
            stickCount = ChannelItemCache.getInstance().getStoredCount();
        }
        //动态更新置顶个数
        if (stickCountWrapper != null && stickCountView != null) {
            // Counts of 0 or 1 hide the wrapper. A count of 3, for example, shows "3" followed by
            // countSuffix.
            if (stickCount > 1) {
                stickCountWrapper.setVisibility(View.VISIBLE);
                stickCountView.setText(stickCount + countSuffix);
            } else {
                stickCountWrapper.setVisibility(View.GONE);
            }
        }

        //点击更多置顶  跳转置顶列表页
        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Without a channel the tap does nothing, even though a count from getStoredCount
                // may be shown.
                if (null == currentChannel) {
                    return;
                }
                // The count is read again here, so the jump depends on the cache at tap time
                // rather than on the number shown at bind.
                if (ChannelItemCache.getInstance().getChannelItemCount(currentChannel.getServerId()) > 1) {
                    Intent intent = new Intent(context, MyStickListActivity.class);
                    if (currentChannel != null) {
                        intent.putExtra("chlid", currentChannel.getServerId());
                    }
                    context.startActivity(intent);
                }
            }
        });
    }

}
