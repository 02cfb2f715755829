/*
 * Compares an old and a new channel list by server id and reports the result as three strings
 * joined with the given separator: the old ids, the ids that disappeared, and the ids that
 * appeared. Both lists are first turned into insertion-ordered id sets by toServerIdSet, so
 * duplicate ids collapse and the output order follows list order. isSameIdArray compares two such
 * result arrays slot by slot. getServerIds gives the raw per-channel ids without removing
 * duplicates.
 */
package com.tencent.reading.rss.channels.support;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.StringUtils;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 对比频道 id 列表. 按照频道id对比.
 */
public class ChannelIdDiff {

    /**
     * 计算要被添加和移除的频道id.
     * @param newList 新的频道列表
     * @param oldList 旧的频道列表
     * @param spliter  分割的符号
     * @return { 老的频道id列表, 要被移除的频道id列表, 要被添加的频道id列表 }.
     */
    public static String[] diffChannelIds(final List<Channel> newList, final List<Channel> oldList, final char spliter) {
        // Every slot starts as an empty string, so a caller gets three non-null entries even when
        // the early return below skips the diff.
        final String[] ids = { "", "", "" };

        // 首先初始化老的频道id列表.
        final Set<CharSequence> oldIds = toServerIdSet(oldList);
        ids[0] = StringUtils.join(oldIds, spliter);

        // 新的频道列表为空时, 不需要计算后续的结果集合.
        if (CollectionUtils.isEmpty(newList)) {
            // With a null or empty new list only slot 0 is filled; the removed and added slots
            // stay empty rather than listing every old id as removed.
            return ids;
        }

        // 计算要被添加和移除的频道id.
        final Set<CharSequence> newIds = toServerIdSet(newList);
        final List<CharSequence> deletedIds = new LinkedList<CharSequence>();
        final List<CharSequence> addedIds = new LinkedList<CharSequence>();
        // Example: old {a,b,c} and new {b,d} with ',' give added "d" from this loop and removed
        // "a,c" from the next one; each list keeps the order of the set it walks.
        for (CharSequence newId : newIds) {
            if (!oldIds.contains(newId)) {
                addedIds.add(newId); // 新添加的频道id.
            }
        }
        for (CharSequence oldId : oldIds) {
            if (!newIds.contains(oldId)) {
                deletedIds.add(oldId); // 被删除的频道id.
            }
        }

        // 生成最终的结果.
        ids[1] = StringUtils.join(deletedIds, spliter);
        ids[2] = StringUtils.join(addedIds, spliter);

        // 返回最终的结果.
        return ids;
    }

    /**
     * 判断是否两个id数组相同.
     */
    public static boolean isSameIdArray(final String[] ids1, final String[] ids2) {
        // The same reference, including two nulls, matches at once; otherwise both arrays need
        // equal length and an equal string at every index.
        if (ids1 == ids2) {
            return true;
        }

        if (ids1 == null || ids2 == null) {
            return false;
        }

        final int len = ids1.length;
        if (len != ids2.length) {
            return false;
        }

        for (int i = 0; i < len; i++) {
            if (!ids1[i].equals(ids2[i])) {
                return false;
            }
        }

        return true;
    }

    public static String[] getServerIds(final List<Channel> channels) {
        // A null list yields an empty array; unlike toServerIdSet, duplicates and order stay
        // one-to-one with the list.
        final int count = channels == null ? 0 : channels.size();
        String serverIds[] = new String[count];
        for (int i = 0; i < count; i++) {
            serverIds[i] = channels.get(i).getServerId();
        }
        return serverIds;
    }

    /**
     * 转换到一个频道ID的Set集合
     * @param channels 频道列表
     * @return 频道ID集合
     */
    private static Set<CharSequence> toServerIdSet(final List<Channel> channels) {
        // LinkedHashSet keeps first-seen order, so the joined output is stable and a repeated id
        // appears once.
        final Set<CharSequence> ids = new LinkedHashSet<CharSequence>();
        if (!CollectionUtils.isEmpty(channels)) {
            for (Channel channel : channels) {
                ids.add(channel.getServerId());
            }
        }

        return ids;
    }
}
