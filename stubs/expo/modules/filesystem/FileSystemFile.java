// Stand-in for expo-file-system's FileSystemFile: a file of the new file API, whose text it reads.
package expo.modules.filesystem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileSystemFile {
    public final File file;

    public FileSystemFile(File file) {
        this.file = file;
    }

    // The file's text, decoded with the named charset.
    public String text(String charset) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), charset);
    }
}
