/*
 * Writes args[0] into a field on a receiver fixed at construction, after checkValue vets it
 * against notNull; call returns null.
 */
package unnamed;

import java.lang.reflect.Field;

public final class BoundFieldSetter extends FieldCaller {
    public final boolean notNull;
    public final Object boundReceiver;

    public BoundFieldSetter(Field field, boolean notNull, Object boundReceiver) {
        super(field, 0);
        this.notNull = notNull;
        this.boundReceiver = boundReceiver;
    }

    @Override
    public Object call(Object[] args) throws IllegalAccessException {
        // Only the first argument is used; an empty array throws ArrayIndexOutOfBoundsException.
        field.set(boundReceiver, checkValue(args[0], notNull));
        return null;
    }
}
