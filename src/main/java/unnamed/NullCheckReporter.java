package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class NullCheckReporter {
    private NullCheckReporter() {
    }

    public static void report() {
        Intrinsics.throwJavaNpe();
    }

    public static void report(String message) {
        throw new IllegalArgumentException(message);
    }
}
