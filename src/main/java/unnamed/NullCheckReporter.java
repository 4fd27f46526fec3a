package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class NullCheckReporter {
    private NullCheckReporter() {
    }

    public static void report() {
        Intrinsics.throwJavaNpe();
    }
}
