package unnamed

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CompletableDeferred
import expo.modules.location.next.locationForegroundService.BackgroundSessionOptions
import expo.modules.location.next.locationForegroundService.LocationForegroundService

/** What the service reports to a start that waits for it: ActivateAction, or StateEvent with the cause. */
sealed class StartResult

object ActivateAction : StartResult()

class StateEvent(@JvmField val error: Throwable) : StartResult()

/** A start of LocationForegroundService that waits for the service to report Active or Failed. */
class SessionStarted : ServiceState() {
  @JvmField val ready = CompletableDeferred<StartResult?>()

  suspend fun awaitResult(): StartResult? = ready.await()
}

/**
 * Starts LocationForegroundService, which reads the stored options. A start from the background
 * waits for the app's return to the foreground, and a pending start is returned as it is.
 */
fun startForegroundSession(context: Context, options: BackgroundSessionOptions, background: Boolean): ServiceState {
  synchronized(LocationForegroundService.lock) {
    val state = LocationForegroundService.serviceState
    if (background || state is SessionStarted) {
      return state
    }
    // The service's onStartCommand dispatches under the same lock, so it sees the pending start.
    context.startForegroundService(Intent(context, LocationForegroundService::class.java))
    val started = SessionStarted()
    LocationForegroundService.serviceState = started
    return started
  }
}
