package unnamed;

import android.util.Log;

/** Formats messages and logs them. */
public final class Logger {
    public static void verbose(Class source, String format, Object... args) {
        Log.v(source.getSimpleName(), String.format(format, args));
    }

    public static void info(String format, Object arg, Class source) {
        Log.i(source.getSimpleName(), String.format(format, arg));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
