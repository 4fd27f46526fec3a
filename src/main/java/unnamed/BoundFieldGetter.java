/*
 * Reads a field on a receiver fixed at construction, so call ignores its arguments and returns the
 * field's current value.
 */
package unnamed;

import java.lang.reflect.Field;

public final class BoundFieldGetter extends FieldCaller {
    public final Object boundReceiver;

    public BoundFieldGetter(Field field, Object boundReceiver) {
        super(field, 0);
        this.boundReceiver = boundReceiver;
    }

    @Override
    public Object call(Object[] args) throws IllegalAccessException {
        return field.get(boundReceiver);
    }
}
