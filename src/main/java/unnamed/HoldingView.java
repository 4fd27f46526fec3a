package unnamed;

/** A received content, as built. */
public class HoldingView {
    public final ContentInfoWrapper content;

    public HoldingView(ContentInfoWrapper content) {
        this.content = content;
    }
}
