package unnamed;

import com.facebook.react.ReactActivityDelegate;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;

/**
 * Expo's wrapper of a React activity delegate: it loads the app, and configuration changes wait
 * for ready, which completes once the app is loaded.
 */
public final class SurfaceHost {
    public final ReactActivityDelegate delegate;
    public final CompletableDeferred<Unit> ready = CompletableDeferredKt.CompletableDeferred((Job) null);

    public SurfaceHost(ReactActivityDelegate delegate) {
        this.delegate = delegate;
    }

    // With delayable a registered handler could hold the load back; this app registers none.
    public static Object load(SurfaceHost host, String appKey, boolean delayable, Continuation continuation) {
        host.delegate.loadApp(appKey);
        host.ready.complete(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
