package unnamed

import android.hardware.biometrics.BiometricPrompt
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

// The names SuspendWorker gives to kotlin-stdlib and kotlinx-coroutines types, and to types that
// other files hold under another name.
typealias ResumeHandle = Continuation<Any?>
typealias TaskScope = CoroutineScope
typealias ValueCollector = FlowCollector<Any?>
typealias ProducerChannel = ProducerScope<Any?>
typealias QueueChannel = Channel<Any?>
typealias ValueSink = SendChannel<Any?>
typealias BlockLambda = BackgroundWorkCoroutine
typealias WorkItem = DownloadParams
typealias WorkSource = ResponseFormatter
typealias PreferenceSnapshot = Snapshot
typealias PreferenceKey = KeyedEntry
typealias AuthResult = BiometricPrompt.AuthenticationResult

// Suspending members called the way compiled code calls them: with the caller's continuation, giving
// the result or COROUTINE_SUSPENDED.
fun Channel.Factory.receive(channel: QueueChannel, completion: ResumeHandle): Any? =
    suspend { channel.receive() }.startCoroutineUninterceptedOrReturn(completion)

fun ValueSink.send(element: Any?, completion: ResumeHandle): Any? =
    suspend { send(element) }.startCoroutineUninterceptedOrReturn(completion)

fun Deferred<*>.await(completion: ResumeHandle): Any? =
    suspend { await() }.startCoroutineUninterceptedOrReturn(completion)
