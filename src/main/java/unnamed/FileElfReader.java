/*
 * Serves positional reads of an ELF file through the FileChannel opened at construction.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class FileElfReader implements ElfReader, Closeable {
    public final File file;
    public FileInputStream inputStream;
    public FileChannel channel;

    public FileElfReader(File file) throws IOException {
        this.file = file;
        this.inputStream = new FileInputStream(file);
        this.channel = inputStream.getChannel();
    }

    @Override
    public int read(ByteBuffer buffer, long offset) throws IOException {
        // A positional read leaves the channel's own position unchanged, so reads at any offsets
        // can interleave. It returns -1 when the offset is at or past the end of the file.
        return channel.read(buffer, offset);
    }

    @Override
    public void close() throws IOException {
        // Closing the stream also closes the channel taken from it.
        inputStream.close();
    }
}
