package unnamed;

public final class SessionCrashLogger {
    private SessionCrashLogger() {
    }

    // A failed requirement of the call: the script's promise is rejected with the message.
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
