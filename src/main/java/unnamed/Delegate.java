package unnamed;

/** Reads the "d1" (index 0) or "d2" (index 1) array of a Kotlin metadata annotation. */
public class Delegate implements ArrayValueVisitor {
    public final TaggedHolder holder;
    public final int index;

    public Delegate(TaggedHolder holder, int index) {
        this.holder = holder;
        this.index = index;
    }
}
