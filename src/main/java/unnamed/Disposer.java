package unnamed;

/** Told of a failure. */
public interface Disposer {
    void onFailure(Exception e);
}
