package com.tencent.reading.cache;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.RssCatListItem;
import com.tencent.reading.subscription.data.SubOperation;
import com.tencent.reading.subscription.ds.media.RssMediaMap;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.io.AppDirs;
import com.tencent.reading.utils.FileUtils;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The media one logged-in account subscribes to, kept in memory in an RssMediaMap and on disk in
 * a file per uin, so the list shows before the first sync.
 * <p>
 * Changes made by replaceMedia or applyOperation are pending until written by updateItems(...,
 * true), flushPending or applyOperation itself; hasPendingChanges tells whether any are unwritten.
 * The record also keeps the account's id, nick and head as they were when it was made or switched
 * to its uin (the account model has no mobile number, so getMobile is always empty).
 * Not thread-safe: AccountRssMediaManager calls it under its own lock.
 * <p>
 * Rebuilt from its one caller, not from the original class; the second constructor argument is
 * the record kind (1 = account) and is only kept.
 */
public class UserRssRecord {
    private static final String TAG = "UserRssRecord";

    private String uin;
    private final int kind;
    private final RssMediaMap media = new RssMediaMap();
    private boolean pending;
    private String version = "";
    private String userId = "";
    private String nick = "";
    private String head = "";
    private String mobile = "";

    public UserRssRecord(String uin, int kind) {
        this.uin = StringUtils.nullToEmpty(uin);
        this.kind = kind;
        loadUserInfo();
        load();
    }

    public String getUin() {
        return uin;
    }

    public int getKind() {
        return kind;
    }

    /** True when uin is this record's non-empty uin. */
    public boolean matchesUser(String uin) {
        return !StringUtils.isEmpty(this.uin) && this.uin.equals(uin);
    }

    /**
     * Puts items in place of the current media when they differ (keys, star or follow state).
     * Returns whether anything changed; a change stays pending until written.
     */
    public boolean replaceMedia(List<RssCatListItem> items) {
        if (!media.differsFrom(items)) {
            return false;
        }
        media.clear();
        media.putAll(items);
        pending = true;
        return true;
    }

    public boolean hasPendingChanges() {
        return pending;
    }

    /** Sets the media to items; with save, writes them to disk and clears pending changes. */
    public void updateItems(List<RssCatListItem> items, boolean save) {
        media.clear();
        media.putAll(items);
        pending = true;
        if (save) {
            flushPending();
        }
    }

    /** Writes the media to disk; pending is cleared only when the write succeeds. */
    public void flushPending() {
        if (StringUtils.isEmpty(uin)) {
            return;
        }
        ArrayList<RssCatListItem> all = new ArrayList<RssCatListItem>(media.getItems());
        if (FileUtils.writeObject(file(uin), all)) {
            pending = false;
        } else {
            LogUploader.error(TAG, "flushPending(): write failed for " + uin);
        }
    }

    /** Adds or removes items as RssMediaMap.applyOperation, then writes to disk. */
    public void applyOperation(SubOperation op, List<RssCatListItem> items) {
        if (media.applyOperation(op, items)) {
            pending = true;
            flushPending();
        }
    }

    /** Replaces the stored item with the same media key, if there is one, and writes to disk. */
    public void updateItem(RssCatListItem item) {
        if (item == null) {
            return;
        }
        List<RssCatListItem> all = media.getItems();
        for (int i = 0; i < all.size(); i++) {
            RssCatListItem old = all.get(i);
            if (sameMedia(old, item)) {
                all.set(i, item);
                media.clear();
                media.putAll(all);
                pending = true;
                flushPending();
                return;
            }
        }
    }

    private static boolean sameMedia(RssCatListItem a, RssCatListItem b) {
        String ka = a.getRealMediaId();
        return !StringUtils.isEmpty(ka) && ka.equals(b.getRealMediaId());
    }

    /** Media with a non-empty name, as RssMediaMap.getItems. */
    public List<RssCatListItem> getItems() {
        return media.getItems();
    }

    /**
     * The media counted as followed. Every stored entry counts (a stored state of 0 reads as
     * followed), so this is the same list as getItems.
     */
    public List<RssCatListItem> getSubscribedItems() {
        return media.getItems();
    }

    public List<String> getIds() {
        return media.getKeys();
    }

    public boolean containsKey(String key) {
        return media.hasMedia(key);
    }

    /** 0 when not stored, else the stored follow state, 0 read as 1. */
    public int getFollowStateOf(String key) {
        return media.getFollowState2(key);
    }

    /**
     * Moves the record to another account: unwritten changes of the old uin are written first,
     * then the new uin's media and account details are loaded. The same uin changes nothing.
     */
    public void updateUser(String newUin) {
        newUin = StringUtils.nullToEmpty(newUin);
        if (newUin.equals(uin)) {
            return;
        }
        if (pending) {
            flushPending();
        }
        uin = newUin;
        media.clear();
        pending = false;
        loadUserInfo();
        load();
    }

    /**
     * Drops unwritten changes and reloads this uin's media from disk, keeping mergeKey as the
     * version the media belong to.
     */
    public void restore(String mergeKey) {
        version = StringUtils.nullToEmpty(mergeKey);
        media.clear();
        pending = false;
        load();
    }

    public String getVersion() {
        return version;
    }

    /** Logs an event name with the uin and media count (the original reported these to stats). */
    public void recordEvent(String event) {
        LogUploader.info(TAG, "event=" + event + ", uin=" + uin + ", count=" + media.getKeys().size()
                + ", pending=" + pending);
    }

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getHead() {
        return head;
    }

    public String getMobile() {
        return mobile;
    }

    private void loadUserInfo() {
        userId = "";
        nick = "";
        head = "";
        mobile = "";
        try {
            AccountManager am = AccountManager.getInstance();
            UserInfo info = am.getAccountInfo();
            if (info != null && matchesUser(info.getUin())) {
                userId = StringUtils.nullToEmpty(am.getUserId());
                nick = StringUtils.nullToEmpty(info.getName());
                head = StringUtils.nullToEmpty(info.getHeadurl());
            }
        } catch (RuntimeException e) {
            LogUploader.error(TAG, "loadUserInfo(): " + e);
        }
    }

    @SuppressWarnings("unchecked")
    private void load() {
        if (StringUtils.isEmpty(uin)) {
            return;
        }
        Object stored = FileUtils.readObject(file(uin));
        if (stored instanceof List) {
            List<RssCatListItem> items = new ArrayList<RssCatListItem>();
            for (Object o : (List<Object>) stored) {
                if (o instanceof RssCatListItem) {
                    items.add((RssCatListItem) o);
                }
            }
            media.putAll(items);
        }
    }

    private static File file(String uin) {
        return new File(AppDirs.versionDir + "user_rss/" + StringUtils.md5(uin));
    }
}
