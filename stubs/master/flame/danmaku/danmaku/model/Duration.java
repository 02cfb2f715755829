// Stand-in for DanmakuFlameMaster (master.flame.danmaku), the bullet-comment library, which no registry here serves: how long a comment stays on screen, in ms.
package master.flame.danmaku.danmaku.model;

public class Duration {
    public long value;

    public Duration(long value) {
        this.value = value;
    }
}
