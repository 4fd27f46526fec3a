package unnamed;

import android.location.Location;

import java.util.function.Consumer;

import kotlin.coroutines.Continuation;

// Resumes the waiting coroutine with the delivered fix (null when none came).
public final class LocationConsumer implements Consumer<Location> {
    private final Continuation<Object> continuation;

    public LocationConsumer(int kind, Continuation<Object> continuation) {
        this.continuation = continuation;
    }

    @Override
    public void accept(Location location) {
        continuation.resumeWith(location);
    }
}
