/*
 * Static helpers that build strings by plain concatenation, with ints written in decimal and no
 * separators added.
 */
package unnamed;

public final class StringFormatUtils {
    public static String join(String... parts) {
        return String.join("", parts);
    }

    public static String format(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    /**
     * The middle text goes between the numbers, so ("x", 1, 2, "-") gives "x1-2".
     */
    public static String concat(String prefix, int first, int second, String middle) {
        return prefix + first + middle + second;
    }

    public static String appendAll(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
