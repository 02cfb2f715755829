// Stand-in for DanmakuFlameMaster (master.flame.danmaku), the bullet-comment library, which no registry here serves: one comment: its text, colours, when it appears and for how long.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public Duration duration;
    public int index;
    public GlobalFlagValues flags;
    public String userHash;
    public int padding;
    public int textColor;
    public int textShadowColor;
    public float textSize;
    public final int type;
    private long time;
    private DanmakuTimer timer;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setTimer(DanmakuTimer timer) {
        this.timer = timer;
    }

    public DanmakuTimer getTimer() {
        return timer;
    }

    /** Whether the comment is on screen at the timer's time. */
    public boolean isShown() {
        if (timer == null || duration == null) {
            return false;
        }
        long now = timer.currMillisecond;
        return now >= time && now < time + duration.value;
    }
}
