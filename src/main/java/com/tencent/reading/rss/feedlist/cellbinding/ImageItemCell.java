/*
 * Item cell for image items that adds FaceCell to BaseItemCell. It forwards face keys, the face
 * map and the badge to the child registered under FaceCell.
 */
package com.tencent.reading.rss.feedlist.cellbinding;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.feedlist.cell2.FaceCell;
import com.tencent.reading.rss.feedlist.view.CellIconView;
import com.tencent.thinker.imagelib.FaceDimen;

import java.util.Map;

public class ImageItemCell
        extends BaseItemCell
        implements FaceCell<Item> {

    public ImageItemCell(Item item, ChannelConfig channelConfig) {
        super(item, channelConfig);
        // Runs after BaseItemCell has applied its style, writing listImageWidth through the info
        // delegate.
        setDisplayIndex(ChannelListStyle.listImageWidth);
    }

    /**
     * Looked up on each call, like the base delegates; the title and info routing are left as in
     * BaseItemCell.
     */
    public FaceCell<Item> getImageDelegate() {
        return getChild(FaceCell.class);
    }

    @Override
    public String[] getFaceKeys() {
        return getImageDelegate().getFaceKeys();
    }

    @Override
    public Map<String, FaceDimen> getFaces() {
        return getImageDelegate().getFaces();
    }

    @Override
    public CellIconView getBadgeView() {
        return getImageDelegate().getBadgeView();
    }

}
