package unnamed;

// A failed requirement of a module call, which rejects the script's promise with the message: StateErrors.fail.
public final class SessionCrashLogger extends StateErrors {
    private SessionCrashLogger() {
    }
}
