/*
 * Checks that StopHandle.stop calls the host's Stoppable and then marks the host inactive. When
 * the delegate throws, the exception propagates and the host stays active, so teardown happens
 * only after a successful stop.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StopHandleTest {
    @Test
    public void stopsTheDelegateThenTearsTheHostDown() {
        // A one-element array lets the lambda record the call, since captured locals must be
        // effectively final.
        boolean[] stopped = new boolean[1];
        StoppableHost host = new StoppableHost((Stoppable) () -> stopped[0] = true);
        new StopHandle(host).stop();
        assertTrue(stopped[0]);
        assertFalse(host.active);

        StoppableHost failing = new StoppableHost((Stoppable) () -> {
            throw new IllegalStateException("stop");
        });
        try {
            new StopHandle(failing).stop();
            fail();
        } catch (IllegalStateException expected) {
        }
        assertTrue(failing.active);
    }
}
