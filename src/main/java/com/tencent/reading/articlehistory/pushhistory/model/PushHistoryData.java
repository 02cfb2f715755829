package com.tencent.reading.articlehistory.pushhistory.model;

import com.tencent.reading.model.pojo.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * All push history pages loaded so far: the articles, the push time of each, and the per-day
 * counts.
 */
public class PushHistoryData {

    public List<Item> items = new ArrayList<>();

    public List<Long> times = new ArrayList<>();

    public PushHistoryGroup group;

    /**
     * Appends a page. Articles without a push info at the same index get time 0.
     */
    public void merge(PushHistoryModel model, PushHistoryGroup pageGroup) {
        if (model == null || model.newslist == null) {
            return;
        }
        for (int i = 0; i < model.newslist.size(); i++) {
            this.items.add(model.newslist.get(i));
            long time = 0L;
            if (model.pushinfos != null && i < model.pushinfos.size() && model.pushinfos.get(i) != null) {
                time = PushHistoryModel.PushInfo.parseTime(model.pushinfos.get(i).time);
            }
            this.times.add(time);
        }
        if (this.group == null) {
            this.group = new PushHistoryGroup();
        }
        this.group.combine(pageGroup);
    }

    /**
     * Takes over the content of another set; the same set leaves this unchanged.
     */
    public void update(PushHistoryData data) {
        if (data == null || data == this) {
            return;
        }
        this.items = new ArrayList<>(data.items);
        this.times = new ArrayList<>(data.times);
        this.group = data.group;
    }

    public long getTimeAt(int position) {
        if (position < 0 || position >= this.times.size()) {
            return 0L;
        }
        return this.times.get(position);
    }

    public boolean isEmpty() {
        return this.items == null || this.items.isEmpty();
    }
}
