package unnamed;

/** What a holder does on Android before API 26. */
public class LegacyStrategy {
    public final TaggedHolder holder;

    public LegacyStrategy(TaggedHolder holder) {
        this.holder = holder;
    }
}
