/*
 * Exposes a native module named "SaveDataVpn" to JavaScript, where almost every entry forwards its
 * arguments to SaveDataActions or PowerStateFunction together with a fixed integer selector. The
 * companion's collectUsageGroups sums mobile-network traffic per app uid from a start time until
 * now. Module state is shared across calls: a single-thread executor that OnDestroy shuts down,
 * and a pending permission promise that OnActivityResult settles and then clears.
 */
package unnamed

import android.app.Activity
import android.app.AlarmManager
import android.app.AlarmManager.RTC_WAKEUP
import android.app.AppOpsManager
import android.app.PendingIntent
import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.MATCH_ALL
import android.net.ConnectivityManager
import android.net.Uri
import android.net.VpnService
import android.os.BatteryManager
import android.os.Process
import android.provider.Settings

import com.facebook.react.bridge.ReactApplicationContext
import com.dalretec.savedata.PauseService

import unnamed.Promise
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.exception.Exceptions
import expo.modules.kotlin.functions.Queues
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

import java.util.Calendar
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.math.max

class UsageStatsModule : Module() {

  /**
   * A single-thread executor runs its tasks one at a time in submission order. After OnDestroy
   * calls shutdown, any further submission is rejected.
   */
  @JvmField val executor: ExecutorService = Executors.newSingleThreadExecutor()
  /**
   * Any code that stores a promise here gets it resolved by OnActivityResult, with true only when
   * the result code is RESULT_OK.
   */
  @JvmField var permissionPromise: Promise? = null

  companion object {
    @JvmStatic
    fun collectUsageGroups(module: UsageStatsModule, context: ReactApplicationContext, startTime: Long): Map<String, Any> {
      // The !! throws if the system service is unavailable, so a missing NetworkStatsManager fails
      // the call instead of returning empty totals.
      val networkStatsManager = context.getSystemService(NetworkStatsManager::class.java)!!
      val currentTimeMillis = System.currentTimeMillis()

      // Packages that share a uid are merged into one entry. For example, two launcher packages
      // both running as uid 10123 map to a list holding both package names. The cast is unchecked.
      val uidToPackages = (TypefaceCompatBase.getLauncherAppsByPackage(context) as Map<String, android.content.pm.ApplicationInfo>)
        .values
        .groupBy{ it.uid }
        .mapValues { it.value.map { info ->info.packageName } }
      val uidToTraffic = mutableMapOf<Int, Double>()

      var totalTraffic = 0.0
      // This queries mobile traffic for any subscriber from startTime until now. The use block
      // closes the NetworkStats cursor even if reading throws.
      networkStatsManager.querySummary(ConnectivityManager.TYPE_MOBILE, null, startTime, currentTimeMillis).use { stats ->
        val bucket = NetworkStats.Bucket()
        while (stats.hasNextBucket() && stats.getNextBucket(bucket)) {
          // Received and sent bytes are added. For example, 1000 rx plus 500 tx gives 1500.0.
          val traffic = bucket.rxBytes.toDouble() + bucket.txBytes
          // This total also counts uids that have no launcher package, so it can exceed the sum of
          // the group bytes.
          totalTraffic += traffic
          if (uidToPackages.containsKey(bucket.uid)) {
            // A uid can appear in several buckets, so its bytes are accumulated rather than
            // overwritten.
            uidToTraffic[bucket.uid] = (uidToTraffic[bucket.uid] ?: 0.0) + traffic
          }
        }
      }

      val groups = uidToTraffic.filterValues { it > 0 }.map { (uid, traffic) ->
        mapOf(
          Pair("ids", uidToPackages.getValue(uid)),
          Pair("bytes", traffic),
          Pair("shared", uidToPackages.getValue(uid).count() > 1 || (context.packageManager.getPackagesForUid(uid)?.size ?: 0) > 1)
        )
      }

      return mapOf(Pair("total", totalTraffic), Pair("groups", groups))
    }
  }

