/*
 * Base for live feed cells: the live registry supplies their children, the adapter comes from the
 * child under AdapterProvider.class, and getExpressionView2 builds a tag and status label from the
 * item. Only article types "102" and "110" get a filled label; every other item, and
 * getExpressionView always, get an empty one.
 */
package com.tencent.reading.rss.feedlist.cell.live;

import android.util.Pair;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.CellAdapter;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.channels.support.ExpressionTagHelper;
import com.tencent.reading.rss.feedlist.cellbinding.BaseItemCell;
import com.tencent.reading.rss.feedlist.cell.registry.CellHolder;
import com.tencent.reading.rss.feedlist.cell2.AdapterProvider;
import com.tencent.reading.rss.feedlist.view.FeedListView;
import com.tencent.reading.rss.feedlist.view.FontIconBinder;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

public abstract class LiveBaseItem extends BaseItemCell implements AdapterProvider<Item> {

    public LiveBaseItem(Item value, ChannelConfig feedCfg) {
        super(value, feedCfg);
    }

    public AdapterProvider<Item> getLiveSection() {
        return getChild(AdapterProvider.class);
    }

    @Override
    protected CellHolder<Item> getRegistry() {
        return LiveItemRegistry.getInstance();
    }

    @Override
    public CellAdapter getAdapter() {
        // Throws NullPointerException if the registry put no child under AdapterProvider.class.
        return getLiveSection().getAdapter();
    }

    @Override
    public FeedListView getExpressionView() {
        return new FontIconBinder("", 0, 0, "");
    }

    @Override
    public FeedListView getExpressionView2() {
        Item data = getData();
        String liveTag = "";
        int liveTagBg = 0;
        String liveStatusText = "";
        int liveStatusTextColor = R.color.live_flag_text_color;
        if ("102".equals(data.getArticletype())
                || "110".equals(data.getArticletype())) {
            Pair<Integer, Integer> tagPair = ExpressionTagHelper.getRosePayTag(data);
            // Status maps to text: "1" before, "2" live, "3" ended with colour c2, "10" soon; any
            // other non-null value shows the ended text in the default colour, and null leaves the
            // text empty. Example: "7" gives rss_rose_after with live_flag_text_color.
            String rosestatus = data.getRoseLiveStatus();
            if (rosestatus != null) {
                if (rosestatus.equals("1")) {
                    liveStatusText = Application.getInstance().getResources().getString(R.string.rss_rose_before);
                } else if (rosestatus.equals("2")) {
                    liveStatusText = Application.getInstance().getResources().getString(R.string.rss_rose);
                } else if (rosestatus.equals("3")) {
                    liveStatusText = Application.getInstance().getResources().getString(R.string.rss_rose_after);
                    liveStatusTextColor = R.color.c2;
                } else if(rosestatus.equals("10")) {
                    liveStatusText = Application.getInstance().getResources().getString(R.string.rss_rose_soon);
                } else {
                    //对于不识别的status显示已结束
                    liveStatusText = Application.getInstance().getResources().getString(R.string.rss_rose_after);
                }
            }

            // Without a pay tag pair the tag text stays empty and its background 0.
            if (tagPair != null) {
                liveTag = Application.getInstance().getString(tagPair.first);
                liveTagBg = Application.getInstance().getResources().getColor(tagPair.second);
            }
            // The status colour is a resource id until here, where it is turned into a colour
            // value; the tag background was already resolved.
            return new FontIconBinder(liveTag, liveTagBg, Application.getInstance().getResources().getColor(liveStatusTextColor), liveStatusText);
        }
        return new FontIconBinder("", 0, 0, "");
    }


    @Override
    public int getVipLevel2() {
        return 0;
    }

}
