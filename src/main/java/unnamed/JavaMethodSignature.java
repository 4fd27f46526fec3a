/*
 * A PropertySignature given by reflected accessor methods rather than a field: a getter paired
 * with a setter.
 */
package unnamed;

import java.lang.reflect.Method;

public final class JavaMethodSignature implements PropertySignature {
    public final Method getter;
    // Null for a read-only property.
    public final Method setter;

    public JavaMethodSignature(Method getter, Method setter) {
        this.getter = getter;
        this.setter = setter;
    }
}
