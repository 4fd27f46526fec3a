/*
 * A PropertySignature backed directly by one reflected Java field.
 */
package unnamed;

import java.lang.reflect.Field;

public final class JavaFieldSignature implements PropertySignature {
    public final Field field;

    public JavaFieldSignature(Field field) {
        this.field = field;
    }
}
