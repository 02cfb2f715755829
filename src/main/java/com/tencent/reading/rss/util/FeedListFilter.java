/*
 * Two predicates over feed cells: one rejects null cells and divider placeholders, the other
 * decides by cell type whether a cell is shown.
 */
package com.tencent.reading.rss.util;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.feedlist.cell2.Cell;
import com.tencent.reading.rss.feedlist.cell2.StyledCell;
import com.tencent.reading.rss.feedlist.cell.item.ItemSection;

public class FeedListFilter {
   public static boolean isNotDivider(Cell<?> cell) {
      boolean notDivider;
      // A divider is an Item whose id is exactly "divider_id"; any other data counts as a real
      // row.
      if(cell == null) {
         notDivider = false;
      } else if(cell.getData() instanceof Item && "divider_id".equals(((Item)cell.getData()).getId())) {
         notDivider = false;
      } else {
         notDivider = true;
      }

      return notDivider;
   }

   public static boolean shouldShowFeedItem(Cell<?> cell) {
      // An ItemSection holding an Item defers to ChannelItemUtils.isNormalListItem and a flagged
      // StyledCell is hidden; everything else, null included, is shown.
      if(cell instanceof ItemSection) {
         if(cell.getData() instanceof Item) {
            return ChannelItemUtils.isNormalListItem(((ItemSection)cell).getData());
         }
      } else if(cell instanceof StyledCell) {
         if(((StyledCell)cell).isFlagged()) {
            return false;
         }
      }

      return true;
   }
}
