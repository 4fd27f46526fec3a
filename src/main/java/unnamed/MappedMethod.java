package unnamed;

public final class MappedMethod {
    public final MethodSignature signature;

    public MappedMethod(MethodSignature signature) {
        this.signature = signature;
    }
}
