/*
 * A picture cell for thumbnail items that forwards its face keys, its face dimension map and its
 * badge view to the FaceCell child returned by getChild.
 */
package com.tencent.reading.rss.feedlist.cell.picture;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.feedlist.cell2.FaceCell;
import com.tencent.reading.rss.feedlist.view.CellIconView;
import com.tencent.thinker.imagelib.FaceDimen;

import java.util.Map;

public class ThumbnailCell
        extends PictureCellBase
        implements FaceCell<Item> {

    public ThumbnailCell(Item data, ChannelConfig channel) {
        super(data, channel);
    }

    /**
     * Each call looks the child up again through getChild; nothing is cached on this object.
     */
    public FaceCell<Item> getThumbnailDelegate() {
        return getChild(FaceCell.class);
    }

    @Override
    public String[] getFaceKeys() {
        return getThumbnailDelegate().getFaceKeys();
    }

    @Override
    public Map<String, FaceDimen> getFaces() {
        return getThumbnailDelegate().getFaces();
    }

    @Override
    public CellIconView getBadgeView() {
        return getThumbnailDelegate().getBadgeView();
    }
}
