package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx's LifecycleRegistry: a lifecycle, its current stage (d) and the observers
 * added to it.
 */
public final class ig1 {
    public LifecycleStage d = LifecycleStage.INITIALIZED;
    public final List observers = new ArrayList();

    public void a(Object observer) {
        observers.add(observer);
    }
}
