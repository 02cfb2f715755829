// Stand-in for DanmakuFlameMaster (master.flame.danmaku), the bullet-comment library, which no registry here serves: the flags comments share, bumped when all must be measured or shown again.
package master.flame.danmaku.danmaku.model;

public class GlobalFlagValues {
    public int measureResetFlag;
    public int visibleResetFlag;
}
