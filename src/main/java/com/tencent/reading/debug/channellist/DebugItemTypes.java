/*
 * Maps numeric list item type codes to readable labels for the channel list debug dialog, and
 * answers whether an item's debug holder asks for showGodComment. The static labels table is
 * filled once in a static initializer. listItemTypes turns the table into dialog children and
 * getItemTypeLabel looks up one label. The visibility check combines the global debug switch from
 * SharedPrefsHelper with the item's own holder.
 */
package com.tencent.reading.debug.channellist;

import android.util.SparseArray;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;

import java.util.ArrayList;

public class DebugItemTypes {

    /**
     * Keyed by type code. SparseArray keeps keys sorted ascending, so iteration order does not
     * follow the order of the put calls below.
     */
    private static SparseArray<String> labels;

    static {
        labels = new SparseArray<>();
        labels.put(0, "纯文字");
        labels.put(62, "单图1");
        labels.put(63, "单图2");
        labels.put(64, "单图3");
        labels.put(65, "单图4");
        labels.put(7, "大图");
        labels.put(41, "比赛直播");
        labels.put(47, "普通直播");
        labels.put(13, "三图-普通");
        labels.put(43, "三图-左大右小");
        labels.put(107, "两图-均分");
        labels.put(66, "广告单图1");
        labels.put(67, "广告单图2");
        labels.put(68, "广告单图3");
        labels.put(69, "广告单图4");
        labels.put(30, "广告三图");
        labels.put(55, "广告下载单图normal");
        labels.put(56, "广告下载单图bottom");
        labels.put(57, "广告下载单图middle");
        labels.put(54, "广告下载三图bottom");
        labels.put(58, "广告下载大图");
        labels.put(59, "广告下载视频");
        labels.put(75, "广告动态");
        labels.put(87, "CELL动态");
        labels.put(37, "微博纯文字");
        labels.put(38, "微博单图");
        labels.put(44, "微博三图-左大右小");
        labels.put(45, "微博九图");
        labels.put(40, "微博视频");
        labels.put(48, "微博长图");
        labels.put(42, "推荐卡片");
        labels.put(61, "微博二或四图");
        labels.put(76, "图集三图");
        labels.put(77, "图集单图1");
        labels.put(78, "图集单图2");
        labels.put(79, "图集单图3");
        labels.put(80, "图集单图4");
        labels.put(83, "大图专题");
        labels.put(88, "福利签到");
        labels.put(93, "大图兜底");
        labels.put(94, "三图-左大右小兜底");
        labels.put(95, "三图图集兜底");
        labels.put(92, "三图兜底");
        labels.put(91, "大图广告兜底");
        labels.put(90, "广告下载三图兜底");
        labels.put(89, "广告三图兜底");

    }

    // The currently selected type is placed at the head of the list.
    public static ArrayList<ChannelListChild> listItemTypes(int selectedType) {
        // Walks the table in ascending key order and inserts the match at index 0, so selectedType
        // 7 gives 7, 0, 13, 30 and so on. If no key equals selectedType, the list stays in plain
        // ascending order.
        ArrayList<ChannelListChild> list = new ArrayList<>(labels.size());
        for (int i = 0; i < labels.size(); i++) {
            ChannelListChild c = new ChannelListChild(labels.valueAt(i), labels.keyAt(i));
            if (c.value == selectedType) {
                list.add(0, c);
                continue;
            }
            list.add(c);
        }
        return list;
    }

    public static String getItemTypeLabel(int value) {
        // Returns null for a code with no entry.
        return labels.get(value);
    }

    public static boolean shouldShowGodComment(Item item) {
        // Gives the same result as isGodCommentVisible.
        return isGodCommentVisible(item);
    }

    public static boolean isGodCommentVisible(Item item) {
        // All three conditions must hold. Because && short-circuits, item is dereferenced only
        // when debug is enabled, so a null item is tolerated only while debug is off.
        return SharedPrefsHelper.isChannelListDebugEnabled()
                && item.channelListDebugHolder != null
                && item.channelListDebugHolder.showGodComment;
    }
}
