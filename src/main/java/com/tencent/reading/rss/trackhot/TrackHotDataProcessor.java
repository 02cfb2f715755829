/*
 * Prepares a freshly loaded hot-tracking report, under the instance lock, in three passes whose
 * order matters. First, ids repeated across sections are removed. Next, each section with a valid
 * footer gets a synthetic view-more id, and the item is registered in viewMoreItems. Because
 * view-more ids are appended after deduplication, they are never dropped. Last, each section is
 * tagged with its index among sections of the same day. handleReport keeps only the tags from that
 * pass, not the map it returns.
 */
package com.tencent.reading.rss.trackhot;

import com.tencent.reading.articlehistory.readhistory.util.DateFormatUtils;
import com.tencent.reading.model.pojo.Id;
import com.tencent.reading.model.pojo.IdsAndItems;
import com.tencent.reading.model.pojo.IdsAndItemsFooter;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SpecialReport;
import com.tencent.reading.rss.special2.SpecialDataBase;
import com.tencent.reading.rss.special2.SpecialParams;
import com.tencent.reading.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeMap;

public class TrackHotDataProcessor extends SpecialDataBase {
    public TrackHotDataProcessor(String str, SpecialParams specialParams) {
        super(str, specialParams);
    }

    @Override
    protected synchronized void handleReport(SpecialReport specialReport) {
        removeDuplicateIds(specialReport);
        processReport(specialReport);
        groupByDate(specialReport);
    }

    @Override
    protected synchronized void postProcess(SpecialReport specialReport) {
        super.postProcess(specialReport);
    }

    /**
     * One set spans all sections, so an id stays only in the first section where it appears, and
     * order within a section is kept. Sections [a,b] and [b,c] become [a,b] and [c]. Matching
     * relies on Id's equals and hashCode. A null report is returned unchanged.
     */
    private synchronized SpecialReport removeDuplicateIds(SpecialReport specialReport) {
        if (specialReport != null) {
            HashSet hashSet = new HashSet();
            for (IdsAndItems idsAndItems : specialReport.idlist) {
                ArrayList arrayList = new ArrayList();
                Id[] idArr = idsAndItems.ids;
                for (Id id : idArr) {
                    if (!hashSet.contains(id)) {
                        hashSet.add(id);
                        arrayList.add(id);
                    }
                }
                idsAndItems.ids = (Id[]) arrayList.toArray(new Id[0]);
            }
        }
        return specialReport;
    }

    private TreeMap<String, ArrayList<IdsAndItems>> groupByDate(SpecialReport specialReport) {
        System.currentTimeMillis();
        // Reverse ordering of the yyyyMMdd keys puts the newest day first.
        TreeMap<String, ArrayList<IdsAndItems>> treeMap = new TreeMap<>(Collections.reverseOrder());
        if (specialReport == null) {
            return treeMap;
        }
        for (IdsAndItems idsAndItems : specialReport.idlist) {
            // date holds seconds. Widening to long before multiplying by 1000 keeps large values
            // from overflowing int.
            String formatTime = DateFormatUtils.formatTime("yyyyMMdd", ((long) idsAndItems.date) * 1000);
            if (!treeMap.containsKey(formatTime)) {
                treeMap.put(formatTime, new ArrayList());
            }
            ArrayList arrayList = treeMap.get(formatTime);
            arrayList.add(idsAndItems);
            // Stores the section's 0-based position within its day, in idlist order. Three
            // sections where the first two share a day and the third is earlier get 0, 1 and 0.
            idsAndItems.putExtraValue("key_index_in_date_section", arrayList.size() - 1);
        }
        return treeMap;
    }

    private void processReport(SpecialReport specialReport) {
        if (specialReport != null) {
            System.currentTimeMillis();
            countIds(specialReport);
            countSections(specialReport);
            for (IdsAndItems idsAndItems : specialReport.idlist) {
                // Sections whose footer is missing or fails isDataOk get no view-more entry.
                if (idsAndItems.footer != null && idsAndItems.footer.isDataOk()) {
                    Item item = idsAndItems.footer.viewMoreItem;
                    if (item != null) {
                        this.viewMoreItems.put(item.id, item);
                    } else {
                        // Append a synthetic "view more" entry to the section's ids
                        Item createViewMoreItem = createViewMoreItem(idsAndItems.footer);
                        Id id = new Id();
                        id.id = createViewMoreItem.id;
                        idsAndItems.ids = ArrayUtils.append(Id.class, idsAndItems.ids, id);
                        this.viewMoreItems.put(createViewMoreItem.id, createViewMoreItem);
                        // Storing the created item back on the footer means a later pass takes the
                        // branch above and only re-registers it, without appending a second id.
                        idsAndItems.footer.viewMoreItem = createViewMoreItem;
                    }
                }
            }
            countIds(specialReport);
        }
    }

    /**
     * Returns null for a missing or invalid footer. The id prefix is the one
     * TrackHotRequest.setIds drops before querying the server, and the article type is the one
     * TrackHotAdapter.isViewMoreAt looks for. The title is the footer description.
     */
    private Item createViewMoreItem(IdsAndItemsFooter idsAndItemsFooter) {
        if (idsAndItemsFooter == null || !idsAndItemsFooter.isDataOk()) {
            return null;
        }
        Item item = new Item();
        item.id = "trackhot_more_id_" + idsAndItemsFooter.hashCode();
        item.articletype = "track_hot_list_view_more";
        item.title = idsAndItemsFooter.footerDesc;
        item.mExtraValues = new HashMap<>();
        return item;
    }

    /**
     * Sums the id counts of all sections. idlist must be non-null.
     */
    public int countIds(SpecialReport specialReport) {
        IdsAndItems[] idsAndItemsArr = specialReport.idlist;
        int i = 0;
        for (IdsAndItems idsAndItems : idsAndItemsArr) {
            i += ArrayUtils.length(idsAndItems.ids);
        }
        return i;
    }

    private int countSections(SpecialReport specialReport) {
        int length = ArrayUtils.length(specialReport.idlist);
        IdsAndItems[] idsAndItemsArr = specialReport.idlist;
        for (IdsAndItems idsAndItems : idsAndItemsArr) {
            ArrayUtils.length(idsAndItems.ids);
        }
        return length;
    }
}
