/*
 * Geocodes through the platform Geocoder on the IO dispatcher, turning results into forward or
 * reverse response records. Checks throw coded exceptions when location permission, location
 * service or foreground-service permission is missing. The permission receiver is unregistered and
 * waiting position requests are cancelled; that cancelling depends on
 * LocationForegroundService.serviceState.
 */
package unnamed

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import android.os.Build
import expo.modules.location.next.locationForegroundService.LocationForegroundService
import expo.modules.location.records.ReverseGeocodeResponse
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object LocationQueries {
  // Up to four places for an address (their coordinates) or for coordinates (their addresses).
  @Suppress("UNCHECKED_CAST")
  suspend fun geocode(context: Context, logger: ModuleLogger?, query: LocationQuery, locale: String?): List<Any> {
    // A language tag such as "fr-FR" picks the locale; null uses the device default.
    val geocoder = Geocoder(context, locale?.let { Locale.forLanguageTag(it) } ?: Locale.getDefault())
    val addresses = try {
      // Case 5 does the blocking lookup off the calling thread, and its result is cast to the
      // address list.
      withContext(Dispatchers.IO) { BackgroundWorkCoroutine(query, geocoder, null, 5).invokeSuspend(Unit) as List<Address> }
    } catch (e: IOException) {
      // An unreachable geocoder is logged when a logger is given, then reported as code 3.
      logger?.log(LogSeverity.Warn, "[expo-location] The geocoder could not be reached", e)
      throw LocationUnavailableException(3)
    }
    // Forward results drop addresses that convert to null; reverse results map one to one.
    if (query is AddressQuery) {
      return addresses.mapNotNull { GeocoderModule.toGeocodeResponse(null, it) }
    }
    return addresses.map { ReverseGeocodeResponse(it) }
  }

  // Location permission granted and location turned on.
  fun ensureLocationServices(permissions: PermissionManagerImpl) {
    // Either fine or coarse is enough. With neither, code 2 is thrown before the location switch
    // is checked.
    if (!permissions.hasGrantedPermissions("android.permission.ACCESS_FINE_LOCATION") &&
      !permissions.hasGrantedPermissions("android.permission.ACCESS_COARSE_LOCATION")) {
      throw LocationAccessException(2)
    }
    if (!LocationManagerHelper.isLocationEnabled(permissions.context.getSystemService(LocationManager::class.java))) {
      throw LocationUnavailableException(1)
    }
  }

  // API 34 also needs FOREGROUND_SERVICE_LOCATION.
  fun checkForegroundServicePermission(permissions: PermissionManagerImpl) {
    val granted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      permissions.hasGrantedPermissions("android.permission.FOREGROUND_SERVICE", "android.permission.FOREGROUND_SERVICE_LOCATION")
    } else {
      permissions.hasGrantedPermissions("android.permission.FOREGROUND_SERVICE")
    }
    // If any listed permission is missing, code 21 is thrown.
    if (!granted) {
      throw LocationServiceException(21)
    }
  }

  fun stopPermissionWatch(permissions: PermissionManagerImpl, context: Context) {
    // Unregisters the receiver if one is set, then clears the field, so a second call does
    // nothing.
    permissions.watch?.let { context.unregisterReceiver(it) }
    permissions.watch = null
  }

  // Ends the position requests still waiting; an Active session keeps them unless forced.
  fun stopUpdates(permissions: PermissionManagerImpl, forced: Boolean) {
    // The state is compared by identity with the Active singleton; any other state, such as
    // Inactive, cancels.
    if (forced || LocationForegroundService.serviceState !== Active.INSTANCE) {
      LocationManagerSupport.cancelAll()
    }
  }
}
