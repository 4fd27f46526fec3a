package unnamed;

/**
 * The caller of a local property, which cannot be called.
 */
public final class ThrowingCaller implements Accessor {
    public static final ThrowingCaller INSTANCE = new ThrowingCaller();

    private ThrowingCaller() {
    }

    @Override
    public Object call(Object[] args) {
        throw new UnsupportedOperationException("call/callBy are not supported for this declaration.");
    }
}
