package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Base of the suspend lambdas written out as state machines (SuspendWorker, UpdateLambda): the part
 * of a compiled suspend lambda that resumes it. A resume runs invokeSuspend with the result, a
 * failure included, and hands what comes back to the completion unless the body suspended again.
 */
abstract class SuspendBlock(arity: Int, private val completion: ResumeHandle?) : ResumeHandle {
    override val context: CoroutineContext
        get() = completion!!.context

    abstract fun create(value: Any?, completion: ResumeHandle): ResumeHandle

    abstract fun invokeSuspend(result: Any?): Any?

    override fun resumeWith(result: kotlin.Result<Any?>) {
        val outcome = try {
            invokeSuspend(result.getOrElse { ResultChecks.failure(it) })
        } catch (e: Throwable) {
            completion!!.resumeWith(kotlin.Result.failure(e))
            return
        }
        if (outcome !== SuspendState.COROUTINE_SUSPENDED) {
            completion!!.resumeWith(kotlin.Result.success(outcome))
        }
    }
}
