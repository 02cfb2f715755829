package com.tencent.reading.rss.trackhot;

import android.content.Context;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.binder.BaseChannelListItemBinder;
import com.tencent.readingplus.R;

/**
 * 追踪热点列表里一节末尾的“查看更多”行（view type 141，见 {@link TrackHotItemTypeResolver}）：
 * 文字是 TrackHotDataProcessor 放进条目标题里的 footer 描述，点击照常走列表的打开条目。
 */
public class TrackHotBinder extends BaseChannelListItemBinder {

    public TrackHotBinder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = 141;
    }

    @Override
    protected void onViewCreated() {
        titleView = (TextView) itemView.findViewById(R.id.track_hot_view_more_text);
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        if (item != null && titleView != null) {
            titleView.setText(item.getTitle());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_track_hot_view_more;
    }
}
