package unnamed;

import android.content.Context;

/** Made in a context with a wall clock, an uptime clock and a size. */
public class Pool {
    public final Context context;
    public final WallTimeSource wallTime;
    public final UptimeSource uptime;
    public final int size;

    public Pool(Context context, WallTimeSource wallTime, UptimeSource uptime, int size) {
        this.context = context;
        this.wallTime = wallTime;
        this.uptime = uptime;
        this.size = size;
    }
}
