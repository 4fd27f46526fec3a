package unnamed;

/**
 * The shared cache that TypefaceCompatBase.initSharedCache builds once; kind tells the merged
 * uses apart.
 */
public final class CacheHolder {
    public final int kind;

    public CacheHolder(int kind) {
        this.kind = kind;
    }
}
