package unnamed;

/**
 * Receives the one outcome of a task.
 */
public interface ResultSink {
    void onNewResult(int status, Object result);

    void onFailure(Throwable error);

    void onCancellation();
}
