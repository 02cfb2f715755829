package com.tencent.reading.rss.special2;

import com.tencent.reading.model.pojo.Id;
import com.tencent.reading.model.pojo.IdsAndItems;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SpecialReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Prepares the reports of one special page. Subclasses rework the sections in handleReport;
 * postProcess then lays each section's items out in the order of its ids.
 */
public abstract class SpecialDataBase {

    protected final String channelId;

    protected final SpecialParams params;

    /**
     * Items that exist only on the client (such as "view more" rows), by id.
     */
    protected final Map<String, Item> viewMoreItems = new HashMap<>();

    public SpecialDataBase(String channelId, SpecialParams params) {
        this.channelId = channelId;
        this.params = params;
    }

    public synchronized SpecialReport process(SpecialReport specialReport) {
        if (specialReport != null && specialReport.idlist != null) {
            handleReport(specialReport);
            postProcess(specialReport);
        }
        return specialReport;
    }

    protected abstract void handleReport(SpecialReport specialReport);

    /**
     * Rebuilds each section's newslist in the order of its ids. An id is matched against the
     * section's own items first and then against viewMoreItems; ids with no item are left out.
     */
    protected synchronized void postProcess(SpecialReport specialReport) {
        for (IdsAndItems section : specialReport.idlist) {
            if (section == null || section.ids == null) {
                continue;
            }
            Map<String, Item> byId = new HashMap<>();
            if (section.newslist != null) {
                for (Item item : section.newslist) {
                    if (item != null && item.id != null) {
                        byId.put(item.id, item);
                    }
                }
            }
            List<Item> ordered = new ArrayList<>(section.ids.length);
            for (Id id : section.ids) {
                if (id == null || id.id == null) {
                    continue;
                }
                Item item = byId.get(id.id);
                if (item == null) {
                    item = viewMoreItems.get(id.id);
                }
                if (item != null) {
                    ordered.add(item);
                }
            }
            section.newslist = ordered.toArray(new Item[0]);
        }
    }
}
