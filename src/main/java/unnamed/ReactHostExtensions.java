/*
 * Hooks that add listeners, handlers and modules to a React host, each built from a Context. Every
 * default returns the immutable empty list, so implementers override only what they supply;
 * createReactActivityLifecycleListeners has no default and must be implemented.
 */
package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public interface ReactHostExtensions {
    public default List createApplicationLifecycleListeners(Context context) {
        return Collections.EMPTY_LIST;
    }

    public default List createInternalModules(Context context) {
        return Collections.EMPTY_LIST;
    }

    public default List createReactActivityHandlers(Context context) {
        return Collections.EMPTY_LIST;
    }

    public default List createReactNativeHostHandlers(Context context) {
        return Collections.EMPTY_LIST;
    }

    public default List createSingletonModules(Context context) {
        return Collections.EMPTY_LIST;
    }

    List createReactActivityLifecycleListeners(Context context);
}
