/*
 * Writes args[0] to a static field by passing null as the Field.set target; checkValue vets the
 * value against notNull first, and call returns null.
 */
package unnamed;

import java.lang.reflect.Field;

public final class BoundJvmStaticFieldSetter extends FieldCaller {
    public final boolean notNull;

    public BoundJvmStaticFieldSetter(Field field, boolean notNull, boolean isDefault) {
        super(field, 2);
        this.notNull = notNull;
    }

    @Override
    public Object call(Object[] args) throws IllegalAccessException {
        field.set(null, checkValue(args[0], notNull));
        return null;
    }
}
