/*
 * A picture cell that lets long summary titles run past the base limit of three lines. When a
 * title is truncated, it ends with a coloured "\n查看全文" ellipsis line.
 */
package com.tencent.reading.rss.feedlist.cell.picture;

import android.graphics.Color;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.feedlist.cell2.TitleLayoutCell;

public class SummaryImageCell
        extends PictureCellBase {

    public SummaryImageCell(Item data, ChannelConfig channel) {
        super(data, channel);
        TitleLayoutCell<Item> titleCell = getTitleCell2();
        // The daily_timeline channel allows 5 lines and every other channel allows 10, replacing
        // the 3 that PictureCellBase set.
        if (channel != null && "daily_timeline".equals(channel.getChannelId())) {
            titleCell.getTitleParam().maxLines = 5;
        } else {
            titleCell.getTitleParam().maxLines = 10;
        }
        titleCell.getTitleParam().ellipsizeColor = Color.parseColor("#4972a9");
        // The leading newline in the ellipsis string below puts that text on a line of its own
        // after the truncated title.
        titleCell.getTitleParam().ellipsizeLineMode = 1;
        titleCell.getTitleParam().ellipsisStr = "\n查看全文";
    }
}
