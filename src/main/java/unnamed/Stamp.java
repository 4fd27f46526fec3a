package unnamed;

/** An immutable byte string; a plain one holds its bytes. */
public class Stamp {
    private final byte[] bytes;

    public Stamp(byte[] bytes) {
        this.bytes = bytes;
    }

    public int size() {
        return bytes.length;
    }

    public boolean isLeaf() {
        return true;
    }
}
