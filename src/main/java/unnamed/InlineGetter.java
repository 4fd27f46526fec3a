package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Reads an inline class's underlying value through its unbox method; the inline value is the
 * only argument.
 */
public final class InlineGetter extends Invocable {
    public InlineGetter(Method unboxMethod, List parameterTypes) {
        super(unboxMethod, true, 0);
    }

    @Override
    public Object call(Object[] args) throws IllegalAccessException, InvocationTargetException {
        checkArguments(args);
        return callMethod(args[0], new Object[0]);
    }
}
