/*
 * Checks that an EventForwarder copies the outcome of a source Event into a new Event that it
 * leaves in a TaggedHolder's value. The outcome can be a result, an error or a cancellation. A
 * cancelled source cancels the target even when it also carries an error and a result, and the
 * target then holds neither.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventForwarderTest {
    @Test
    public void relaysTheOutcomeOfAnEvent() {
        TaggedHolder done = new TaggedHolder(28);
        Event source = new Event();
        // Registered as a listener, the forwarder runs when trySetResult succeeds, so done.value
        // holds the target only after that call.
        source.listeners.add(new EventForwarder(done, 0));
        assertTrue(source.trySetResult("r"));
        Event target = (Event) done.value;
        assertEquals("r", target.getResult());

        TaggedHolder failed = new TaggedHolder(28);
        Event error = new Event();
        error.error = new Exception("bad");
        new EventForwarder(failed, 5).handle(error);
        assertSame(error.error, ((Event) failed.value).getError());
    }

    @Test
    public void aCancelledEventCancelsTheTargetBeforeAnyError() {
        TaggedHolder h = new TaggedHolder(28);
        Event e = new Event();
        e.cancelled = true;
        e.error = new Exception("x");
        e.result = "r";
        new EventForwarder(h, 0).handle(e);
        Event target = (Event) h.value;
        assertTrue(target.isCancelled());
        assertFalse(target.isFailed());
        assertNull(target.getResult());
    }
}
