package unnamed;

/** Receives the result of an intent sender that a fragment launched. */
public interface FragmentCallbacks {
    void onIntentSenderResult(Object result);
}
