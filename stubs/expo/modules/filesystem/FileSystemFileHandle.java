// Stand-in for expo-file-system's FileSystemFileHandle: an open file that bytes are written to in turn.
package expo.modules.filesystem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileSystemFileHandle {
    public final File file;

    public FileSystemFileHandle(File file) {
        this.file = file;
    }

    public void write(byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(data);
        }
    }
}
