/*
 * Unchecked error with a message, thrown for input that breaks the ELF format.
 */
package unnamed;

public class ElfFormatException extends RuntimeException {
    public ElfFormatException(String message) {
        super(message);
    }
}
