/*
 * Stops location work. Three methods hand off to LocationQueries, and the two update stoppers
 * differ only in the forced flag. stopService waits up to four seconds for a pending start to
 * settle. Then, under the service lock, it moves Active to Inactive and clears the session
 * preferences, and finally it asks Android to stop the service.
 */
package unnamed

import android.content.Context
import android.content.Intent
import expo.modules.location.next.locationForegroundService.LocationForegroundService
import kotlinx.coroutines.withTimeoutOrNull

internal class LocationServiceStopCoroutine(
  private val module: LocationModule,
) {
  suspend fun stopPermissionWatch() = LocationQueries.stopPermissionWatch(module.permissionContext, module.context)
  suspend fun stopLocationUpdates() = LocationQueries.stopUpdates(module.permissionContext, false)
  suspend fun stopLocationUpdatesForced() = LocationQueries.stopUpdates(module.permissionContext, true)
  suspend fun stopService() {
    val state = LocationForegroundService.serviceState
    if (state is SessionStarted) {
      // On timeout this yields null, and the stop goes on anyway.
      withTimeoutOrNull(4000) {
        state.awaitResult()
      }
    }

    val context = module.context
    // The state change and the clearing of preferences happen under the same lock, so other
    // holders of LocationForegroundService.lock never see one without the other.
    synchronized(LocationForegroundService.lock) {
      if (LocationForegroundService.serviceState == Active.INSTANCE) {
        LocationForegroundService.serviceState = Inactive.INSTANCE
      }
      val prefs = context.getSharedPreferences("expo.modules.location.next.backgroundSession", Context.MODE_PRIVATE)
      prefs.edit().apply {
        clear()
        commit()
      }
    }
    context.stopService(Intent(context, LocationForegroundService::class.java))
  }
}
