package unnamed;

/** A Java class seen from Kotlin: its simple name and its full name. */
public class ClassTypeRef {
    public final Class javaClass;

    public ClassTypeRef(Class javaClass) {
        this.javaClass = javaClass;
    }

    public KotlinTypeValue fqName() {
        return new KotlinTypeValue(javaClass.getName().replace('$', '.'));
    }

    public Attribute name() {
        return new Attribute(javaClass.getSimpleName());
    }
}
