package unnamed

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow

/** A preference store, and the flag by which an edit refuses another edit nested in it. */
class PreferenceStorage(val store: PreferenceStore) {
    val editing = AtomicBoolean(false)
}

/**
 * Preferences kept in one file. Updates run one at a time on the store's actor: each transforms the
 * current snapshot, writes the result to the file and publishes it to [data].
 */
class PreferenceStore(private val file: File) {
    private val current = MutableStateFlow<Snapshot?>(null)
    private val update: suspend (Any?) -> Unit = { message -> handle(message) }
    private val actor = ValueHolder(null, CoroutineScope(Dispatchers.IO + SupervisorJob()), update)

    // The stored snapshot (read from the file on first use), then each one an update stores.
    fun data(): Flow<Snapshot> = flow {
        read()
        emitAll(current.filterNotNull())
    }

    // Queues the transform, a suspend (Snapshot) -> Snapshot, and gives the snapshot it stored.
    fun updateData(transform: Any?, completion: ResumeHandle): Any? = suspend {
        val done = CompletableDeferred<Snapshot>()
        actor.offer(Pair(transform, done))
        done.await()
    }.startCoroutineUninterceptedOrReturn(completion)

    // The file is read only while nothing is stored yet, so a late read never hides an update.
    private suspend fun read(): Snapshot {
        if (current.value == null) {
            current.compareAndSet(null, FileByteSource(file).use { it.readFile() } as Snapshot)
        }
        return current.value!!
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun handle(message: Any?) {
        val (transform, done) = message as Pair<suspend (Snapshot) -> Any?, CompletableDeferred<Snapshot>>
        done.completeWith(runCatching {
            val next = transform(read()) as Snapshot
            FileOutputStream(file).use { SnapshotReader.writeSnapshot(next, it) }
            next.also { current.value = it }
        })
    }
}
