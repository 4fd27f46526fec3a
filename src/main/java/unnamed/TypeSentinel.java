package unnamed;

public final class TypeSentinel {
    // A name no real declaration has, so that it matches only itself.
    public static final KotlinTypeValue SENTINEL = new KotlinTypeValue("<sentinel>");

    private TypeSentinel() {
    }
}
