package unnamed;

import android.os.Binder;

/** An object passed through a binder interface, unwrapped in the process that wrapped it. */
public class ObjectWrapper extends Binder {
    private final Object wrapped;

    public ObjectWrapper(Object wrapped) {
        this.wrapped = wrapped;
    }

    public static Object unwrap(Object wrapper) {
        return ((ObjectWrapper) wrapper).wrapped;
    }
}
