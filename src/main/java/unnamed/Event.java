/*
 * Holds one outcome for a task under a single lock. The first call to trySetCancelled or
 * trySetResult wins, and every later call returns false without changing anything. Completing
 * wakes the threads waiting on the lock and runs each registered handler on the completing thread.
 * The getters read the state under the same lock.
 */
package unnamed;

/**
 * A task's outcome: cancelled, failed with an error, or completed with a result.
 */
public class Event {
    public final Object lock = new Object();
    public boolean completed;
    public boolean cancelled;
    public Exception error;
    public Object result;
    /**
     * Copy-on-write, so a handler can be added while notifyListeners is iterating without a
     * ConcurrentModificationException.
     */
    public final java.util.List<EventHandler> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public boolean trySetCancelled() {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            cancelled = true;
            // Handlers run while the lock is still held. A handler that calls a getter re-enters
            // the monitor on the same thread, so it does not block.
            lock.notifyAll();
            notifyListeners();
            return true;
        }
    }

    public boolean trySetResult(Object value) {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            result = value;
            lock.notifyAll();
            notifyListeners();
            return true;
        }
    }

    public void notifyListeners() {
        for (EventHandler listener : listeners) {
            listener.handle(this);
        }
    }

    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    public boolean isFailed() {
        synchronized (lock) {
            return error != null;
        }
    }

    public Exception getError() {
        synchronized (lock) {
            return error;
        }
    }

    public Object getResult() {
        synchronized (lock) {
            return result;
        }
    }
}
