/*
 * Stores subscribed items in a HashMap keyed per item and answers follow-state, membership and
 * equality questions for the device store. putAll and differsFrom derive keys from the channel id,
 * while applyOperation keys by follow key or real media id, so the two paths compute keys
 * differently. getItems and getKeys return new lists each call. Only applyOperation synchronizes
 * on the map; the other methods rely on the caller's lock.
 */
package com.tencent.reading.subscription.ds.media;

import android.text.TextUtils;

import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.data.SubOperation;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class RssMediaMap {
    /**
     * Keys come from getMediaKey in putAll and from the follow key or real media id in
     * applyOperation.
     */
    private HashMap<String, RssCatListItem> items;

    public RssMediaMap() {
        items = new HashMap<>();
    }

    public void clear() {
        items.clear();
    }

    public int getFollowState2(String key) {
        RssCatListItem existed = items.get(key);
        int followState = 0;
        if (existed != null) {
            followState = existed.getFollowState();
            // For example, stored states 0, 1 and 2 give 1, 1 and 2; a missing key gives 0.
            if (followState == 0) {// stat == 0 的数据视为已订阅
                followState = 1;
            }
        }
        return followState;
    }

    public boolean hasMedia(String realMediaId) {
        // Empty ids are rejected before the lookup.
        if (TextUtils.isEmpty(realMediaId)) {
            return false;
        }
        return items.containsKey(realMediaId);
    }

    public void putAll(List<RssCatListItem> all) {
        if (CollectionUtils.isEmpty(all)) {
            return;
        }
        for (RssCatListItem item : all) {
            // A later item with the same key replaces the earlier one, so duplicates collapse into
            // one entry.
            items.put(getMediaKey(item), item);
        }
    }

    public List<String> getKeys() {
        List<String> ret = new ArrayList<>();
        ret.addAll(items.keySet());
        return ret;
    }

    private String getMediaKey(RssCatListItem item) {
        String chlid = item.getChlid();
        // When chlid equals "88888", om_chlid is used as the key instead.
        if ("88888".equals(chlid)) {
            chlid = item.getOm_chlid();
        }
        // 不满足正常的key，使用备用key
        if (StringUtils.isEmpty(chlid)) {
            // Falls back to the follow key built from the coral ids when no channel id is
            // available.
            chlid = RssMediaManager.buildFollowKey(item.getCoral_uid(), item.getCoral_uin());
        }
        return chlid;
    }

    public List<RssCatListItem> getItems() {
        List<RssCatListItem> ret;
        if (items != null) {
            Collection<RssCatListItem> all = items.values();
            ret = new ArrayList<>(all);
        } else {
            ret = new ArrayList<>();
        }
        // 过滤掉名称为空的 item
        for (int i = 0; i < ret.size(); i++) {
            RssCatListItem item = ret.get(i);
            try {
                if (TextUtils.isEmpty(item.getChlname())) {
                    ret.remove(i);
                    i--;
                }
            } catch (Exception e) {
                ret.remove(i);
                i--;
            }
        }
        return ret;
    }

    public synchronized boolean applyOperation(SubOperation op, List<RssCatListItem> items) {
        // An empty list returns false; any other list returns true, even when op is neither ADD
        // nor DELETE and nothing changes.
        if (CollectionUtils.isEmpty(items)) {
            return false;
        }
        if (op == SubOperation.ADD) {
            for (RssCatListItem item : items) {
                if (item.getIsPersonal() && !StringUtils.isEmpty(item.getCoral_uid()) && !StringUtils.isEmpty(item.getCoral_uin())) {
                    this.items.put(RssMediaManager.buildFollowKey(item.getCoral_uid(), item.getCoral_uin()), item);
                } else {
                    this.items.put(item.getRealMediaId(), item);
                }
            }
        } else if (op == SubOperation.DELETE) {
            for (RssCatListItem item : items) {
                if (item.getIsPersonal() && !StringUtils.isEmpty(item.getCoral_uid()) && !StringUtils.isEmpty(item.getCoral_uin())) {
                    this.items.remove(RssMediaManager.buildFollowKey(item.getCoral_uid(), item.getCoral_uin()));
                } else {
                    this.items.remove(item.getRealMediaId());
                }
            }
        }
        return true;
    }

    /**
     * 判断给定列表与缓存是否不一致：比较 key、isStar 与 followState，不比较版本号
     */
    public boolean differsFrom(List<RssCatListItem> another) {
        // A null or empty list differs only from a non-empty map.
        if (another == null || another.size() == 0) {
            return this.items.size() != 0;
        }
        if (this.items.size() != another.size()) {
            return true;
        }
        // Each incoming item's key is derived as in getMediaKey; a missing key or a different star
        // or follow state counts as a difference, and the version is not compared.
        for (RssCatListItem item : another) {
            String key = item.getChlid();
            if ("88888".equals(key)) {
                key = item.getOm_chlid();
            }
            if (StringUtils.isEmpty(key)) {
                key = RssMediaManager.buildFollowKey(item.getCoral_uid(), item.getCoral_uin());
            }
            if (!this.items.containsKey(key) || this.items.get(key).isStar() != item.isStar()
                    || item.getFollowState() != this.items.get(key).getFollowState()) {
                return true;
            }
        }
        return false;
    }
}
