/*
 * Unit tests for several small helpers: a reflective method invoker, a fixed rule registry, a
 * size-bucketed pool, a growable int-to-object pair list, a watch event value type and a file URL
 * normalizer. Each test builds its inputs directly and pins exact results and exception messages.
 * Changing message text, registry order or the growth policy of those helpers therefore breaks
 * these tests.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.util.SparseIntArray;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmallFilesTest {
    @Test
    public void invokerCallsWithReceiverStaticallyAndByKind() throws Exception {
        Method concat = String.class.getMethod("concat", String.class);
        Method hex = Integer.class.getMethod("toHexString", int.class);
        // With only a method given, the receiver comes first in the array, so this calls
        // "ab".concat("cd").
        assertEquals("abcd", new ReflectiveInvoker(concat).call(new Object[]{"ab", "cd"}));
        // With the flag false, the static method is called with just its one declared argument,
        // 255.
        assertEquals("ff", new ReflectiveInvoker(hex, false, 6, 2).call(new Object[]{255}));
        // With the flag true, the first element must be an instance of the declaring class; 7 is
        // an Integer, and only 255 reaches toHexString.
        assertEquals("ff", new ReflectiveInvoker(hex, true, 4, 1).call(new Object[]{7, 255}));
    }

    @Test
    public void invokerRefusesWrongArgumentsAndWrongInstance() throws Exception {
        Method concat = String.class.getMethod("concat", String.class);
        Method hex = Integer.class.getMethod("toHexString", int.class);
        try {
            new ReflectiveInvoker(concat).call(new Object[]{"ab"});
            fail();
        } catch (IllegalArgumentException e) {
            // The instance call counts the receiver, so concat expects two elements.
            assertEquals("Callable expects 2 arguments, but 1 were provided.", e.getMessage());
        }
        try {
            new ReflectiveInvoker(hex, false, 6, 2).call(new Object[]{7, 255});
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Callable expects 1 arguments, but 2 were provided.", e.getMessage());
        }
        try {
            new ReflectiveInvoker(hex, true, 4, 1).call(new Object[]{"7", 255});
            fail();
        } catch (IllegalArgumentException e) {
            // A String where an Integer receiver is required fails the instance check, even though
            // the count of two is right.
            assertEquals("An object member requires the object instance passed as the first argument.", e.getMessage());
        }
    }

    @Test
    public void registryListsNineteenRulesInOrder() {
        List rules = RuleRegistry.rules;
        // Rules are checked by position, so inserting or reordering registry entries breaks the
        // index-based asserts below.
        assertEquals(19, rules.size());
        RuleKeys[] keys = RuleKeys.values();
        for (int i = 0; i < 16; i++) {
            Rule rule = (Rule) rules.get(i);
            assertSame(keys[i], rule.key);
            // The first sixteen rules line up with the first sixteen RuleKeys constants in
            // declaration order, and only index 12 uses the restricted scope.
            assertSame(i == 12 ? RuleScope.RESTRICTED : RuleScope.STANDARD, rule.constraints[0]);
        }
        assertSame(Option.PRIMARY, ((Rule) rules.get(1)).check);
        assertSame(DefaultRule.INSTANCE, ((Rule) rules.get(2)).check);
        assertEquals(3, ((Level) ((Rule) rules.get(3)).constraints[2]).count);
        assertEquals(0, ((Level) ((Rule) rules.get(4)).constraints[2]).count);
        Rule thirteen = (Rule) rules.get(12);
        assertEquals(1, thirteen.constraints.length);
        assertSame(Option.SECONDARY, thirteen.check);
        Rule seventeen = (Rule) rules.get(16);
        // Rule 17 has no single key and carries a list of two keys instead.
        assertNull(seventeen.key);
        assertEquals(Arrays.asList(RuleKeys.RULE_SEVENTEEN_FIRST, RuleKeys.RULE_SEVENTEEN_SECOND), seventeen.keys);
        assertSame(Option.TERTIARY, seventeen.check);
        Rule eighteen = (Rule) rules.get(17);
        assertSame(RuleKeys.RULE_EIGHTEEN, eighteen.key);
        assertSame(StampConstraint.INSTANCE, eighteen.constraints[1]);
        Rule nineteen = (Rule) rules.get(18);
        assertNull(nineteen.key);
        // Rule 19 also has no key and is identified through its pattern field.
        assertSame(RuleKeys.RULE_NINETEEN, nineteen.pattern);
        assertSame(DefaultRule.INSTANCE, nineteen.check);
        assertArrayEquals(new Constraint[]{RuleScope.STANDARD, Kind.OTHER}, nineteen.constraints);
    }

    @Test
    public void poolPicksSmallestFittingBucketElseRequest() {
        SparseIntArray sizes = new SparseIntArray();
        sizes.put(4096, 2);
        sizes.put(1024, 5);
        BucketedPool pool = new BucketedPool(null, new PoolConfig(sizes), null) {};
        // The pool picks the smallest configured size at least as large as the request: 1 and 1024
        // map to 1024, and 2000 maps to 4096. A request of 5000, above every bucket, comes back
        // unchanged.
        assertEquals(1024, pool.bucketSizeFor(1));
        assertEquals(1024, pool.bucketSizeFor(1024));
        assertEquals(4096, pool.bucketSizeFor(2000));
        assertEquals(5000, pool.bucketSizeFor(5000));
        // Zero and negative sizes throw InvalidBucketSizeException, with the size in the message.
        for (int size : new int[]{0, -1}) {
            try {
                pool.bucketSizeFor(size);
                fail();
            } catch (InvalidBucketSizeException e) {
                assertEquals("Invalid size: " + size, e.getMessage());
            }
        }
    }

    @Test
    public void pairListGrowsByHalfFromEightAndEmptyIsImmutable() {
        IntObjectPairList list = IntObjectPairList.createMutable();
        for (int i = 0; i < 9; i++) {
            list.append(i * 10, "v" + i);
        }
        assertEquals(9, list.size);
        // Capacity starts at 8 and grows by half, so the ninth append raises it to 8 + 8/2 = 12
        // for keys and values alike.
        assertEquals(12, list.keys.length);
        assertEquals(12, list.values.length);
        assertEquals(80, list.keys[8]);
        assertEquals("v0", list.values[0]);
        // A mutable list with zero capacity grows to 8 on its first append instead of to 0 + 0/2.
        IntObjectPairList bare = new IntObjectPairList(0, new int[0], new Object[0], true);
        bare.append(1, "a");
        assertEquals(8, bare.keys.length);
        try {
            // EMPTY is shared and immutable, so appending to it must throw.
            IntObjectPairList.EMPTY.append(1, "x");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void pairListEqualityAndHashIgnoreSpareCapacity() {
        IntObjectPairList list = IntObjectPairList.createMutable();
        list.append(1, "a");
        list.append(2, "b");
        // new String gives an equal but distinct object, which shows that values are compared with
        // equals rather than identity.
        IntObjectPairList same = new IntObjectPairList(2, new int[]{1, 2}, new Object[]{"a", new String("b")}, false);
        assertEquals(list, same);
        assertEquals(list.hashCode(), same.hashCode());
        assertNotEquals(list, new IntObjectPairList(2, new int[]{1, 3}, new Object[]{"a", "b"}, false));
        assertNotEquals(list, new IntObjectPairList(2, new int[]{1, 2}, new Object[]{"a", "c"}, false));
        // Size 1 over the same arrays is unequal, so size takes part in equality and only the
        // first size slots are compared.
        assertNotEquals(list, new IntObjectPairList(1, new int[]{1, 2}, new Object[]{"a", "b"}, false));
        // Swapped keys give a different hash, so the hash depends on element order.
        assertNotEquals(list.hashCode(), new IntObjectPairList(2, new int[]{2, 1}, new Object[]{"a", "b"}, false).hashCode());
        // An empty mutable list equals EMPTY despite its spare capacity.
        assertEquals(IntObjectPairList.EMPTY, IntObjectPairList.createMutable());
    }

    @Test
    public void watchEventTextEqualityAndHash() {
        RawWatchEvent event = new RawWatchEvent(256, "/a/b");
        // toString wraps the raw flag value in WatchEventFlags and prints a null path as null.
        assertEquals("RawWatchEvent(flags=WatchEventFlags(rawValue=256), changedPath=/a/b)", event.toString());
        assertEquals("RawWatchEvent(flags=WatchEventFlags(rawValue=2), changedPath=null)", new RawWatchEvent(2, null).toString());
        RawWatchEvent same = new RawWatchEvent(256, new String("/a/b"));
        assertEquals(event, same);
        assertEquals(event.hashCode(), same.hashCode());
        assertEquals(new RawWatchEvent(2, null), new RawWatchEvent(2, null));
        // The hash of flags 2 with a null path is pinned at 62, so changing the hash formula
        // breaks this test.
        assertEquals(62, new RawWatchEvent(2, null).hashCode());
        assertNotEquals(event, new RawWatchEvent(2, "/a/b"));
        assertNotEquals(event, new RawWatchEvent(256, "/a/c"));
        assertNotEquals(event, new RawWatchEvent(256, null));
        // Checked in both directions, so equals must handle a null path on either side.
        assertNotEquals(new RawWatchEvent(256, null), event);
    }

    @Test
    public void fileUrlGetsThreeSlashes() {
        // A leading file: followed by zero, one, two or three slashes always comes out with
        // exactly three slashes.
        assertEquals("file:///data/x", FileUrlUtils.normalizeFileUrl("file:/data/x"));
        assertEquals("file:///data/x", FileUrlUtils.normalizeFileUrl("file://data/x"));
        assertEquals("file:///data/x", FileUrlUtils.normalizeFileUrl("file:///data/x"));
        assertEquals("file:///z", FileUrlUtils.normalizeFileUrl("file:z"));
        // Only a leading file scheme is rewritten; a file: inside another URL is left as is.
        assertEquals("content://x/file:/y", FileUrlUtils.normalizeFileUrl("content://x/file:/y"));
        assertNull(FileUrlUtils.normalizeFileUrl(null));
    }
}
