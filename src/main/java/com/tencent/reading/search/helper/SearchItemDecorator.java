/*
 * Static helpers that fill display fields in place on parsed search items: the search keyword,
 * formatted times, video play counts, and QA counts plus expression labels. Each method mutates
 * the lists it is given and returns nothing, and null inputs end the call early.
 */
package com.tencent.reading.search.helper;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.model.pojo.rss.RssMediaId;
import com.tencent.reading.model.pojo.search.QaIds;
import com.tencent.reading.model.pojo.search.QaSearchItem;
import com.tencent.reading.search.model.ChangeInfo;
import com.tencent.reading.search.model.CommentList;
import com.tencent.reading.search.model.SearchVexpr;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SearchItemDecorator {

    public static void setSearchWord(List<? extends Item> data, String keyWord) {
        if (data == null) {
            return;
        }
        // Every item gets the same keyword, even a null one.
        for (Item item : data)
            item.search_word = keyWord;
    }

    /**
     * 设置播放量
     */
    public static void applyVideoHits(List<Item> newsList, RssMediaId[] videoHits) {
        if (videoHits == null || newsList == null) {
            return;
        }
        // For each play-count entry, items are scanned until the first one whose video id matches.
        // Items before that match have their time reformatted again on each pass.
        for (RssMediaId video : videoHits) {
            for (Item item : newsList) {
                try {
                    // The timestamp is in seconds and is multiplied to milliseconds, so "120"
                    // becomes 120000. A non-numeric timestamp is logged and the display time is
                    // left unchanged.
                    item.setTimeToDisplay(StringUtils.formatTimestamp(Long.parseLong(item.getTimestamp()) * 1000l));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (item.getVideo_channel().getVideo().getVid().equals(video.getVid())) {
                    item.setVideo_hits(video.getPlaycount());
                    break;
                }
            }
        }
    }

    /**
     * 设置精彩问答数据
     */
    public static void applyQaInfo(ChangeInfo changeInfo, List<QaSearchItem> newsList, QaIds[] counts) {
        if (newsList == null || newsList.size() == 0) {
            return;
        }
        //api传过来的针对qa的ids
        Map<String, String> countMap = new HashMap<>();
        if (counts != null && counts.length > 0) {
            for (int i = 0; i < counts.length; i++) {
                QaIds qa = counts[i];
                // With duplicate ids, the later count overwrites the earlier one.
                countMap.put(qa.getId(), qa.getCount());
            }
        }
        for (QaSearchItem item : newsList) {
            // The same count goes to both fields. Items whose id is absent from the map get null.
            item.setQaCount(countMap.get(item.getId()));
            item.setNotecount(countMap.get(item.getId()));
            try {
                item.setTimeToDisplay(StringUtils.formatTimestamp(Long.parseLong(item.getTimestamp()) * 1000l));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The channel name is cleared on every QA item.
            item.setChlname("");
        }
        if (changeInfo != null) {
            //qa模块数据
            List<CommentList> commentLists = changeInfo.getCommentList();
            // Returning here keeps the counts and times already applied above.
            if (CollectionUtils.isEmpty(commentLists)) {
                return;
            }
            //解析qa清单
            Map<String, RssExpressionInfo> qaThirdListMap = new HashMap<>();
            for (CommentList commentList : commentLists) {
                if (commentList != null) {
                    String id = commentList.getId();
                    RssExpressionInfo expressionInfo = new RssExpressionInfo();
                    expressionInfo.id = id;
                    SearchVexpr searchVexpr = commentList.getVexpr();
                    // Entries without vexpr are not put in the map, so matching items keep their
                    // current expression info.
                    if (searchVexpr != null) {
                        expressionInfo.title = searchVexpr.getTitle();
                        expressionInfo.type = searchVexpr.getType();
                        expressionInfo.style = searchVexpr.style;
                        expressionInfo.color = searchVexpr.getColor();
                        expressionInfo.background = searchVexpr.getBackground();
                        expressionInfo.qaType = searchVexpr.getQaType();
                        qaThirdListMap.put(id, expressionInfo);
                    }
                }
            }
            for (QaSearchItem item : newsList) {
                String id = item.getId();
                // Only items whose id is in the map get an expression. Items sharing an id get the
                // same object.
                if (qaThirdListMap.containsKey(id)) {
                    item.setRssExpressionInfo(qaThirdListMap.get(id));
                }
            }
        }
    }
}
