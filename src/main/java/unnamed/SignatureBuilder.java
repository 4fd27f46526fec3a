package unnamed;

import java.util.HashMap;

// Collects the type qualifiers given to Java classes, by internal class name.
public final class SignatureBuilder {
    public final HashMap<String, TypeQualifiers[]> qualifiersByClass = new HashMap<>();

    public void addTypeQualifiers(String className, TypeQualifiers[] qualifiers) {
        qualifiersByClass.put(className, qualifiers);
    }
}
