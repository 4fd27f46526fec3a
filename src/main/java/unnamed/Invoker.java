package unnamed;

/** Runs a function on one argument. */
public interface Invoker {
    void invokeFunction(Object argument);
}
