package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ThreadContextElement;

/**
 * The thread context elements of one context, each with the thread state it replaced.
 */
public final class FoldRange {
    public final CoroutineContext context;
    public final FoldElement[] elements;
    private int count;

    public FoldRange(int size, CoroutineContext context) {
        this.context = context;
        this.elements = new FoldElement[size];
    }

    public void append(ThreadContextElement element) {
        elements[count++] = new FoldElement(element, element.updateThreadContext(context));
    }
}
