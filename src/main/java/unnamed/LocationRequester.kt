package unnamed

import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import com.facebook.react.bridge.ReactApplicationContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Asks the location providers for the current position. */
class LocationRequester(@JvmField val reactContext: ReactApplicationContext) {
  @JvmField val locationManager = reactContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

  // A fix from the best enabled provider for the criteria (SuspendWorker case 0).
  suspend fun request(criteria: Criteria): Location {
    val provider = locationManager.getBestProvider(criteria, true) ?: throw LocationUnavailableException(1)
    val location = suspendCoroutineUninterceptedOrReturn<Any?> { SuspendWorker(this, provider, it, 0).invokeSuspend(Unit) }
    return location as Location? ?: throw LocationUnavailableException(2)
  }
}

fun Location.toRecord(): Map<String, Any> = mapOf(
  "coords" to mapOf(
    "latitude" to latitude,
    "longitude" to longitude,
    "altitude" to altitude,
    "accuracy" to accuracy.toDouble(),
    "heading" to bearing.toDouble(),
    "speed" to speed.toDouble(),
  ),
  "timestamp" to time.toDouble(),
)
