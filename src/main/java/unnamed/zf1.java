package unnamed;

/**
 * Stand-in for androidx's LifecycleCoroutineScope: a coroutine scope bound to a lifecycle (j),
 * which it observes once registered.
 */
public final class zf1 {
    public final ig1 j;

    public zf1(ig1 j) {
        this.j = j;
    }
}
