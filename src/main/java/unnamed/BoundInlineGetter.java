package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BoundInlineGetter extends Invocable {
    public final Object boundReceiver;

    public BoundInlineGetter(Method unboxMethod, Object boundReceiver) {
        super(unboxMethod, false, 0);
        this.boundReceiver = boundReceiver;
    }

    @Override
    public Object call(Object[] args) throws IllegalAccessException, InvocationTargetException {
        checkArguments(args);
        return callMethod(boundReceiver, args);
    }
}
