package unnamed;

/** Told of a failure. */
public interface Disposer {
    void onError2(Exception e);
}
