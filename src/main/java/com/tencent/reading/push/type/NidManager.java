/*
 * Keeps a bounded, persisted record of which notification id was shown for each push nid, so later
 * recall and update messages can find that notification. Entries sit in an ArrayDeque in arrival
 * order: addNid appends and trims the oldest, and takeNotifyId searches from the newest end and
 * removes what it finds. Every change rewrites the whole deque to SharedPreferences as Base64 of
 * its Java serialization, and the single instance reloads it when first created. Changes to the
 * deque happen under the instance monitor.
 */
package com.tencent.reading.push.type;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.reading.push.bridge.PushBridge;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * 通知ID管理器，通过{@link #nidQueue}和持久化存储保存最近收到并显示的n条通知的msg.nid与notify的notifyId的映射关系
 */
public class NidManager {

    /**
     * Cap on remembered entries; adding a 61st entry drops the oldest one at the head.
     */
    private static final int MAX_SIZE       = 60;                //nid队列最大长度
    private static final String SP_NAME      = "sp_pushMsg";
    private static final String MAP_KEY      = "nid_map_notifyid";

    /**
     * Ordered from oldest at the head to newest at the tail.
     */
    private ArrayDeque<Value> nidQueue;

    /**
     * Holder class defers creating the single instance until the first getInstance call, and JVM
     * class initialization builds it exactly once.
     */
    private static final class NidManagerHolder {
        private static final NidManager INSTANCE = new NidManager();
    }

    private NidManager() {
        loadNids();
        // Covers both an empty stored string and a failed read or deserialization, each of which
        // leaves the field null.
        if (null == nidQueue) {
            nidQueue = new ArrayDeque<Value>();
        }
    }

    public static NidManager getInstance() {
        return NidManagerHolder.INSTANCE;
    }

    /**
     * A null or empty nid is ignored. The method is synchronized so that saveNids, which checks
     * Thread.holdsLock, really writes.
     */
    public synchronized void addNid(String nid, int notifyId) {
        if (TextUtils.isEmpty(nid)) {
            return;
        }

        try {
            nidQueue.add(new Value(nid, notifyId));
            // Example: with 60 entries stored, adding one makes 61, and a single poll removes the
            // oldest.
            while (nidQueue.size() > MAX_SIZE) {
                nidQueue.poll();
            }
            saveNids();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveNids() {
        try {
            // Writes nothing unless the caller holds this instance's monitor; addNid and the
            // synchronized block in takeNotifyId both hold it.
            if(!Thread.holdsLock(this)){
                return;
            }

            System.currentTimeMillis();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(this.nidQueue);

            String result = Base64.encodeToString(bos.toByteArray(),
                                                  Base64.DEFAULT);
            SharedPreferences preferences = PushBridge.getContext()
                                                      .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            Editor editor = preferences.edit();
            editor.putString(MAP_KEY, result);
            // apply queues the write in the background instead of blocking on disk.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private void loadNids() {
        try {

            System.currentTimeMillis();
            SharedPreferences preferences = PushBridge.getContext()
                                                      .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

            // A missing key yields the empty default, which skips deserialization and leaves the
            // field unset.
            String src = preferences.getString(MAP_KEY, "");
            if (!TextUtils.isEmpty(src)) {
                ByteArrayInputStream bais = new ByteArrayInputStream(
                        Base64.decode(src, Base64.DEFAULT));
                ObjectInputStream ois = new ObjectInputStream(bais);

                synchronized (this) {
                    this.nidQueue = (ArrayDeque<NidManager.Value>) ois
                            .readObject();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when nid is empty or nothing matches, so callers read 0 as no notification. A
     * match is removed and persisted, so asking again for the same nid returns 0 unless it had
     * been added more than once.
     */
    int takeNotifyId(String nid) {
        if (TextUtils.isEmpty(nid)) {
            return 0;
        }

        synchronized (this) {
            // Walks from newest to oldest, so when a nid was added twice the most recent
            // notification id is taken first.
            final Iterator<Value>desIt= nidQueue.descendingIterator();
            while(desIt.hasNext()) {
                final Value el= desIt.next();
                if(nid.equals(el.nid)) {
                    desIt.remove();
                    saveNids();
                    return el.notifyId;
                }
            }
        }

        return 0;
    }

    /**
     * Serializable because the deque holding these entries is stored through Java serialization;
     * the fixed serialVersionUID must stay the same for previously saved data to deserialize.
     */
    private static class Value implements Serializable {

        private static final long serialVersionUID = 327108815603367828L;
        String nid;
        int notifyId;
        Value(String nid,int notifyId){
            this.nid=nid;
            this.notifyId=notifyId;
        }
    }
}
