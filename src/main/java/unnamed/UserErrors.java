package unnamed;

import expo.modules.kotlin.exception.CodedException;

public final class UserErrors {
    private UserErrors() {
    }

    // An error the user can act on, passed to the script with its message.
    public static void report(String message) {
        throw new CodedException(message);
    }
}
