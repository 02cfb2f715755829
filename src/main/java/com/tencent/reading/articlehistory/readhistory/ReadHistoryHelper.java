/*
 * Static entry points for the read history, all backed by the ReadHistoryDb singleton. Queries,
 * summaries, hasReadHistory and getLatestReadTime run on the calling thread. addReadHistory and
 * updateReadHistory instead queue a NamedTask on TaskExecutor and return at once. Adding first
 * filters out items that should not be recorded, then stores the item and rebuilds the summaries.
 */
package com.tencent.reading.articlehistory.readhistory;

import android.text.TextUtils;

import com.tencent.reading.articlehistory.readhistory.db.ReadHistoryDb;
import com.tencent.reading.articlehistory.readhistory.model.HistoryItem;
import com.tencent.reading.articlehistory.readhistory.model.ReadHistorySummary;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.util.ItemTypes;

import java.util.List;

public class ReadHistoryHelper {

    public static List<HistoryItem> queryHistory(long timestamp, String bottomTime, int queryMode) {
        return ReadHistoryDb.getInstance()
                .query(timestamp, bottomTime, queryMode);
    }

    public static List<ReadHistorySummary> getSummaryList() {
        return ReadHistoryDb.getInstance().getSummaries();
    }

    public static void addReadHistory(Item entity) {
        if (entity == null) {
            return;
        }
        // Untitled items are skipped unless they are type 301, which is kept even without a title.
        if (!ItemTypes.isType301(entity) && TextUtils.isEmpty(entity.title)) {
            return;
        }

        if (ItemTypes.isSpecialType(entity)) {
            return;
        }

        if(ItemTypes.isType603(entity)){
            return;
        }

        // The flag is cleared on the caller's own item right away, before the task is queued, so
        // it is reset even though the store happens later.
        if(entity.needJumpToUnRead){
            entity.needJumpToUnRead = false;
        }

        // The task reads entity when it runs, not when it is queued, so changes the caller makes
        // to the item in between may be what gets stored.
        TaskExecutor.execute(new NamedTask("add_read_history") {
            @Override
            public void run() {
                // Type 334 is stored as a deep copy retyped to 88, so the caller's item keeps its
                // own type. QA type "1" is reset to "0" on both expression infos. Summaries are
                // refreshed after each stored item.
                if (entity.getArticletype().equals("334")) {
                    // 记录的是条目的副本
                    Item copyItem = ItemTypes.deepCopy(entity);
                    if (copyItem != null) {
                        copyItem.setArticletype("88");
                        if (copyItem.getRssExpressionInfo() != null
                                && !TextUtils.isEmpty(copyItem.getRssExpressionInfo().getQaType())
                                && copyItem.getRssExpressionInfo().getQaType().equals("1")) {
                            copyItem.getRssExpressionInfo().setQaType("0");
                        }
                        if (copyItem.getRssExpressionInfo2() != null
                                && !TextUtils.isEmpty(copyItem.getRssExpressionInfo2().getQaType())
                                && copyItem.getRssExpressionInfo2().getQaType().equals("1")) {
                            copyItem.getRssExpressionInfo2().setQaType("0");
                        }
                        // When the item carries a related question id, the copy is stored under
                        // that id instead of the item's own.
                        if (!TextUtils.isEmpty(entity.relate_question_id)) {
                            copyItem.setId(entity.relate_question_id);
                        }
                        ReadHistoryDb.getInstance().addItem(copyItem);
                        ReadHistoryDb.getInstance().refreshSummaries();
                    }
                } else {
                    ReadHistoryDb.getInstance().addItem(entity);
                    ReadHistoryDb.getInstance().refreshSummaries();
                }
            }
        }, 1);
    }

    /**
     * Unlike addReadHistory, the item goes to the database without filtering, and summaries are
     * not refreshed afterwards.
     */
    public static void updateReadHistory(Item newsItem) {
        TaskExecutor.execute(new NamedTask("update_read_history") {
            @Override
            public void run() {
                ReadHistoryDb.getInstance().updateItem(newsItem);
            }
        }, 1);
    }

    public static boolean hasReadHistory() {
        return ReadHistoryDb.getInstance().hasHistory();
    }

    public static long getLatestReadTime() {
        return ReadHistoryDb.getInstance().getLatestTime();
    }
}
