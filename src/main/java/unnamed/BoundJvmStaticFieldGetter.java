package unnamed;

import java.lang.reflect.Field;

/**
 * A static field of an object, bound to that object, so no argument names it.
 */
public final class BoundJvmStaticFieldGetter extends FieldCaller {
    public BoundJvmStaticFieldGetter(Field field, boolean isDefault) {
        super(field, 2);
    }

    @Override
    public Object call(Object[] args) throws IllegalAccessException {
        return field.get(null);
    }
}
