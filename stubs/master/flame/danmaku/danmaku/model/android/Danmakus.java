// Stand-in for DanmakuFlameMaster (master.flame.danmaku), the bullet-comment library, which no registry here serves: comments kept sorted by their time (then index).
package master.flame.danmaku.danmaku.model.android;

import java.util.Collection;
import java.util.Comparator;
import java.util.TreeSet;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {

    private final Object lock = new Object();
    private final TreeSet<BaseDanmaku> items;

    public Danmakus() {
        this(ST_BY_TIME, false, DanmakuContext.TIME_COMPARATOR);
    }

    public Danmakus(int sortType, boolean duplicateMergingEnabled, Comparator<BaseDanmaku> comparator) {
        this.items = new TreeSet<>(comparator != null ? comparator : DanmakuContext.TIME_COMPARATOR);
    }

    @Override
    public boolean addItem(BaseDanmaku item) {
        synchronized (lock) {
            return item != null && items.add(item);
        }
    }

    @Override
    public Object obtainSynchronizer() {
        return lock;
    }

    @Override
    public Collection<BaseDanmaku> getCollection() {
        return items;
    }

    @Override
    public int size() {
        synchronized (lock) {
            return items.size();
        }
    }
}
