package unnamed;

/**
 * Stand-in for kotlin-reflect's Java package scope: the classes of a package found through their
 * Java classes.
 */
public class PackageScope extends MemberScope {
    public ResolvedMember findClass(Attribute name, ClassTypeRef javaClass) {
        Classifier classifier = getClassifier(name, LookupSource.FROM_JAVA_LOADER);
        return classifier instanceof ResolvedMember ? (ResolvedMember) classifier : null;
    }
}
