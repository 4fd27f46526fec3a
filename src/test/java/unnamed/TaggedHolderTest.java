/*
 * Tests TaggedHolder, whose constructor tag picks what its value field holds: a counter, a stack
 * of byte-string pieces, a map cache of encoded entries, or a task event. It also tests static
 * helpers for character replacement and sign-in button creation. The sizes helper inspects the
 * stack kind by listing the size of each stacked piece and flattening concatenation nodes, depth
 * first, back into leaves.
 */
package unnamed;

import static org.junit.Assert.*;

import android.os.Binder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaggedHolderTest {
    @Test
    public void replaceCharsReplacesEachListedChar() {
        StringBuilder sb = new StringBuilder("a/b:c*d//");
        // Every occurrence of each listed character is replaced, including the two adjacent
        // slashes at the end.
        TaggedHolder.replaceChars(sb, new char[] {'/', ':', '*'}, '_');
        assertEquals("a_b_c_d__", sb.toString());
    }

    private static String sizes(TaggedHolder h, List<Stamp> leaves) {
        StringBuilder sizes = new StringBuilder();
        // Copies the stack in its iteration order, which for java.util.Stack runs from bottom to
        // top.
        List<Stamp> todo = new ArrayList<>((Stack<Stamp>) h.value);
        for (Stamp s : todo) {
            sizes.append(s.size()).append(' ');
        }
        while (!todo.isEmpty()) {
            Stamp s = todo.remove(0);
            if (s instanceof ConcatNode) {
                // Children go to the front, left before right, so leaves come out in left-to-right
                // order.
                todo.addAll(0, Arrays.asList(((ConcatNode) s).left, ((ConcatNode) s).right));
            } else {
                leaves.add(s);
            }
        }
        return sizes.toString();
    }

    @Test
    public void counterAndStackKindsFoldSmallPiecesInOrder() {
        // Tag 5 holds a fresh AtomicInteger starting at zero.
        assertEquals(1, ((AtomicInteger) new TaggedHolder(5).value).incrementAndGet());
        TaggedHolder h = new TaggedHolder(25);
        List<Stamp> pushed = new ArrayList<>();
        for (int len : new int[] {3, 1, 8, 1, 1, 3, 1, 2, 5}) {
            pushed.add(new Stamp(new byte[len]));
        }
        for (Stamp s : pushed.subList(0, 6)) {
            h.pushByteString(s);
        }
        h.pushByteString(new ConcatNode(pushed.get(6), pushed.get(7)));
        // The 20 bytes pushed so far end up as three stacked pieces of 12, 5 and 3, bottom first.
        assertEquals("12 5 3 ", sizes(h, new ArrayList<>()));
        h.pushByteString(pushed.get(8));
        List<Stamp> leaves = new ArrayList<>();
        // Adding the 5-byte piece folds everything into one 25-byte piece. Its leaves are still
        // the nine originals in push order, with the concatenation node split back into its two
        // leaves.
        assertEquals("25 ", sizes(h, leaves));
        assertEquals(pushed, leaves);
        try {
            // A piece that reports it is not a leaf and is not a ConcatNode is refused.
            h.pushByteString(new Stamp(null) {
                public boolean isLeaf() {
                    return false;
                }
            });
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    // An entry holding the only open reference to shared.
    private static EncodedEntry entry(Releasable shared) {
        BufferReference ref = new BufferReference(shared);
        EncodedEntry entry = new EncodedEntry(ref);
        // Closing the local reference leaves the entry's reference as the only open one, so
        // closing the entry releases shared.
        ref.close();
        return entry;
    }

    @Test
    public void mapKindCachesEntriesAndReleasesTheirBuffers() {
        TaggedHolder cache = new TaggedHolder(26);
        Map<Object, Object> map = (Map<Object, Object>) cache.value;
        SimpleKey key = new SimpleKey("img");
        Releasable bytes = new Releasable("bytes");
        EncodedEntry cached = entry(bytes);
        map.put(key, cached);
        // A lookup by an equal key returns a new entry rather than the cached object, and closing
        // it leaves the bytes held by the cache.
        EncodedEntry got = cache.getEntry(new SimpleKey("img"));
        assertNotSame(cached, got);
        got.close();
        assertEquals("bytes", bytes.getValue());
        assertNull(cache.getEntry(new SimpleKey("other")));
        cache.replaceEntry(key, entry(new Releasable("other")));
        // Replacing with a different entry keeps the key mapped.
        assertTrue(map.containsKey(key));
        cached.close();
        // Once the cached entry is closed, the lookup returns null and drops the stale mapping,
        // leaving the map empty.
        assertNull(cache.getEntry(key));
        assertTrue(map.isEmpty());

        EncodedEntry same = entry(bytes = new Releasable("same"));
        map.put(key, EncodedEntry.cloneOrNull(same));
        // Replacing with the entry that shares the cached buffer removes the mapping.
        cache.replaceEntry(key, same);
        assertFalse(map.containsKey(key));
        same.close();
        // Closing the last open reference releases the bytes, so the value becomes null.
        assertNull(bytes.getValue());
        try {
            // Replacing with an already closed entry throws IllegalArgumentException.
            cache.replaceEntry(key, same);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        map.put(key, entry(bytes = new Releasable("removed")));
        cache.removeEntry(key);
        assertNull(bytes.getValue());
        map.put(key, entry(bytes = new Releasable("all")));
        // A null value is mixed in to show that closeAll tolerates it, empties the map and
        // releases the buffers.
        map.put(new SimpleKey("none"), null);
        cache.closeAll();
        assertTrue(map.isEmpty());
        assertNull(bytes.getValue());
    }

    @Test
    public void taskCompletesOnceWithResultErrorOrCancel() {
        List<String> seen = new ArrayList<>();
        Exception boom = new Exception("boom");
        for (int i = 0; i < 3; i++) {
            // Tag 28 holds an Event whose listeners are told when the task completes.
            TaggedHolder task = new TaggedHolder(28);
            ((Event) task.value).listeners.add(e -> seen.add(e.result + "/" + e.error + "/" + e.cancelled));
            if (i == 0) {
                task.setTaskResult("R");
            } else if (i == 1) {
                task.setTaskError(boom);
            }
            // checkCancelable cancels only a task that has not completed. The late result and
            // error afterwards are ignored, so each task reports exactly once.
            task.checkCancelable();
            task.setTaskResult("late");
            task.setTaskError(new Exception("late"));
        }
        assertEquals(Arrays.asList("R/null/false", "null/" + boom + "/false", "null/null/true"), seen);
    }

    @Test
    public void signInCreatorAndButtonWithoutPlayServices() {
        assertNull(TaggedHolder.getSignInButtonCreator(null));
        Binder remote = new Binder();
        // A plain binder without a local interface gets wrapped, and the wrapper exposes it
        // through asBinder.
        assertSame(remote, TaggedHolder.getSignInButtonCreator(remote).asBinder());
        String descriptor = "com.google.android.gms.common.internal.ISignInButtonCreator";
        SignInButtonCreator local = new SignInButtonCreator(remote, descriptor, 0);
        remote.attachInterface(local, descriptor);
        // Once a local interface is attached under the descriptor, that object itself is returned.
        assertSame(local, TaggedHolder.getSignInButtonCreator(remote));
        try {
            // The remote context cannot be obtained here, so the failure is wrapped in a
            // SignInException naming the size and color.
            TaggedHolder.createSignInButton(RuntimeEnvironment.getApplication(), 1, 2);
            fail();
        } catch (SignInException e) {
            assertEquals("Could not get button with size 1 and color 2", e.getMessage());
            assertEquals("Could not get remote context.", e.getCause().getMessage());
        }
    }
}
