package unnamed;

/**
 * Final class without fields or methods; only its type is meaningful.
 */
public final class FontResultInfo {
}
