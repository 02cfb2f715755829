// Stand-in for DanmakuFlameMaster (master.flame.danmaku), the bullet-comment library, which no registry here serves: a set of comments ordered by time.
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

public interface IDanmakus {
    int ST_BY_TIME = 0;

    boolean addItem(BaseDanmaku item);

    Object obtainSynchronizer();

    Collection<BaseDanmaku> getCollection();

    int size();
}
