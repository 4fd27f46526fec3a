/*
 * call puts the bound receiver ahead of the given arguments, then checks and invokes the method
 * with a null target.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A static method whose first parameter is the bound receiver.
 */
public final class BoundStaticMethodCaller extends Invocable {
    public final Object boundReceiver;

    public BoundStaticMethodCaller(Method method, boolean isDefault, Object boundReceiver) {
        super(method, false, 0);
        this.boundReceiver = boundReceiver;
    }

    @Override
    public Object call(Object[] args) throws IllegalAccessException, InvocationTargetException {
        // The new array is one longer than args, with the receiver at index 0; for example, args
        // [a, b] become [receiver, a, b].
        Object[] all = new Object[args.length + 1];
        all[0] = boundReceiver;
        System.arraycopy(args, 0, all, 1, args.length);
        checkArguments(all);
        return callMethod(null, all);
    }
}
