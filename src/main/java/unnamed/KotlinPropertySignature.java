/*
 * A PropertySignature from Kotlin metadata: the JvmPropertyProto pairs with the resolver for the
 * string-table indices it holds.
 */
package unnamed;

public final class KotlinPropertySignature implements PropertySignature {
    public final StringTableResolver nameResolver;
    public final JvmPropertyProto proto;

    public KotlinPropertySignature(StringTableResolver nameResolver, JvmPropertyProto proto) {
        this.nameResolver = nameResolver;
        this.proto = proto;
    }
}
