/*
 * Live tag cell that forwards face keys, the face dimension map and the badge view to the child
 * under FaceCell.class, and sets its display index to ChannelListStyle.listImageWidth.
 */
package com.tencent.reading.rss.feedlist.cell.live;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.feedlist.cell2.FaceCell;
import com.tencent.reading.rss.feedlist.view.CellIconView;
import com.tencent.thinker.imagelib.FaceDimen;

import java.util.Map;

public class LiveTagItem extends LiveBaseItem implements FaceCell<Item> {

    public LiveTagItem(Item data, ChannelConfig feedCfg) {
        super(data, feedCfg);
        setDisplayIndex(ChannelListStyle.listImageWidth);
    }

    /**
     * Returns the child, not this object; a null here makes each forwarding method throw
     * NullPointerException.
     */
    public FaceCell<Item> getTagSection() {
        return getChild(FaceCell.class);
    }

    @Override
    public String[] getFaceKeys() {
        return getTagSection().getFaceKeys();
    }

    @Override
    public Map<String, FaceDimen> getFaces(){
        return getTagSection().getFaces();
    }

    @Override
    public CellIconView getBadgeView() {
        return getTagSection().getBadgeView();
    }

}
