package unnamed;

/**
 * A property's JVM signature from Kotlin metadata; bit 4 of bitField marks a getter, bit 8 a setter.
 */
public final class JvmPropertyProto {
    public final int bitField;
    public final JvmMethodProto getter;
    public final JvmMethodProto setter;

    public JvmPropertyProto(JvmMethodProto getter, JvmMethodProto setter) {
        this.bitField = (getter != null ? 4 : 0) | (setter != null ? 8 : 0);
        this.getter = getter;
        this.setter = setter;
    }

    public boolean hasGetter() {
        return (bitField & 4) == 4;
    }
}
