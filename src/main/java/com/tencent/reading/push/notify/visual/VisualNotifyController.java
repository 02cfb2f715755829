package com.tencent.reading.push.notify.visual;

import com.tencent.reading.push.common.Msg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The pushes still standing in the notification bar, newest last, that a visual notification
 * may show again. A notification swiped away or clicked leaves the list.
 */
public class VisualNotifyController {

    private static final int MAX_COUNT = 10;

    private static VisualNotifyController instance;

    private final List<Entry> entries = new ArrayList<Entry>();

    public static synchronized VisualNotifyController getInstance() {
        if (instance == null) {
            instance = new VisualNotifyController();
        }
        return instance;
    }

    public synchronized void addNotify(Msg msg, String seq, int notifyId) {
        removeNotify(seq);
        entries.add(new Entry(msg, seq, notifyId));
        while (entries.size() > MAX_COUNT) {
            entries.remove(0);
        }
    }

    public synchronized void removeNotify(String seq) {
        Iterator<Entry> it = entries.iterator();
        while (it.hasNext()) {
            Entry entry = it.next();
            if (entry.seq == null ? seq == null : entry.seq.equals(seq)) {
                it.remove();
            }
        }
    }

    /** The newest push still standing, or null. */
    public synchronized Entry getLatest() {
        return entries.isEmpty() ? null : entries.get(entries.size() - 1);
    }

    public static class Entry {
        public final Msg msg;
        public final String seq;
        public final int notifyId;

        Entry(Msg msg, String seq, int notifyId) {
            this.msg = msg;
            this.seq = seq;
            this.notifyId = notifyId;
        }
    }
}
