package unnamed;

import java.util.HashMap;

/**
 * Stand-in for kotlin-reflect's member scope: the classifiers a scope declares, by name; a
 * package's scope also holds its Java scope.
 */
public class MemberScope {
    public final HashMap<String, Classifier> classifiers = new HashMap<>();
    public PackageScope scope;

    public Classifier getClassifier(Attribute name, LookupSource from) {
        return classifiers.get(name.getName());
    }
}
