package unnamed;

import android.util.Log;

/**
 * The modules' log, which the app context gives as its logger: messages for the scripts' developer go to Logcat.
 */
public final class ModuleLogger {
    public void log(LogSeverity severity, String message, Throwable cause) {
        Log.println(severity.priority, "ExpoModulesCore", cause == null ? message : message + "\n" + Log.getStackTraceString(cause));
    }
}
