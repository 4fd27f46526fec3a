package unnamed

import android.location.LocationListener
import android.os.Looper
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.location.next.GetPositionOptions
import expo.modules.location.next.locationForegroundService.LocationForegroundService
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

/**
 * The location module of the next API (ExpoLocationNext): geocoding, the current position and the
 * background session. Its functions run as coroutines in the app context's scope.
 */
class LocationModule : Module() {
  val context: ReactApplicationContext
    get() = appContext.reactContext!!

  val permissionContext: PermissionManagerImpl
    get() = appContext.permissions ?: throw ModuleUnavailableException(20)

  val provider by lazy { LocationRequester(context) }

  // Starting a foreground service from the background is refused, so such a start waits for this.
  val inForeground: Boolean
    get() = appContext.currentActivity != null

  // The session's location updates, restarted with the session.
  var sessionJob: Job? = null

  companion object {
    @JvmStatic
    fun currentJob(module: LocationModule) = module.sessionJob

    // Sends the session's fixes to the scripts as locationChanged events until the job is cancelled.
    // It holds the service's lock, under which a stop changes the state, so that stop sees the job.
    @JvmStatic
    fun resumeSession(module: LocationModule): Unit = synchronized(LocationForegroundService.lock) {
      if (LocationForegroundService.serviceState !== Active.INSTANCE) {
        return
      }
      val manager = module.provider.locationManager
      val provider = manager.getBestProvider(GetPositionOptions().toProviderOptions(), true) ?: return
      val listener = LocationListener { module.sendEvent("locationChanged", it.toRecord()) }
      manager.requestLocationUpdates(provider, 1000L, 0f, listener, Looper.getMainLooper())
      module.sessionJob = module.appContext.backgroundCoroutineScope.launch {
        try {
          awaitCancellation()
        } finally {
          manager.removeUpdates(listener)
        }
      }
    }
  }

  override fun definition() = ModuleDefinition {
    Name("ExpoLocationNext")
    val location = LocationCoroutine(this@LocationModule)
    val stop = LocationServiceStopCoroutine(this@LocationModule)
    Coroutine("geocode", 2, location::geocode)
    Coroutine("reverseGeocode", 2, location::reverseGeocode)
    Coroutine("getCurrentPosition", 1, location::currentPosition)
    Coroutine("startForegroundService", 1, location::startForegroundService)
    // The session's updates end with it: its job removes the listener before the call answers.
    Coroutine("stopService", 0) { stop.stopService().also { sessionJob?.cancelAndJoin() } }
    Coroutine("stopPermissionWatch", 0) { stop.stopPermissionWatch() }
    Coroutine("stopLocationUpdates", 0) { stop.stopLocationUpdates() }
    Coroutine("stopLocationUpdatesForced", 0) { stop.stopLocationUpdatesForced() }
    // A session whose options are stored restarts when the app comes back (SuspendWorker case 8).
    OnActivityEntersForeground {
      appContext.backgroundCoroutineScope.launch {
        suspendCoroutineUninterceptedOrReturn<Any?> { SuspendWorker(8, it, this@LocationModule).invokeSuspend(Unit) }
      }
    }
  }

  // The promise the caller adds after the arguments is settled with the coroutine's result or error.
  private fun ModuleDefinition.Coroutine(name: String, arity: Int, body: suspend (Array<Any?>) -> Any?) =
    add(name, arity + 1, true) { args ->
      val promise = args[arity] as Promise
      appContext.backgroundCoroutineScope.launch {
        try {
          promise.resolve(body(args).takeUnless { it == Unit })
        } catch (e: Throwable) {
          promise.reject(e.javaClass.simpleName, e.message, e)
        }
      }
    }
}
