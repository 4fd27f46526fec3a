package unnamed;

/**
 * Location request priorities; TypefaceCompatBase.toErrorCode maps them to 100, 102, 104 and 105.
 */
public enum ErrorKind {
    HIGH_ACCURACY,
    BALANCED_POWER_ACCURACY,
    LOW_POWER,
    PASSIVE
}
