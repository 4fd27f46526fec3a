/*
 * Reads the field by reflection from the receiver that FieldCaller picks: args[0] for kind 0, null
 * for the static kinds.
 */
package unnamed;

import java.lang.reflect.Field;

public final class FieldGetter extends FieldCaller {
    public FieldGetter(Field field, boolean requiresInstance, int kind) {
        super(field, kind);
    }

    @Override
    public Object call(Object[] args) throws IllegalAccessException {
        return field.get(receiver(args));
    }
}
