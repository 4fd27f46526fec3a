/*
 * call first checks the arguments through Invocable.checkArguments. It then invokes the method on
 * the receiver held since construction, passing the array unchanged and returning callMethod's
 * result.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * An instance method called on its bound receiver.
 */
public final class BoundMethodCaller extends Invocable {
    public final Object boundReceiver;

    public BoundMethodCaller(Method method, Object boundReceiver) {
        super(method, false, 0);
        this.boundReceiver = boundReceiver;
    }

    @Override
    public Object call(Object[] args) throws IllegalAccessException, InvocationTargetException {
        checkArguments(args);
        return callMethod(boundReceiver, args);
    }
}
