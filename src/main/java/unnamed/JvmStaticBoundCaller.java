package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A static method of an object, bound to that object, so every argument goes to the method.
 */
public final class JvmStaticBoundCaller extends Invocable {
    public JvmStaticBoundCaller(Method method, boolean requiresInstance, int defaults) {
        super(method, requiresInstance, defaults);
    }

    @Override
    public Object call(Object[] args) throws IllegalAccessException, InvocationTargetException {
        checkArguments(args);
        return callMethod(null, args);
    }
}
