package unnamed;

/** Makes an object on request. */
public interface ImplFactory {
    Object get();
}
