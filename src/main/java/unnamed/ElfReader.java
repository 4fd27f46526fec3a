package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Reads bytes of an ELF file at an absolute offset.
 */
public interface ElfReader {
    // Fills buffer from offset on; returns the bytes read, or -1 at end of file.
    int read(ByteBuffer buffer, long offset) throws IOException;
}
