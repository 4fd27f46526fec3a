/*
 * Pairs a thread context element with the value its updateThreadContext call returned, which is
 * the thread state it replaced.
 */
package unnamed;

import kotlinx.coroutines.ThreadContextElement;

public final class FoldElement {
    public final ThreadContextElement element;
    public final Object oldState;

    public FoldElement(ThreadContextElement element, Object oldState) {
        this.element = element;
        this.oldState = oldState;
    }
}
