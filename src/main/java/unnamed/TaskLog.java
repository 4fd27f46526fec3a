package unnamed;

import android.util.Log;

/** Logs a task's misuse, such as a second completion. */
public final class TaskLog {
    public static void warn(String message) {
        Log.w("Task", message);
    }
}
