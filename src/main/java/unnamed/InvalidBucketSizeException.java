/*
 * Unchecked exception with the message "Invalid size: " plus the size.
 */
package unnamed;

public final class InvalidBucketSizeException extends RuntimeException {
    public InvalidBucketSizeException(Object size) {
        super("Invalid size: " + size);
    }
}
