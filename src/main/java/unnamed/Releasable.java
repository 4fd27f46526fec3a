package unnamed;

/** A value shared by counted references; the last release drops it. */
public class Releasable {
    private Object value;
    private int count = 1;

    public Releasable(Object value) {
        this.value = value;
    }

    public synchronized Object getValue() {
        return value;
    }

    synchronized void addReference() {
        count++;
    }

    synchronized void release() {
        if (--count == 0) {
            value = null;
        }
    }
}
