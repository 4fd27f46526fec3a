package unnamed

/**
 * The transform that an edit hands to PreferenceStore.updateData: runs the edit's block on an
 * editable copy of the stored snapshot and gives that copy back frozen.
 */
class UpdateLambda(private val block: Any?, completion: ResumeHandle?, private val caseIndex: Int) :
    SuspendBlock(2, completion), Function2<Any?, Any?, Any?> {
    private var label = 0
    private var snapshot: Snapshot? = null

    override fun create(value: Any?, completion: ResumeHandle): ResumeHandle {
        val lambda = UpdateLambda(block, completion, caseIndex)
        lambda.snapshot = (value as Snapshot).toMutable()
        return lambda
    }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as ResumeHandle) as UpdateLambda).invokeSuspend(Unit)

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Any?): Any? {
        ResultChecks.throwOnFailure(result)
        if (label == 0) {
            label = 1
            if ((block as Function2<Any?, Any?, Any?>).invoke(snapshot, this) === SuspendState.COROUTINE_SUSPENDED) {
                return SuspendState.COROUTINE_SUSPENDED
            }
        }
        snapshot!!.freeze()
        return snapshot
    }
}
