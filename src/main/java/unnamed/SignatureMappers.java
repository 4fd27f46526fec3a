/*
 * The single mapper; it returns the signature already stored on the descriptor instead of working
 * one out.
 */
package unnamed;

public final class SignatureMappers implements SignatureMapper {
    public static final SignatureMappers INSTANCE = new SignatureMappers();

    private SignatureMappers() {
    }

    public static PropertySignature mapPropertySignature(DescriptorNode property) {
        return property.signature;
    }
}
