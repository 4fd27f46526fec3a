package unnamed;

import java.lang.reflect.Field;

/**
 * Reads or writes one field. Kind 0 takes the receiver from the first argument, kind 1 checks that
 * the first argument is the declaring object and uses the static field, kind 2 is static.
 */
public abstract class FieldCaller implements Accessor {
    public final Field field;
    public final int kind;

    public FieldCaller(Field field, int kind) {
        this.field = field;
        this.kind = kind;
    }

    public final Object receiver(Object[] args) {
        if (kind == 1 && !field.getDeclaringClass().isInstance(args[0])) {
            throw new IllegalArgumentException("An object member requires the object instance passed as the first argument.");
        }
        return kind == 0 ? args[0] : null;
    }

    public static Object checkValue(Object value, boolean notNull) {
        if (notNull && value == null) {
            throw new IllegalArgumentException("null is not allowed as a value for this property.");
        }
        return value;
    }
}
