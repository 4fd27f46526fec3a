package unnamed;

public final class MappedPropertySignature implements PropertySignature {
    public final MappedMethod getter;
    // Null for a read-only property.
    public final MappedMethod setter;

    public MappedPropertySignature(MappedMethod getter, MappedMethod setter) {
        this.getter = getter;
        this.setter = setter;
    }
}
