/*
 * Drives BackgroundWorkCoroutine, one class whose case index picks the work. Case 1 downloads a
 * URL into a file and settles a promise, case 4 emits and recycles screenshot frames, case 10
 * removes answered once-listeners, and cases 0, 6, 7 and 11 are small checks and handoffs.
 * Suspending cases take a receiver, an argument and a null continuation, and runBlocking runs them
 * to the end on the test thread. The others take the index first and are invoked directly as a
 * Function2.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.LifecycleObserver;
import com.facebook.react.devsupport.inspector.FrameTimingsObserver;
import com.sun.net.httpserver.HttpServer;
import expo.modules.fetch.NativeResponse;
import expo.modules.filesystem.legacy.DownloadOptionsLegacy;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.*;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkCoroutineTest {
    /**
     * value starts as "unset", so a resolve with null can be told apart from no resolve at all; a
     * reject leaves value untouched.
     */
    static class P implements Promise {
        Object value = "unset";
        String code;
        String message;

        public void resolve(Object v) { value = v; }

        public void reject(String c, String m, Throwable t) { code = c; message = m; }
    }

    /**
     * runBlocking returns only when the coroutine has finished, so effects are visible and
     * exceptions rethrown here.
     */
    static Object run(Object receiver, Object arg, int caseIndex) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new BackgroundWorkCoroutine(receiver, arg, null, caseIndex));
    }

    static P download(HttpClient client, File f, boolean md5, boolean append) throws Exception {
        P p = new P();
        run(new DownloadParams(new DownloadOptionsLegacy(md5), client, f, append, p), new ResponseFormatter(), 1);
        return p;
    }

    @Test
    public void downloadWritesTheFileAndResolvesUriStatusHeadersMd5() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f", ex -> {
            byte[] b = "hello".getBytes();
            // X-A is sent twice to check that repeated headers are joined.
            ex.getResponseHeaders().add("X-A", "1");
            ex.getResponseHeaders().add("X-A", "2");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f";
            File f = File.createTempFile("dlf", ".txt");
            // The file starts with other content to show that a non-appending download replaces
            // it.
            Files.write(f.toPath(), "old".getBytes());
            Bundle b = (Bundle) download(new HttpClient(url), f, true, false).value;
            assertEquals("hello", new String(Files.readAllBytes(f.toPath())));
            assertEquals(Uri.fromFile(f).toString(), b.getString("uri"));
            assertEquals(200, b.getInt("status"));
            // The JDK server sends header names with only the first letter upper case, hence X-a,
            // and the two values arrive joined by a comma and space.
            assertEquals("1, 2", b.getBundle("headers").getString("X-a"));
            assertEquals("5d41402abc4b2a76b9719d911017c592", b.getString("md5"));

            // Appending gives the five bytes twice; without the md5 option the result has no md5
            // entry.
            Bundle appended = (Bundle) download(new HttpClient(url), f, false, true).value;
            assertEquals("hellohello", new String(Files.readAllBytes(f.toPath())));
            assertFalse(appended.containsKey("md5"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void downloadFailureRejectsUnlessTheClientWasCancelled() throws Exception {
        // Binding and then closing a socket yields a port with nothing listening, so the
        // connection is refused.
        ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        String url = "http://127.0.0.1:" + s.getLocalPort() + "/f";
        s.close();
        File f = File.createTempFile("dlf", ".txt");
        P refused = download(new HttpClient(url), f, false, false);
        assertEquals(FileUrlUtils.TAG, refused.code);
        assertEquals("unset", refused.value);

        HttpClient cancelled = new HttpClient(url);
        // With the client marked cancelled, the same failure resolves with null instead of
        // rejecting.
        cancelled.cancelled = true;
        P p = download(cancelled, f, false, false);
        assertNull(p.value);
        assertNull(p.code);
    }

    @Test
    public void framesAreEmittedOnceAndRecycledEvenWhenEncodingFails() throws Exception {
        FrameTimingsObserver o = new FrameTimingsObserver();
        Bitmap current = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap pending = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A frame is already pending while an encode is in progress; afterwards both bitmaps are
        // recycled, the flag cleared and the pending slot emptied.
        o.encodingInProgress.set(true);
        o.lastFrameBuffer.set(new FrameData(pending, 2, 1, 30, 40, null));
        run(o, new FrameData(current, 1, 1, 10, 20, null), 4);
        assertTrue(current.isRecycled());
        assertTrue(pending.isRecycled());
        assertFalse(o.encodingInProgress.get());
        assertNull(o.lastFrameBuffer.get());

        // When encoding throws, the exception leaves runBlocking and the bitmap is still recycled.
        FrameTimingsObserver failing = new FrameTimingsObserver() {
            @Override
            public byte[] encodeScreenshot(Bitmap bitmap) {
                throw new IllegalStateException("encode");
            }
        };
        failing.encodingInProgress.set(true);
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try {
            run(failing, new FrameData(b, 3, 1, 50, 60, null), 4);
            fail();
        } catch (IllegalStateException expected) {
        }
        assertTrue(b.isRecycled());
    }

    /**
     * Calls the Function2 form with the value and a null continuation, returning its result
     * directly.
     */
    static Object check(int caseIndex, Object arg, Object value) {
        return ((Function2) new BackgroundWorkCoroutine(caseIndex, null, arg)).invoke(value, null);
    }

    @Test
    public void cachedStateAndMigrationChecks() {
        // Case 0 answers true for a CancelledMarker numbered at most 3, and false for 4 or for any
        // other ProcessScope.
        ProcessScope version3 = new CancelledMarker(3);
        assertEquals(true, check(0, version3, new CancelledMarker(2)));
        assertEquals(true, check(0, version3, new CancelledMarker(3)));
        assertEquals(false, check(0, version3, new CancelledMarker(4)));
        assertEquals(false, check(0, version3, new ProcessScope(1) {}));

        // Case 11 answers true when a named key is missing from the snapshot: y is missing for {x,
        // y}, while {x} and the empty set miss nothing; Markers.ANY gives true.
        Snapshot s = new Snapshot(false);
        s.set(new KeyedEntry("x"), 1);
        assertEquals(true, check(11, new HashSet<>(Arrays.asList("x", "y")), s));
        assertEquals(false, check(11, new HashSet<>(Arrays.asList("x")), s));
        assertEquals(false, check(11, new HashSet<>(), s));
        assertEquals(true, check(11, Markers.ANY, s));
    }

    @Test
    public void handsTheSnapshotAndTheObserverOn() {
        Snapshot s = new Snapshot(true);
        Object[] seen = new Object[1];
        // Case 6 hands the snapshot itself to the given function.
        check(6, (Function1) v -> seen[0] = v, s);
        assertSame(s, seen[0]);

        Job job = JobKt.Job(null);
        CoroutineScope provider = CoroutineScopeKt.CoroutineScope(job);
        TestLifecycle lifecycle = new TestLifecycle(Lifecycle.State.INITIALIZED);
        LifecycleCoroutineScopeImpl scope = new LifecycleCoroutineScopeImpl(lifecycle, EmptyCoroutineContext.INSTANCE);
        // With a lifecycle not yet destroyed, case 7 adds the scope as an observer and keeps the
        // job; with a destroyed one it adds nothing and cancels the job.
        check(7, scope, provider);
        assertEquals(Collections.singletonList(scope), lifecycle.observers);
        assertTrue(job.isActive());

        TestLifecycle destroyed = new TestLifecycle(Lifecycle.State.DESTROYED);
        check(7, new LifecycleCoroutineScopeImpl(destroyed, EmptyCoroutineContext.INSTANCE), provider);
        assertTrue(destroyed.observers.isEmpty());
        assertTrue(job.isCancelled());
    }

    // A lifecycle held at one state, keeping the observers added to it.
    static final class TestLifecycle extends Lifecycle {
        final Lifecycle.State state;
        final List<LifecycleObserver> observers = new ArrayList<>();

        TestLifecycle(Lifecycle.State state) {
            this.state = state;
        }

        @Override
        public void addObserver(LifecycleObserver observer) {
            observers.add(observer);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public Lifecycle.State getCurrentState() {
            return state;
        }
    }

    @Test
    public void removesTheListenersAnsweringTrueInOrder() throws Exception {
        NativeResponse resp = new NativeResponse();
        List listeners = resp.stateChangeOnceListeners;
        Candidate c = new Candidate();
        List<String> called = new ArrayList<>();
        for (String n : new String[] {"a", "b", "c", "d", "e"}) {
            // called.add answers true, so each listener records its name and then answers true
            // only for b and c given this candidate.
            listeners.add((Function1) x -> called.add(n) && x == c && (n.equals("b") || n.equals("c")));
        }
        List kept = Arrays.asList(listeners.get(0), listeners.get(3), listeners.get(4));
        // Case 10 calls every listener in order, removes those answering true and keeps the rest
        // in order.
        run(resp, c, 10);
        assertEquals(kept, listeners);
        assertEquals(Arrays.asList("a", "b", "c", "d", "e"), called);

        // A listener answering null makes case 10 throw NullPointerException.
        listeners.add((Function1) x -> null);
        try {
            run(resp, c, 10);
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
