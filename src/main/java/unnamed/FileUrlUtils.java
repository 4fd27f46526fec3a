package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

public abstract class FileUrlUtils {
    public static final String TAG = ResponseFormatter.class.getSimpleName();

    public static final String normalizeFileUrl(String url) {
        if (url == null) {
            return null;
        } else if (!StringsKt.startsWith(url, "file:///", false)) {
            String pattern = "^file:/*";
            Pattern compiled = Pattern.compile(pattern);
            String replace = "file:///";
            Matcher matcher = compiled.matcher(url);
            String replaced = matcher.replaceAll(replace);
            return replaced;
        } else {
            return url;
        }
    }
}
