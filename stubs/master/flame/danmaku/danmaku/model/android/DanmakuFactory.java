// Stand-in for DanmakuFlameMaster (master.flame.danmaku), the bullet-comment library, which no registry here serves: makes comments of a type, lasting the context's duration.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;

public class DanmakuFactory {
    public static final long DEFAULT_DURATION = 3800;

    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        if (type != BaseDanmaku.TYPE_SCROLL_RL) {
            return null;
        }
        BaseDanmaku danmaku = new BaseDanmaku(type);
        float factor = context != null ? context.scrollSpeedFactor : 1f;
        danmaku.duration = new Duration((long) (DEFAULT_DURATION * factor));
        danmaku.textSize = context != null ? 16f * context.scaleTextSize : 16f;
        return danmaku;
    }
}
