/*
 * Invocable that calls a reflected Method in one of three argument layouts, chosen by
 * dispatchKind. The single-argument constructor fixes kind 0.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kotlin.collections.ArraysKt;

public final class ReflectiveInvoker extends Invocable {
    /**
     * Kind 0 passes args[0] as the receiver. Kind 1 checks args[0] as an instance and calls
     * statically with the rest. Any other value passes all args with a null receiver.
     */
    public final int dispatchKind;

    public ReflectiveInvoker(Method method) {
        super(method, false, 6);
        this.dispatchKind = 0;
    }

    @Override // unnamed.Invocable
    public final Object call(Object[] args) throws IllegalAccessException, InvocationTargetException {
        switch (this.dispatchKind) {
            case 0:
                // First argument is the receiver, the rest are the call arguments.
                checkArguments(args);
                Object receiver = args[0];
                // Example: args of length 1 give an empty argument array; args of length 3 pass
                // their last two elements.
                Object[] rest = args.length <= 1 ? new Object[0] : ArraysKt.copyOfRange(args, 1, args.length);
                return callMethod(receiver, rest);
            case 1:
                // First argument must be the expected object instance; the method itself is called statically.
                checkArguments(args);
                checkObjectInstance(ArraysKt.firstOrNull(args));
                Object[] callArgs = args.length <= 1 ? new Object[0] : ArraysKt.copyOfRange(args, 1, args.length);
                return callMethod(null, callArgs);
            default:
                checkArguments(args);
                return callMethod(null, args);
        }
    }

    public ReflectiveInvoker(Method method, boolean requiresInstance, int defaults, int dispatchKind) {
        super(method, requiresInstance, defaults);
        this.dispatchKind = dispatchKind;
    }
}
