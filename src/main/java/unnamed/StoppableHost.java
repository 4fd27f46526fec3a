package unnamed;

/**
 * A host whose controller drives a delegate; active until torn down.
 */
public class StoppableHost {
    public final Controller controller;
    public boolean active = true;

    public StoppableHost(Object delegate) {
        this.controller = new Controller(delegate);
    }

    public static final class Controller {
        public final Object delegate;

        public Controller(Object delegate) {
            this.delegate = delegate;
        }
    }
}
