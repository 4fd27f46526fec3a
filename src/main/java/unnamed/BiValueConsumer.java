/*
 * Callback contract that receives two untyped values together and returns nothing.
 */
package unnamed;

public interface BiValueConsumer {
    void accept(Object obj0, Object obj1);
}
