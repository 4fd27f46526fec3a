package unnamed;

/** Wraps a payload: a received content (ContentInfo) or the context a factory works in. */
public class ContentInfoWrapper {
    public final Object payload;

    public ContentInfoWrapper(Object payload) {
        this.payload = payload;
    }
}
