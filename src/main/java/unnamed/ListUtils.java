package unnamed;

import com.facebook.soloader.SoLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ListUtils {
    private ListUtils() {
    }

    // Loads the app's own native modules once SoLoader is set up.
    public static void initialize() {
        SoLoader.loadLibrary("appmodules");
    }

    public static List listOf(Object... elements) {
        return Arrays.asList(elements);
    }

    public static List toList(Iterable elements) {
        ArrayList result = new ArrayList();
        for (Object element : elements) {
            result.add(element);
        }
        return result;
    }
}
