package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Either a plain value (the prompt's cipher) or an actor on [scope]: offer queues a message, and the
 * first of a run starts SuspendWorker case 12, which hands each message to [action] (a
 * suspend (Any?) -> Unit) until [counter] is back to zero.
 */
class ValueHolder(val value: Any?, val scope: Any? = null, val action: Any? = null) {
    val channel: QueueChannel = Channel(Channel.UNLIMITED)
    val counter = CounterBox()

    @Suppress("UNCHECKED_CAST")
    fun offer(message: Any?) {
        channel.trySend(message)
        if (counter.count.getAndIncrement() == 0) {
            (scope as TaskScope).launch(block = SuspendWorker(12, null, this) as suspend CoroutineScope.() -> Unit)
        }
    }
}
