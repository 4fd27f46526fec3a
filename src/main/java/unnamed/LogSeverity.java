package unnamed;

import android.util.Log;

public enum LogSeverity {
    Warn(Log.WARN);

    public final int priority;

    LogSeverity(int priority) {
        this.priority = priority;
    }
}
