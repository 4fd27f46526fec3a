package unnamed;

/** Told of a reference that was finalized without being closed. */
public interface Finalizable {
    void onFinalized(Releasable reference, Throwable stack);

    void onDetach();
}
