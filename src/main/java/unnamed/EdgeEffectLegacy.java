/*
 * Forwards a pull to EdgeEffect.onPull with its delta and touch displacement, returning nothing to
 * the caller.
 */
package unnamed;

import android.widget.EdgeEffect;

public final class EdgeEffectLegacy {
    private EdgeEffectLegacy() {
    }

    public static void onPull(EdgeEffect effect, float deltaDistance, float displacement) {
        effect.onPull(deltaDistance, displacement);
    }
}
