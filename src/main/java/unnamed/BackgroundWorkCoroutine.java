/*
 * Packs twelve unrelated background blocks into one SuspendLambda and picks one by caseIndex: a
 * download into a file, a text read and a byte write on filesystem objects, screenshot encoding
 * for frame timings, geocoder lookups, a snapshot callback, lifecycle observer registration,
 * pruning of once-listeners, and checks on priorities and key names. create builds a fresh
 * instance for the same case. It either copies receiver and arg or, for cases 0, 6, 7 and 11,
 * takes the invocation value as receiver. invoke calls create and then invokeSuspend with Unit.
 * invokeSuspend first rethrows a failed result, then runs the chosen block to the end, and any
 * Throwable leaves unchecked.
 */
package unnamed;

import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.devsupport.inspector.FrameTimingsObserver;

import expo.modules.fetch.NativeResponse;
import expo.modules.filesystem.FileSystemFile;
import expo.modules.filesystem.FileSystemFileHandle;
import expo.modules.filesystem.legacy.DownloadOptionsLegacy;
import expo.modules.location.next.Coordinates;
import expo.modules.location.records.GeocodeResponse;
import expo.modules.location.records.ReverseGeocodeResponse;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BackgroundWorkCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // selects which of the suspended blocks below this instance runs
    public final int caseIndex;
    /**
     * Second input of the chosen block, cast differently per case; for example a ProcessScope in
     * case 0, a Geocoder in case 5, a byte array in case 3 and a Set of key names in the default
     * case.
     */
    public final Object arg;
    /**
     * First input of the chosen block. For cases 0, 6, 7 and 11, create sets it from the value the
     * coroutine is invoked with; the other cases receive it through the constructor.
     */
    public Object receiver;

    /**
     * Used by create for the cases whose two inputs are both known up front; the arity 2 given to
     * SuspendLambda matches Function2.
     */
    public BackgroundWorkCoroutine(Object receiver, Object arg, Continuation continuation, int caseIndex) {
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.receiver = receiver;
        this.arg = arg;
    }

    /**
     * Leaves receiver null; create assigns it right after construction from the invocation value.
     */
    public BackgroundWorkCoroutine(int caseIndex, Continuation continuation, Object arg) {
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.arg = arg;
    }

    /**
     * Returns a new coroutine for the same caseIndex, so each invocation runs on its own instance;
     * a receiver or arg of the wrong type for the case fails here with ClassCastException.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        int caseIndex = this.caseIndex;
        Object arg = this.arg;
        switch (caseIndex) {
            case 0: {
                BackgroundWorkCoroutine coroutine = new BackgroundWorkCoroutine(0, continuation,
                        (ProcessScope) arg);
                coroutine.receiver = value;
                return coroutine;
            }
            case 1:
                return new BackgroundWorkCoroutine((DownloadParams) this.receiver,
                        (ResponseFormatter) arg, continuation, 1);
            case 2:
                return new BackgroundWorkCoroutine((FileSystemFile) this.receiver, (String) arg,
                        continuation, 2);
            case 3:
                return new BackgroundWorkCoroutine((FileSystemFileHandle) this.receiver,
                        (byte[]) arg, continuation, 3);
            case 4:
                return new BackgroundWorkCoroutine((FrameTimingsObserver) this.receiver,
                        (FrameData) arg, continuation, 4);
            case 5:
                return new BackgroundWorkCoroutine((LocationQuery) this.receiver,
                        (Geocoder) arg, continuation, 5);
            case 6: {
                BackgroundWorkCoroutine coroutine = new BackgroundWorkCoroutine(6, continuation,
                        (Function1) arg);
                coroutine.receiver = value;
                return coroutine;
            }
            case 7: {
                BackgroundWorkCoroutine coroutine = new BackgroundWorkCoroutine(7, continuation,
                        (LifecycleCoroutineScopeImpl) arg);
                coroutine.receiver = value;
                return coroutine;
            }
            case 8:
                return new BackgroundWorkCoroutine((GeocoderModule) this.receiver, (String) arg,
                        continuation, 8);
            case 9:
                return new BackgroundWorkCoroutine((GeocoderModule) this.receiver,
                        (Location) arg, continuation, 9);
            case 10:
                return new BackgroundWorkCoroutine((NativeResponse) this.receiver,
                        (Candidate) arg, continuation, 10);
            // Any index outside 0 to 10 maps to 11, which invoke and invokeSuspend both handle in
            // their default branch.
            default: {
                BackgroundWorkCoroutine coroutine = new BackgroundWorkCoroutine(11, continuation,
                        (Set) arg);
                coroutine.receiver = value;
                return coroutine;
            }
        }
    }

    /**
     * Casts value to the type the case expects, builds a fresh coroutine through create and runs
     * it at once with Unit as the resumed result.
     */
    @Override
    public final Object invoke(Object value, Object continuation) {
        switch (this.caseIndex) {
            case 0:
                return ((BackgroundWorkCoroutine) create((ProcessScope) value,
                        (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            // The block's return is dropped and null is returned; the download block returns null
            // anyway and reports its outcome through its promise.
            case 1:
                ((BackgroundWorkCoroutine) create((CoroutineScope) value,
                        (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
                return null;
            case 2:
                return ((BackgroundWorkCoroutine) create((CoroutineScope) value,
                        (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((BackgroundWorkCoroutine) create((CoroutineScope) value,
                        (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((BackgroundWorkCoroutine) create((CoroutineScope) value,
                        (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 5:
                return ((BackgroundWorkCoroutine) create((CoroutineScope) value,
                        (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 6:
                return ((BackgroundWorkCoroutine) create((Snapshot) value,
                        (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 7:
                return ((BackgroundWorkCoroutine) create((CoroutineScope) value,
                        (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 8:
                return ((BackgroundWorkCoroutine) create((CoroutineScope) value,
                        (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 9:
                return ((BackgroundWorkCoroutine) create((CoroutineScope) value,
                        (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 10:
                return ((BackgroundWorkCoroutine) create((CoroutineScope) value,
                        (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((BackgroundWorkCoroutine) create((Snapshot) value,
                        (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /**
     * None of the blocks hands this coroutine on as a continuation, so each block runs to
     * completion within this one call and its return value is the coroutine's result.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        try {
            int caseIndex = this.caseIndex;
            // Result shared by case 0 and the default block; it starts true, and the default block
            // may lower it.
            boolean flag = true;
            switch (caseIndex) {
                case 0:
                    ResultChecks.throwOnFailure(result);
                    ProcessScope assigner = (ProcessScope) this.receiver;
                    // True only for a CancelledMarker receiver whose priority does not exceed
                    // arg's; e.g. priorities 2 against 3 give true, 4 against 3 give false.
                    return (assigner instanceof CancelledMarker
                            && assigner.priority <= ((ProcessScope) this.arg).priority) ? flag : false;
                case 1: {
                    ResultChecks.throwOnFailure(result);
                    DownloadParams params = (DownloadParams) this.receiver;
                    DownloadOptionsLegacy options = params.options;
                    HttpClient client = params.client;
                    File target = params.file;
                    boolean append = params.append;
                    Promise promise = params.promise;
                    // Declared outside the try so the catch can close a response that was obtained
                    // before the failure.
                    HttpResponse response = null;
                    try {
                        response = client.execute();
                        ResponseBody responseBody = response.body;
                        // A null body fails here with NullPointerException, which the catch below
                        // turns into a rejection.
                        responseBody.getClass();
                        // Copies the body to the target file in 1024-byte chunks. When
                        // params.append is true, existing file content is kept and the body is
                        // added after it. Both streams are closed, also on a failed read or
                        // write, before the md5 is computed over the written file.
                        try (InputStream inputStream = new BufferedInputStream(responseBody.byteStream());
                                FileOutputStream outputStream = new FileOutputStream(target, append)) {
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int count = inputStream.read(buffer);
                                if (count == -1) {
                                    break;
                                }
                                outputStream.write(buffer, 0, count);
                            }
                        }
                        // The result carries the file uri, the HTTP status and the headers
                        // converted by the formatter.
                        Bundle resultBundle = new Bundle();
                        ResponseFormatter formatter = (ResponseFormatter) this.arg;
                        resultBundle.putString("uri", Uri.fromFile(target).toString());
                        resultBundle.putInt("status", response.status);
                        resultBundle.putBundle("headers",
                                ResponseFormatter.headersToBundle(formatter, response.headers));
                        Boolean md5 = options.getMd5();
                        // Adds the md5 entry only when the md5 option is true; false maps to null
                        // and skips it.
                        if ((!md5 ? null : md5) != null) {
                            resultBundle.putString("md5", ResponseFormatter.computeMd5(formatter, target));
                        }
                        // Closes the response once the body is fully copied, before the promise
                        // resolves.
                        response.close();
                        promise.resolve(resultBundle);
                    } catch (Exception error) {
                        // Response is still null when execute itself threw, so there is nothing to
                        // close.
                        if (response != null) {
                            response.close();
                        }
                        // A cancelled client resolves with null instead of rejecting, so
                        // cancellation is not reported as an error.
                        if (client.cancelled) {
                            promise.resolve((Object) null);
                        } else {
                            // The message is logged only when present, but the rejection happens
                            // either way.
                            String message = error.getMessage();
                            if (message != null) {
                                int logValue = Log.e(FileUrlUtils.TAG, message);
                                new Integer(logValue);
                            }
                            promise.reject(FileUrlUtils.TAG, error.getMessage(), error);
                        }
                    }
                    return null;
                }
                case 2:
                    ResultChecks.throwOnFailure(result);
                    return ((FileSystemFile) this.receiver).text((String) this.arg);
                case 3:
                    ResultChecks.throwOnFailure(result);
                    ((FileSystemFileHandle) this.receiver).write((byte[]) this.arg);
                    return Unit.INSTANCE;
                case 4: {
                    // Reads the frame and observer before throwFailure, so both are in hand for
                    // the finally below.
                    FrameData frameData = (FrameData) this.arg;
                    FrameTimingsObserver observer = (FrameTimingsObserver) this.receiver;
                    ResultChecks.throwOnFailure(result);
                    // Recycles the bitmap in finally, so it is freed even when encoding or
                    // emitting throws.
                    try {
                        byte[] imageBytes = observer.encodeScreenshot(frameData.bitmap);
                        observer.emitFrameEvent(frameData.id, frameData.origin, frameData.startTime,
                                frameData.endTime, imageBytes, frameData.extra);
                    } finally {
                        frameData.bitmap.recycle();
                    }
                    // Resets the in-progress flag after the current frame, then takes and clears
                    // lastFrameBuffer in one atomic step, so a buffered frame is handed out at
                    // most once.
                    observer.encodingInProgress.set(false);
                    FrameData pendingFrame = (FrameData) observer.lastFrameBuffer.getAndSet(null);
                    // Only the one frame held in the buffer is handled; its bitmap is also
                    // recycled whether or not emitting succeeds.
                    if (pendingFrame != null) {
                        try {
                            Bitmap pendingBitmap = pendingFrame.bitmap;
                            byte[] fallbackBytes = observer.encodeScreenshot(pendingBitmap);
                            observer.emitFrameEvent(pendingFrame.id, pendingFrame.origin,
                                    pendingFrame.startTime, pendingFrame.endTime, fallbackBytes,
                                    pendingFrame.extra);
                        } finally {
                            pendingFrame.bitmap.recycle();
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 5: {
                    List addresses = null;
                    Geocoder geocoder = (Geocoder) this.arg;
                    ResultChecks.throwOnFailure(result);
                    LocationQuery query = (LocationQuery) this.receiver;
                    // Asks the geocoder for up to 4 matches, by address text for an AddressQuery
                    // or by latitude and longitude for a CoordinatesQuery.
                    if (query instanceof AddressQuery) {
                        addresses = geocoder.getFromLocationName(
                                ((AddressQuery) query).address, 4);
                    } else if (query instanceof CoordinatesQuery) {
                        Coordinates coordinates = ((CoordinatesQuery) query).coordinates;
                        addresses = geocoder.getFromLocation(
                                coordinates.getLatitude(), coordinates.getLongitude(), 4);
                    } else {
                        // Any other query type goes to Assertions.unreachable; if that returns,
                        // the block returns null.
                        Assertions.unreachable();
                        return addresses;
                    }
                    // A null geocoder result becomes EmptyLists.emptyList, so the two handled
                    // query types always yield a list.
                    return addresses == null ? EmptyLists.emptyList : addresses;
                }
                case 6:
                    ResultChecks.throwOnFailure(result);
                    Snapshot snapshot = (Snapshot) this.receiver;
                    ((Function1) this.arg).invoke(snapshot);
                    return Unit.INSTANCE;
                case 7: {
                    ResultChecks.throwOnFailure(result);
                    CoroutineScope provider = (CoroutineScope) this.receiver;
                    LifecycleCoroutineScopeImpl observer = (LifecycleCoroutineScopeImpl) this.arg;
                    Lifecycle registry = observer.getLifecycle$lifecycle_common();
                    // Registers the observer when the state is INITIALIZED or later; otherwise,
                    // which in Lifecycle.State order means DESTROYED, the provider's coroutine
                    // context goes to Preconditions.cancel with a null cause.
                    if (registry.getCurrentState().compareTo(Lifecycle.State.INITIALIZED) >= 0) {
                        registry.addObserver(observer);
                    } else {
                        CoroutineContext source = provider.getCoroutineContext();
                        Preconditions.cancel(source, null);
                    }
                    return Unit.INSTANCE;
                }
                case 8: {
                    ResultChecks.throwOnFailure(result);
                    GeocoderModule module = (GeocoderModule) this.receiver;
                    ReactApplicationContext context = module.context;
                    // The module's context must be set before a lookup; when it is null the block
                    // stops at ErrorUtils.throwUninitializedProperty or the throw that follows.
                    if (context == null) {
                        ErrorUtils.throwUninitializedProperty("mContext");
                        throw null;
                    }
                    // A new Geocoder is built on each call, using the device default locale at
                    // that moment.
                    Locale locale = Locale.getDefault();
                    Geocoder geocoder = new Geocoder(context, locale);
                    // Only a single best match is requested for the address text.
                    List<Address> addresses = geocoder.getFromLocationName(
                            (String) this.arg, 1);
                    Iterable addressList = addresses == null ? EmptyLists.emptyList : addresses;
                    // Two passes: null addresses are dropped first, then each remaining one goes
                    // through toGeocodeResponse and only non-null results are kept; e.g. [a, null]
                    // where a maps to null gives an empty list.
                    List filtered = new ArrayList();
                    Iterator addressIterator = addressList.iterator();
                    while (addressIterator.hasNext()) {
                        Object element = addressIterator.next();
                        Address address = (Address) element;
                        if (address != null) {
                            filtered.add(element);
                        }
                    }
                    List results = new ArrayList();
                    Iterator filteredIterator = filtered.iterator();
                    while (filteredIterator.hasNext()) {
                        Object element = filteredIterator.next();
                        GeocodeResponse data = GeocoderModule.toGeocodeResponse(module, (Address) element);
                        if (data != null) {
                            results.add(data);
                        }
                    }
                    return results;
                }
                case 9: {
                    Location location = (Location) this.arg;
                    ResultChecks.throwOnFailure(result);
                    GeocoderModule module = (GeocoderModule) this.receiver;
                    ReactApplicationContext context = module.context;
                    // Same context rule as the forward lookup: a null context stops the block
                    // before any geocoder is built.
                    if (context == null) {
                        ErrorUtils.throwUninitializedProperty("mContext");
                        throw null;
                    }
                    Locale locale = Locale.getDefault();
                    Geocoder geocoder = new Geocoder(context, locale);
                    // Reverse lookup asks for at most one address at the location's coordinates.
                    List<Address> addresses = geocoder.getFromLocation(
                            location.getLatitude(), location.getLongitude(), 1);
                    Iterable addressList = addresses == null ? EmptyLists.emptyList : addresses;
                    // Each non-null address becomes a ReverseGeocodeResponse and null entries are
                    // skipped, so the result may be empty but is never null.
                    List results = new ArrayList();
                    Iterator addressIterator = addressList.iterator();
                    while (addressIterator.hasNext()) {
                        Object element = addressIterator.next();
                        Address address = (Address) element;
                        ReverseGeocodeResponse data = null;
                        if (address != null) {
                            data = new ReverseGeocodeResponse(address);
                        }
                        if (data != null) {
                            results.add(data);
                        }
                    }
                    return results;
                }
                case 10: {
                    ResultChecks.throwOnFailure(result);
                    // Prunes stateChangeOnceListeners in place: each callback is invoked with the
                    // candidate and kept only when it returns false, with kept callbacks staying
                    // in their order.
                    List callbacks = ((NativeResponse) this.receiver).stateChangeOnceListeners;
                    Candidate candidate = (Candidate) this.arg;
                    callbacks.getClass();
                    // writeIndex counts kept callbacks and marks where the next kept one goes;
                    // e.g. for [A, B, C] where only B returns true, A stays at 0, C moves to 1 and
                    // writeIndex ends at 2.
                    int writeIndex = 0;
                    // Last index to visit; an empty list gives -1 and skips the loop entirely.
                    int size = callbacks.size() - 1;
                    if (size >= 0) {
                        int readIndex = 0;
                        while (true) {
                            Object callback = callbacks.get(readIndex);
                            Boolean shouldRemove = (Boolean) ((Function1) callback).invoke(candidate);
                            // A null return from a callback fails here with NullPointerException.
                            shouldRemove.getClass();
                            if (!shouldRemove) {
                                if (writeIndex != readIndex) {
                                    callbacks.set(writeIndex, callback);
                                }
                                writeIndex++;
                            }
                            if (readIndex == size) {
                                break;
                            }
                            readIndex++;
                        }
                    }
                    // Removes the tail from the end back down to writeIndex, so no element shifts;
                    // in the example the stale C at index 2 goes, leaving [A, C].
                    if (writeIndex < callbacks.size()) {
                        int lastIndex = callbacks.size() - 1;
                        if (writeIndex <= lastIndex) {
                            while (true) {
                                callbacks.remove(lastIndex);
                                if (lastIndex == writeIndex) {
                                    break;
                                }
                                lastIndex--;
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
                default:
                    ResultChecks.throwOnFailure(result);
                    // Collects the name of every key stored in the snapshot's map.
                    Iterable entries = ((Snapshot) this.receiver).asMap().keySet();
                    // Sizes the list from the key set up front, falling back to CollectionUtils'
                    // default when no size is known.
                    int capacity = CollectionUtils.sizeOrDefault(entries);
                    List keys = new ArrayList(capacity);
                    Iterator keyIterator = entries.iterator();
                    while (keyIterator.hasNext()) {
                        Object element = keyIterator.next();
                        keys.add(((KeyedEntry) element).name);
                    }
                    Set targetKeys = (Set) this.arg;
                    // Markers.ANY keeps flag true; any other set starts from false and becomes
                    // true only when a key is missing.
                    if (targetKeys != Markers.ANY) {
                        flag = false;
                        // true as soon as one target key is missing from the stored keys
                        loop2: {
                            // An empty target set returns false at once; a null set fails with
                            // NullPointerException when iterated. E.g. targets {a, b} against
                            // stored [a] return true, against [a, b] return false.
                            if (targetKeys != null && targetKeys.isEmpty()) {
                                break loop2;
                            }
                            Iterator targetIterator = targetKeys.iterator();
                            while (targetIterator.hasNext()) {
                                Object element = targetIterator.next();
                                if (!keys.contains((String) element)) {
                                    flag = true;
                                    break loop2;
                                }
                            }
                        }
                    }
                    return flag;
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the Throwable unchanged, so the outer throw is never reached
            // and only closes the statement for Java's flow rules.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions from the geocoder and I/O calls unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
