package unnamed;

/**
 * The string table of a class's Kotlin metadata.
 */
public final class StringTableResolver {
    private final String[] strings;

    public StringTableResolver(String... strings) {
        this.strings = strings;
    }

    public String getString(int index) {
        return strings[index];
    }
}
