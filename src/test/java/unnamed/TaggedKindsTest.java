package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaggedKindsTest {
    @Test
    public void styleCodesFollowTheStyleOrder() {
        int[] date = new int[4];
        int[] time = new int[4];
        for (int i = 0; i < 4; i++) {
            date[i] = TaggedHolder.toDateStyleCode(DateStyle.values()[i]);
            time[i] = TaggedHolder.toCalendarStyleCode(TimeStyle.values()[i]);
        }
        assertArrayEquals(new int[] {0, 1, 2, 3}, date);
        assertArrayEquals(new int[] {0, 1, 2, 3}, time);
    }

    @Test
    public void replaceCharsReplacesEveryListedChar() {
        StringBuilder sb = new StringBuilder("a/b:c*d//");
        TaggedHolder.replaceChars(sb, new char[] {'/', ':', '*'}, '_');
        assertEquals("a_b_c_d__", sb.toString());
        TaggedHolder.replaceChars(sb, new char[0], '-');
        assertEquals("a_b_c_d__", sb.toString());
    }

    private static void leaves(Stamp s, List<Stamp> into) {
        if (s instanceof ConcatNode) {
            leaves(((ConcatNode) s).left, into);
            leaves(((ConcatNode) s).right, into);
        } else {
            into.add(s);
        }
    }

    private static String sizes(TaggedHolder h, List<Stamp> order) {
        StringBuilder sizes = new StringBuilder();
        for (Object s : (Stack) h.value) {
            leaves((Stamp) s, order);
            sizes.append(((Stamp) s).size()).append(' ');
        }
        return sizes.toString();
    }

    @Test
    public void stackFoldsSmallPiecesAndKeepsByteOrder() {
        assertEquals(1, ((AtomicInteger) new TaggedHolder(5).value).incrementAndGet());
        TaggedHolder h = new TaggedHolder(25);
        List<Stamp> pushed = new ArrayList<>();
        for (int len : new int[] {8, 1, 1, 3, 1, 2, 5}) {
            pushed.add(new Stamp(new byte[len]));
        }
        for (Stamp s : pushed.subList(0, 4)) {
            h.pushByteString(s);
        }
        h.pushByteString(new ConcatNode(pushed.get(4), pushed.get(5)));
        assertEquals("8 5 3 ", sizes(h, new ArrayList<>()));
        h.pushByteString(pushed.get(6));
        List<Stamp> order = new ArrayList<>();
        assertEquals("21 ", sizes(h, order));
        assertEquals(pushed, order);
        try {
            h.pushByteString(new Stamp(null) {
                @Override
                public boolean isLeaf() {
                    return false;
                }
            });
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().startsWith("Has a new type of ByteString been created?"));
        }
    }
}
