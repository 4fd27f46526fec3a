package unnamed;

import java.lang.reflect.InvocationTargetException;

/**
 * Calls a member (method or field) with the arguments in one array.
 */
public interface Accessor {
    Object call(Object[] args) throws IllegalAccessException, InvocationTargetException;
}
