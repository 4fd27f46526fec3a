/*
 * Sets one field by reflection after FieldCaller has checked the receiver and after notNull has
 * been checked.
 */
package unnamed;

import java.lang.reflect.Field;

/**
 * The value is the last argument; notNull refuses null.
 */
public final class FieldSetter extends FieldCaller {
    public final boolean notNull;

    public FieldSetter(Field field, boolean notNull, boolean requiresInstance, int kind) {
        super(field, kind);
        this.notNull = notNull;
    }

    @Override
    public Object call(Object[] args) throws IllegalAccessException {
        // The value always comes from the last argument, so static kind 2 accepts one argument,
        // while kinds 0 and 1 take the receiver first and the value second.
        field.set(receiver(args), checkValue(args[args.length - 1], notNull));
        return null;
    }
}
