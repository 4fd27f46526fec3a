package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * A caller of one reflected method. When bit 2 of defaults is set, requiresInstance is not taken
 * from the argument but from the method: true for an instance method.
 */
public abstract class Invocable implements Accessor {
    public final Method method;
    public final boolean requiresInstance;

    public Invocable(Method method, boolean requiresInstance, int defaults) {
        this.method = method;
        this.requiresInstance = (defaults & 2) != 0 ? !Modifier.isStatic(method.getModifiers()) : requiresInstance;
    }

    public final void checkArguments(Object[] args) {
        int expected = this.method.getParameterCount() + (this.requiresInstance ? 1 : 0);
        if (args.length != expected) {
            throw new IllegalArgumentException("Callable expects " + expected + " arguments, but " + args.length + " were provided.");
        }
    }

    public final void checkObjectInstance(Object instance) {
        if (!this.method.getDeclaringClass().isInstance(instance)) {
            throw new IllegalArgumentException("An object member requires the object instance passed as the first argument.");
        }
    }

    public final Object callMethod(Object receiver, Object[] args) throws IllegalAccessException, InvocationTargetException {
        return this.method.invoke(receiver, args);
    }
}
