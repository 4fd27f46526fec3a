package unnamed;

/** An intent sender launched for a fragment (by its id) with a request code. */
public class PendingIntentSender {
    public final String who;
    public final int requestCode;

    public PendingIntentSender(String who, int requestCode) {
        this.who = who;
        this.requestCode = requestCode;
    }
}
