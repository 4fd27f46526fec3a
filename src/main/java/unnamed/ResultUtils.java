package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.io.ByteStreamsKt;

public final class ResultUtils {
    private ResultUtils() {
    }

    public static float floatValue(Float value) {
        return value;
    }

    // A new empty file in the cache directory, named after this process and thread; null when none can be made.
    public static File getTempFile(Context context) {
        String prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(context.getCacheDir(), prefix + i);
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    // Copies a raw resource into file; false when reading or writing fails.
    public static boolean copyToFile(File file, Resources resources, int id) {
        try (InputStream input = resources.openRawResource(id); FileOutputStream output = new FileOutputStream(file)) {
            ByteStreamsKt.copyTo(input, output, 8192);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
