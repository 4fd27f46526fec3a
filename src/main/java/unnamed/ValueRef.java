package unnamed;

/** A reference to one value. */
public class ValueRef {
    public Object value;
}
