package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskForwardingTest {
    private final List<String> seen = new ArrayList<>();

    private TaggedHolder task() {
        TaggedHolder holder = new TaggedHolder(28);
        ((Event) holder.value).listeners.add(e -> seen.add(e.result + "/" + e.error + "/" + e.cancelled));
        return holder;
    }

    @Test
    public void taskCompletesOnceWithResultErrorOrCancel() {
        TaggedHolder result = task();
        result.setTaskResult("R");
        result.setTaskResult("again");
        result.setTaskError(new Exception("late"));
        result.checkCancelable();
        Exception boom = new Exception("boom");
        TaggedHolder error = task();
        error.setTaskError(boom);
        error.setTaskResult("late");
        error.checkCancelable();
        TaggedHolder cancel = task();
        cancel.checkCancelable();
        cancel.setTaskResult("late");
        cancel.setTaskError(boom);
        assertEquals(Arrays.asList("R/null/false", "null/" + boom + "/false", "null/null/true"), seen);
        assertTrue(((Event) cancel.value).isCancelled());
    }

    @Test
    public void forwarderRelaysEachOutcome() {
        TaggedHolder source = task();
        TaggedHolder target = task();
        ((Event) source.value).listeners.add(new EventForwarder(target, 0));
        source.setTaskResult("R");
        Exception boom = new Exception("boom");
        TaggedHolder failed = task();
        failed.setTaskError(boom);
        new EventForwarder(task(), 1).handle((Event) failed.value);
        TaggedHolder cancelled = task();
        cancelled.checkCancelable();
        new EventForwarder(task(), 0).handle((Event) cancelled.value);
        assertEquals(Arrays.asList("R/null/false", "R/null/false", "null/" + boom + "/false", "null/" + boom + "/false",
                "null/null/true", "null/null/true"), seen);
    }
}
