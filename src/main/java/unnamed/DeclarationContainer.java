/*
 * findMethodBySignature scans the methods declared on jClass and rebuilds each one's JVM
 * descriptor from its parameter and return types. It returns the first method whose name and
 * descriptor both match, or null if none does.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

import kotlin.text.Regex;

/**
 * Stand-in for kotlin-reflect's declaration container: the JVM class that declares a property.
 */
public final class DeclarationContainer {
    /**
     * Matches a name such as <v#12> and captures its digits.
     */
    public static final Regex LOCAL_PROPERTY_SIGNATURE = new Regex("<v#(\\d+)>");
    public final Class jClass;

    public DeclarationContainer(Class jClass) {
        this.jClass = jClass;
    }

    // desc is a JVM method descriptor such as (I)Ljava/lang/String;
    public Method findMethodBySignature(String name, String desc) {
        for (Method method : jClass.getDeclaredMethods()) {
            StringBuilder builder = new StringBuilder("(");
            for (Class type : method.getParameterTypes()) {
                builder.append(descriptor(type));
            }
            if (method.getName().equals(name) && builder.append(')').append(descriptor(method.getReturnType())).toString().equals(desc)) {
                return method;
            }
        }
        return null;
    }

    private static String descriptor(Class type) {
        return type == void.class ? "V" : Array.newInstance(type, 0).getClass().getName().substring(1).replace('.', '/');
    }
}
