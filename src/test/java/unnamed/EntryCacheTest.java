package unnamed;

import static org.junit.Assert.*;

import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntryCacheTest {
    private final TaggedHolder cache = new TaggedHolder(26);
    private final Map<Object, Object> map = (Map<Object, Object>) cache.value;
    private final SimpleKey key = new SimpleKey("img");

    // An entry that holds the only open reference to shared.
    private static EncodedEntry entry(Releasable shared) {
        BufferReference ref = new BufferReference(shared);
        EncodedEntry entry = new EncodedEntry(ref);
        ref.close();
        return entry;
    }

    @Test
    public void getEntryGivesAnOwnCloneAndDropsClosedEntries() {
        Releasable bytes = new Releasable("bytes");
        EncodedEntry cached = entry(bytes);
        map.put(key, cached);
        EncodedEntry got = cache.getEntry(new SimpleKey("img"));
        assertNotSame(cached, got);
        assertEquals("bytes", got.bufferRef.get());
        got.close();
        assertEquals("bytes", bytes.getValue());
        assertNull(cache.getEntry(new SimpleKey("other")));
        cached.close();
        assertNull(cache.getEntry(key));
        assertTrue(map.isEmpty());
    }

    @Test
    public void replaceEntryRemovesOnlyTheSameBuffer() {
        Releasable bytes = new Releasable("bytes");
        Releasable other = new Releasable("other");
        EncodedEntry otherEntry = entry(other);
        cache.replaceEntry(key, otherEntry);
        map.put(key, entry(new Releasable("kept")));
        cache.replaceEntry(key, otherEntry);
        assertTrue(map.containsKey(key));
        assertEquals("other", other.getValue());
        EncodedEntry same = entry(bytes);
        map.put(key, EncodedEntry.cloneOrNull(same));
        cache.replaceEntry(key, same);
        assertFalse(map.containsKey(key));
        assertEquals("bytes", bytes.getValue());
        same.close();
        otherEntry.close();
        assertNull(bytes.getValue());
        assertNull(other.getValue());
        try {
            cache.replaceEntry(key, otherEntry);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void removeEntryAndCloseAllReleaseTheBuffers() {
        Releasable a = new Releasable("a");
        Releasable b = new Releasable("b");
        map.put(key, entry(a));
        cache.removeEntry(key);
        cache.removeEntry(key);
        assertTrue(map.isEmpty());
        assertNull(a.getValue());
        map.put(new SimpleKey("b"), entry(b));
        map.put(new SimpleKey("none"), null);
        cache.closeAll();
        assertTrue(map.isEmpty());
        assertNull(b.getValue());
    }
}