  /**
   * Function entries are synchronous and return the action's value directly. AsyncFunction entries
   * resolve with the action's result, unless they take an explicit promise, which is passed along
   * so the action settles it.
   */
  override fun definition() = ModuleDefinition {
    Name("SaveDataVpn")
    Function("status") {
      return@Function PauseService.statusText
    }
    AsyncFunction("inventory") { promise: Promise ->
      SaveDataActions(this@UsageStatsModule, 6).invoke(arrayOf(promise))
    }
    OnDestroy {
      executor.shutdown()
    }
    Function("scheduleAllowed") {
      return@Function SaveDataActions(this@UsageStatsModule, 15).invoke(emptyArray<Any>())
    }
    AsyncFunction("schedulePermission") {
      SaveDataActions(this@UsageStatsModule, 8).invoke(emptyArray<Any>())
    }.runOnQueue(Queues.MAIN)
    // period may be null from JavaScript and is forwarded unchanged.
    AsyncFunction("schedule") { hour: Int, minute: Int, ids: List<String>, period: Boolean? ->
      SaveDataActions(this@UsageStatsModule, 7).invoke(arrayOf(hour, minute, ids, period))
    }
    AsyncFunction("disableSchedule") {
      SaveDataActions(this@UsageStatsModule, 9).invoke(emptyArray<Any>())
    }
    Function("safetyLocationActive") {
      return@Function PowerStateFunction(6).invoke(null)
    }
    AsyncFunction("startSafetyLocation") { title: String, text: String ->
      SaveDataActions(this@UsageStatsModule, 0).invoke(arrayOf(title, text))
    }.runOnQueue(Queues.MAIN)
    AsyncFunction("stopSafetyLocation") {
      SaveDataActions(this@UsageStatsModule, 10).invoke(emptyArray<Any>())
    }
    Function("sensorActive") {
      return@Function PowerStateFunction(7).invoke(null)
    }
    AsyncFunction("startSensor") { title: String, text: String ->
      SaveDataActions(this@UsageStatsModule, 1).invoke(arrayOf(title, text))
    }.runOnQueue(Queues.MAIN)
    AsyncFunction("stopSensor") {
      SaveDataActions(this@UsageStatsModule, 11).invoke(emptyArray<Any>())
    }
    Function("charging") {
      return@Function SaveDataActions(this@UsageStatsModule, 16).invoke(emptyArray<Any>())
    }
    AsyncFunction("budgetWarnings") { limit: Int, payDay: Int, period: Boolean ->
      SaveDataActions(this@UsageStatsModule, 2).invoke(arrayOf(limit, payDay, period))
    }
    Function("usageAllowed") {
      return@Function SaveDataActions(this@UsageStatsModule, 17).invoke(emptyArray<Any>())
    }
    AsyncFunction("usageSettings") {
      SaveDataActions(this@UsageStatsModule, 12).invoke(emptyArray<Any>())
    }.runOnQueue(Queues.MAIN)
    Function("carrier") {
      return@Function SaveDataActions(this@UsageStatsModule, 18).invoke(emptyArray<Any>())
    }
    Function("pauseMetrics") {
      return@Function PowerStateFunction(8).invoke(null)
    }
    Function("paused") {
      return@Function PowerStateFunction(5).invoke(null)
    }
    AsyncFunction("usage") { since: Double ->
      SaveDataActions(this@UsageStatsModule, 3).invoke(arrayOf(since))
    }
    AsyncFunction("usageToday") {
      SaveDataActions(this@UsageStatsModule, 13).invoke(emptyArray<Any>())
    }
    Function("authorized") {
      return@Function SaveDataActions(this@UsageStatsModule, 19).invoke(emptyArray<Any>())
    }
    OnActivityResult { _, payload ->
      permissionPromise?.resolve(payload.resultCode == Activity.RESULT_OK)
      // Clearing the promise means a later activity result cannot resolve an already settled
      // promise a second time.
      permissionPromise = null
    }
    AsyncFunction("permission") { promise: Promise ->
      SaveDataActions(this@UsageStatsModule, 4).invoke(arrayOf(promise))
    }.runOnQueue(Queues.MAIN)
    // scheduled is optional, and a null value is forwarded as is.
    AsyncFunction("pause") { ids: List<String>, scheduled: Boolean? ->
      SaveDataActions(this@UsageStatsModule, 5).invoke(arrayOf(ids, scheduled))
    }.runOnQueue(Queues.MAIN)
    AsyncFunction("resume") {
      SaveDataActions(this@UsageStatsModule, 14).invoke(emptyArray<Any>())
    }
  }



}
