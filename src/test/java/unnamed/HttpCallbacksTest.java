/*
 * Drives TaggedHolder's HTTP callbacks with an HttpClient and checks what reaches two kinds of
 * receiver. One is an inspector listener that gets headers, body chunks, completion and errors.
 * The other is a suspended coroutine caller that is resumed with the response or the failure. Both
 * receivers write into one shared calls list, which each test compares in order at the end. A
 * failure on a cancelled call gives the listener nothing, and a caller whose Job is cancelled is
 * not resumed.
 */
package unnamed;

import static org.junit.Assert.*;

import com.facebook.react.devsupport.inspector.InspectorNetworkRequestListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpCallbacksTest {
    /**
     * The listener and the continuation both append here, so the assertions see a single ordered
     * record of every callback.
     */
    private final List<Object> calls = new ArrayList<>();
    private final HttpClient call = new HttpClient("http://127.0.0.1/");

    private final InspectorNetworkRequestListener listener = new InspectorNetworkRequestListener() {
        public void onHeaders(int status, Map<String, String> headers) {
            calls.add(status + " " + new TreeMap<>(headers));
        }

        public void onData(String data) {
            calls.add(data.length());
        }

        public void onCompletion() {
            calls.add("done");
        }

        public void onError(String message) {
            calls.add("error " + message);
        }
    };

    /**
     * The context is a parameter so that a test can pass a cancelled Job as the context.
     * resumeWith records the raw result object, which for an exception is a Result.Failure
     * wrapping it.
     */
    private SuspendedCall suspended(CoroutineContext context) {
        return new SuspendedCall(new Continuation<Object>() {
            public CoroutineContext getContext() {
                return context;
            }

            public void resumeWith(Object result) {
                calls.add(result);
            }
        });
    }

    @Test
    public void inspectorGetsHeadersChunksAndErrors() {
        TaggedHolder h = new TaggedHolder(13, listener);
        byte[] body = new byte[10000];
        Arrays.fill(body, (byte) 'x');
        // The header names X-A and x-a collapse into one entry holding the later value 2. The
        // 10000-byte body arrives as chunks of 8192 and 1808, since 8192 + 1808 = 10000.
        h.handleResponse(call, new HttpResult(200, new Headers("Content-Type", "text/plain", "X-A", "1", "x-a", "2"),
                new ResponseBody(new ByteArrayInputStream(body))));
        h.handleResponse(call, new HttpResult(204, new Headers(), null));
        InputStream broken = new InputStream() {
            public int read() throws IOException {
                throw new IOException("reset");
            }
        };
        // A body stream that fails on its first read still reports its headers first, then the
        // IOException message as an error in place of done.
        h.handleResponse(call, new HttpResult(500, new Headers(), new ResponseBody(broken)));
        h.onFailure(call, new IOException("refused"));
        call.cancelled = true;
        h.onFailure(call, new IOException("after cancel"));
        assertEquals(Arrays.asList("200 {Content-Type=text/plain, X-A=2}", 8192, 1808, "done", "204 {}", "done",
                "500 {}", "error reset", "error refused"), calls);
    }

    @Test
    public void suspendedCallerResumesUnlessItsJobIsCancelled() {
        HttpResult response = new HttpResult(200, new Headers(), null);
        new TaggedHolder(12, suspended(EmptyCoroutineContext.INSTANCE)).handleResponse(call, response);
        IOException down = new IOException("down");
        new TaggedHolder(12, suspended(EmptyCoroutineContext.INSTANCE)).onFailure(call, down);
        Job job = JobKt.Job(null);
        job.cancel(null);
        new TaggedHolder(12, suspended(job)).onFailure(call, new IOException("late"));
        assertEquals(2, calls.size());
        assertSame(response, calls.get(0));
        assertSame(down, ((Result.Failure) calls.get(1)).exception);
    }
}
