package unnamed;

import android.location.Criteria;

/**
 * The request parameters of a position watch; writers hold the state's monitor.
 */
public final class WatchRequestState {
    public Criteria parameters;
}
