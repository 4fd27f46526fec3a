/*
 * Interpolates two ARGB colours linearly, one channel at a time.
 */
package unnamed;

import android.graphics.Color;

public final class ColorBlending {
    private ColorBlending() {
    }

    // Blends each ARGB channel linearly: fraction 0 gives start, 1 gives end.
    public static int lerp(int start, int end, float fraction) {
        float inverse = 1.0F - fraction;
        // The int cast truncates each channel toward zero; for example, alpha 0 to 255 at fraction
        // 0.5 gives 127.5, which becomes 127.
        return Color.argb((int) (Color.alpha(start) * inverse + Color.alpha(end) * fraction),
                (int) (Color.red(start) * inverse + Color.red(end) * fraction),
                (int) (Color.green(start) * inverse + Color.green(end) * fraction),
                (int) (Color.blue(start) * inverse + Color.blue(end) * fraction));
    }
}
