// Stand-in for expo-file-system's FileSystemFile: a file of the new file API; a0 reads its text.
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
    public String a0(String charset) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), charset);
    }
}
