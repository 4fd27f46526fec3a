package unnamed;

// Stand-in for the emoji configuration: holds the loader of the emoji font.
public final class EmojiConfig {
    public final EmojiConfigFactory loader;

    public EmojiConfig(EmojiConfigFactory loader) {
        this.loader = loader;
    }
}
