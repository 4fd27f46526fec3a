package unnamed;

import android.os.Bundle;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

/**
 * Formats a finished download for the script: its headers as a bundle and its file's md5.
 */
public class ResponseFormatter {
    // Repeated headers are joined with ", ".
    public static Bundle headersToBundle(ResponseFormatter formatter, Map<String, List<String>> headers) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            bundle.putString(header.getKey(), String.join(", ", header.getValue()));
        }
        return bundle;
    }

    public static String computeMd5(ResponseFormatter formatter, File file) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
