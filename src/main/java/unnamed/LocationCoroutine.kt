/*
 * Runs the location module's suspend entry points; each one casts its positional args by index,
 * then hands off to LocationQueries, the module's provider or the foreground session starter. The
 * geocoding calls check their input first: a blank address returns an empty list, and out-of-range
 * coordinates throw. startForegroundService picks the session options, starts the session and
 * waits up to four seconds for its outcome, then turns that outcome into Unit or an exception.
 */
package unnamed

import android.os.Build
import expo.modules.kotlin.exception.CodedException
import expo.modules.location.next.Coordinates
import expo.modules.location.next.GetPositionOptions
import expo.modules.location.next.geocoding.GeocodeOptions
import expo.modules.location.next.geocoding.ReverseGeocodeOptions
import expo.modules.location.next.locationForegroundService.BackgroundSessionOptions
import kotlinx.coroutines.withTimeout

internal class LocationCoroutine(
  private val module: LocationModule,
) {

  suspend fun geocode(args: Array<Any?>): Any? {
    // A value of the wrong type at either index throws ClassCastException, and args needs at least
    // two entries even when the options are null.
    val address = args[0] as String
    val options = args[1] as GeocodeOptions?

    if(address.isBlank()) {

      return emptyList<Any>()
    }
    return LocationQueries.geocode(
      context = module.context,
      logger = module.appContext.logger,
      query = AddressQuery(address),
      locale = options?.locale
    )
  }

  suspend fun reverseGeocode(args: Array<Any?>): Any? {
    val location = args[0] as Coordinates
    val options = args[1] as ReverseGeocodeOptions?

    if(location.latitude !in -90.0..90.0) {
      throw LocationUnavailableException(0)
    }
    if(location.longitude !in -180.0..180.0) {
      throw LocationUnavailableException(0)
    }
    return LocationQueries.geocode(
      module.context,
      module.appContext.logger,
      CoordinatesQuery(location),
      options?.locale
    )
  }

  suspend fun currentPosition(args: Array<Any?>): Any? {
    val options = args[0] as GetPositionOptions?

    LocationQueries.ensureLocationServices(module.permissionContext)

    // Null options fall back to a default GetPositionOptions before conversion.
    val providerOptions = (options ?: GetPositionOptions()).toProviderOptions()
    return module.provider.request(providerOptions).toRecord()
  }

  suspend fun startForegroundService(args: Array<Any?>): Any? {
    val options = args[0] as BackgroundSessionOptions?

    // Nothing to start below API 26
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return Unit
    }

    LocationQueries.checkForegroundServicePermission(module.permissionContext)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
      !module.permissionContext.hasGrantedPermissions("android.permission.POST_NOTIFICATIONS")) {
      module.appContext.logger?.log(LogSeverity.Warn, "[expo-location] Starting the location foreground service " +
          "without the `android.permission.POST_NOTIFICATIONS` permission. The service runs and " +
          "location updates are not throttled, but its notification does not appear in the " +
          "notification drawer.", null)
    }

    // Caller options take precedence, then the result of OptionsStore.load; defaults are built
    // only when both are null.
    val sessionOptions = options?.also {
      // Options from the caller and freshly built defaults are both saved, while loaded options
      // are not saved again.
      BackgroundSessionOptions.save(module.context, it)
    } ?: OptionsStore.load(module.context)
      ?: BackgroundSessionOptions().also {
        BackgroundSessionOptions.save(module.context, it)
      }

    // The third argument is the inverse of inForeground.
    val startState = startForegroundSession(module.context, sessionOptions, !module.inForeground)
    // Only a SessionStarted carries a result to await; any other state returns at once.
    if (startState !is SessionStarted) {
      return Unit
    }
    // After 4000 ms, withTimeout throws TimeoutCancellationException rather than returning null.
    val result = withTimeout(4000) {
      startState.awaitResult()
    }
    // A StateEvent error that is already a CodedException is rethrown as is; any other error is
    // wrapped with its localized message, and a null result throws ServiceStartException(12).
    return when (result) {
      is StateEvent -> throw (result.error as? CodedException)
        ?: ServiceStartException(result.error.localizedMessage, result.error)
      ActivateAction -> Unit
      null -> throw ServiceStartException(12)
    }
  }

}
