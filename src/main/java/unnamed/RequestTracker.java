package unnamed;

import java.util.Map;

/**
 * Told when a task for a request starts and how it ends.
 */
public interface RequestTracker {
    void onStart(RequestKey request, String label);

    boolean requiresExtraMap(RequestKey request, String label);

    void onSuccess(RequestKey request, String label, Map extraMap);

    void onFailure(RequestKey request, String label, Throwable error, Map extraMap);

    void onCancellation(RequestKey request, String label);
}
