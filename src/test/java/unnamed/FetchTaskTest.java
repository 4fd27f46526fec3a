/*
 * Exercises FetchTask through a Log that serves as both its RequestTracker and its ResultSink,
 * recording each callback as text so every test compares one string holding the exact order of
 * calls. The tests show that compute runs at most once, however often run and cancel are called.
 * The computed value is released after it has been reported. Success, failure and cancellation
 * each reach both the tracker and the sink exactly once.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FetchTaskTest {
    /**
     * Each callback appends one entry ending in a semicolon. extraMap sets the answer of
     * requiresExtraMap, which decides whether onSuccess receives getMetadata's map or null.
     */
    static class Log implements RequestTracker, ResultSink {
        String log = "";
        boolean extraMap = true;

        public void onStart(RequestKey r, String l) { log += "start " + l + ";"; }
        public boolean requiresExtraMap(RequestKey r, String l) { return extraMap; }
        public void onSuccess(RequestKey r, String l, Map m) { log += "success " + m + ";"; }
        public void onFailure(RequestKey r, String l, Throwable e, Map m) { log += "failure " + e.getMessage() + ";"; }
        public void onCancellation(RequestKey r, String l) { log += "cancel;"; }
        public void onNewResult(int s, Object r) { log += "result " + s + " " + r + ";"; }
        public void onFailure(Throwable e) { log += "sink failure " + e.getMessage() + ";"; }
        public void onCancellation() { log += "sink cancel;"; }
    }

    static class Task extends FetchTask {
        int computed;
        Object released;
        IOException fail;

        Task(Log log) { super(log, log, new RequestKey() {}, "decode"); }
        public void release(Object o) { released = o; }
        /**
         * For the value "img" this gives {len=3}, the map the first test expects in its success
         * entry.
         */
        public Map getMetadata(Object v) { return Collections.singletonMap("len", ((String) v).length()); }
        public Object compute() throws IOException {
            computed++;
            if (fail != null) {
                throw fail;
            }
            return "img";
        }
    }

    @Test
    public void computesOnceAndReportsTheResult() {
        Log log = new Log();
        Task task = new Task(log);
        task.run();
        task.run();
        task.cancel();
        assertEquals(1, task.computed);
        assertEquals("img", task.released);
        assertEquals("start decode;success {len=3};result 1 img;", log.log);

        Log plain = new Log();
        plain.extraMap = false;
        new Task(plain).run();
        assertEquals("start decode;success null;result 1 img;", plain.log);
    }

    @Test
    public void reportsFailureAndCancellationOnce() {
        Log failed = new Log();
        Task failing = new Task(failed);
        failing.fail = new IOException("boom");
        failing.run();
        failing.cancel();
        assertEquals("start decode;failure boom;sink failure boom;", failed.log);
        assertNull(failing.released);

        Log cancelled = new Log();
        Task task = new Task(cancelled);
        // Cancelling before the first run means compute never runs, and the later run and cancel
        // add nothing to the log.
        task.cancel();
        task.run();
        task.cancel();
        assertEquals(0, task.computed);
        assertEquals("start decode;cancel;sink cancel;", cancelled.log);
    }

    @Test
    public void releasesTheResultWhenReportingThrows() {
        // The sink throws while the result is being reported. The task still releases the value,
        // and the exception reaches the caller of run.
        Log log = new Log() {
            public void onNewResult(int s, Object r) { throw new IllegalStateException("sink"); }
        };
        Task task = new Task(log);
        try {
            task.run();
            fail();
        } catch (IllegalStateException expected) {
        }
        assertEquals("img", task.released);
    }
}
