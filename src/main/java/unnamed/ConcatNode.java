package unnamed;

import java.util.ArrayList;

/** A byte string made of two others, left before right. */
public class ConcatNode extends Stamp {
    // The least length of a balanced node of each depth: the Fibonacci numbers 1, 2, 3, 5, ...
    public static final int[] thresholds;

    static {
        ArrayList<Integer> list = new ArrayList<>();
        for (int a = 1, b = 1; b > 0; b = a + b, a = b - a) {
            list.add(b);
        }
        list.add(Integer.MAX_VALUE);
        thresholds = list.stream().mapToInt(Integer::intValue).toArray();
    }

    public final Stamp left;
    public final Stamp right;
    public final int length;

    public ConcatNode(Stamp left, Stamp right) {
        super(null);
        this.left = left;
        this.right = right;
        length = left.size() + right.size();
    }

    @Override
    public int size() {
        return length;
    }

    @Override
    public boolean isLeaf() {
        return false;
    }
}
