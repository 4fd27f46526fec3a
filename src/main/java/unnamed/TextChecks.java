/*
 * Blank-text check that delegates to Kotlin's StringsKt.isBlank.
 */
package unnamed;

import kotlin.text.StringsKt;

public final class TextChecks {
    private TextChecks() {
    }

    // Empty or only whitespace.
    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
