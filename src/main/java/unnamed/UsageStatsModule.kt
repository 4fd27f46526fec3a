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

  val executor: ExecutorService = Executors.newSingleThreadExecutor()
  var moduleState: Promise? = null;

  companion object {
    fun collectUsageGroups(module: UsageStatsModule, context: ReactApplicationContext, startTime: Long): Map<String, Any> {
      val systemService = context.getSystemService(NetworkStatsManager::class.java)
      val currentTimeMillis = System.currentTimeMillis()

      // Several packages can share one uid, and network stats are reported per uid, so traffic is
      // grouped by uid rather than by package.
      val uidToPackages = context.getLauncherAppsByPackage()
        .values
        .groupBy{ it.uid }
        .mapValues { it.value.map { info ->info.packageName } }
      val uidToTraffic = mutableMapOf<Int, Double>()

      // The total counts every mobile bucket, including traffic from uids with no launcher app.
      // The groups only cover launcher uids, so their sum can be below the total.
      var totalTraffic = 0.0
      systemService.querySummary(ConnectivityManager.TYPE_MOBILE, null, startTime, currentTimeMillis).use { stats ->
        val bucket = NetworkStats.Bucket()
        // getNextBucket refills the same Bucket object, so values are read before the next call.
        while (stats.hasNextBucket() && stats.getNextBucket(bucket)) {
          // Converting to Double before adding keeps the sum in the same type as totalTraffic.
          val traffic = bucket.rxBytes.toDouble() + bucket.txBytes
          totalTraffic += traffic
          if (uidToPackages.containsKey(bucket.uid)) {
            uidToTraffic[bucket.uid] = (uidToTraffic[bucket.uid] ?: 0.0) + traffic
          }
        }
      }

      // Uids whose mobile traffic adds up to zero bytes are left out. A group is marked shared
      // when its uid has more than one launcher package, or when the system lists more than one
      // package for it.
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

  override fun definition() = ModuleDefinition {
    Name("SaveDataVpn")
    Function("status") {
      return@Function UsageService.status
    }
    AsyncFunction("inventory") { promise: Promise ->
      val context = this@UsageStatsModule.appContext.reactContext
      if (context == null) {
        promise.reject(Exceptions.ReactContextLost())
        return@AsyncFunction
      }
      // The single-thread executor runs package listing off the calling thread. It is shut down in
      // OnDestroy.
      executor.execute {
        promise.resolve(context.getLauncherAppsByPackage().keys.toList())
      }
    }
    OnDestroy {
      executor.shutdown()
    }
    Function("scheduleAllowed") {
      val context = this@UsageStatsModule.appContext.reactContext ?: return@Function false
      val applicationInfo =
          context.packageManager.getApplicationInfo(context.packageName, 0)
      val appOpsServiceManager =
          context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
      // checkOpNoThrow reports the mode instead of throwing, and only MODE_ALLOWED counts as
      // permitted.
      val status =
          appOpsServiceManager.checkOpNoThrow("android:schedule_exact_alarm",
              applicationInfo.uid,
              applicationInfo.packageName)
      return@Function (status == AppOpsManager.MODE_ALLOWED)
    }
    AsyncFunction("schedulePermission") {
      val context = this@UsageStatsModule.appContext.reactContext ?: return@AsyncFunction
      val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + context.packageName))
      // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      context.startActivity(intent)
    }.runOnQueue(Queues.MAIN)
    AsyncFunction("schedule") { hour: Int, minute: Int, ids: List<String>, period: Boolean? ->
      val context = this@UsageStatsModule.appContext.reactContext ?: return@AsyncFunction
      val prefs = UsageSaverSharedPreferences.getInstance(context)
      // An existing schedule is kept, so hour and minute only take effect when no schedule is set
      // yet.
      if(!AlarmManagerScheduler.isScheduled(context)) {
        AlarmManagerScheduler.setupRepeatingSchedule(context, hour, minute)
      }
      prefs.scheduledIds = ids
      // When the usage period changes, the accumulated days and pay day are reset so the counts
      // restart for the new period. A null period keeps the current settings.
      if(period != null && period != prefs.usagePeriod) {
        prefs.accumulatedDays = 0
        prefs.payDay = 0
        prefs.usagePeriod = period
      }
    }
    AsyncFunction("disableSchedule") {
      val context = this@UsageStatsModule.appContext.reactContext ?: return@AsyncFunction
      AlarmManagerScheduler.cancelSchedule(context)
    }
    Function("safetyLocationActive") {
      return@Function SafetyLocationService.isRunning
    }
    AsyncFunction("startSafetyLocation") { title: String, text: String ->
      val context = this@UsageStatsModule.appContext.reactContext ?: return@AsyncFunction
      SafetyLocationService.start(context, title, text)
    }.runOnQueue(Queues.MAIN)
    AsyncFunction("stopSafetyLocation") {
      val context = this@UsageStatsModule.appContext.reactContext ?: return@AsyncFunction
      SafetyLocationService.stop(context)
    }
    Function("sensorActive") {
      return@Function SensorService.isRunning
    }
    AsyncFunction("startSensor") { title: String, text: String ->
      val context = this@UsageStatsModule.appContext.reactContext ?: return@AsyncFunction
      SensorService.start(context, title, text)
    }.runOnQueue(Queues.MAIN)
    AsyncFunction("stopSensor") {
      val context = this@UsageStatsModule.appContext.reactContext ?: return@AsyncFunction
      SensorService.stop(context)
    }
    Function("charging") {
      val context = this@UsageStatsModule.appContext.reactContext ?: return@Function false
      val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
      return@Function batteryManager.isCharging
    }
    AsyncFunction("budgetWarnings") { limit: Int, payDay: Int, period: Boolean ->
      val context = this@UsageStatsModule.appContext.reactContext ?: return@AsyncFunction
      val prefs = UsageSaverSharedPreferences.getInstance(context)
      // Changing the period clears the counters and forces a full pass. The limit and pay day are
      // always stored afterwards.
      if(prefs.usagePeriod != period) {
        prefs.payDay = 0
        prefs.accumulatedDays = 0
        prefs.forceFullProcess = true
        prefs.usagePeriod = period
      }
      prefs.usageFilter = limit
      prefs.payDay = payDay
    }
    Function("usageAllowed") {
      val context = this@UsageStatsModule.appContext.reactContext ?: return@Function false
      val appOpsServiceManager =
          context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
      val status =
          appOpsServiceManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
              Process.myUid(),
              context.packageName)
      return@Function (status == AppOpsManager.MODE_ALLOWED)
    }
    AsyncFunction("usageSettings") {
      val context = this@UsageStatsModule.appContext.reactContext ?: return@AsyncFunction
      val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      context.startActivity(intent)
    }.runOnQueue(Queues.MAIN)
    Function("carrier") {
      val context = this@UsageStatsModule.appContext.reactContext ?: return@Function null
      return@Function Cellular.getActiveCarrierName(context)
    }
    Function("pauseMetrics") {
      val context = this@UsageStatsModule.appContext.reactContext ?: return@Function null
      val prefs = UsageSaverSharedPreferences.getInstance(context)
      val time = prefs.usageFilter
      val name = Cellular.getActiveCarrierName(context)
      return@Function mapOf(
          Pair("used", prefs.accumulatedDays),
          Pair("left", if(name == Cellular.unknown) 0 else max(time - prefs.accumulatedDays, 0)),
          Pair("supported", name != Cellular.unknown)
      )
    }
    AsyncFunction("usage") { since: Double ->
      val context = this@UsageStatsModule.appContext.reactContext as? ReactApplicationContext
          ?: throw Exceptions.ReactContextLost()
      return@AsyncFunction collectUsageGroups(this@UsageStatsModule, context, since.toLong())
    }
    AsyncFunction("usageToday") {
      val context = this@UsageStatsModule.appContext.reactContext as? ReactApplicationContext
          ?: throw Exceptions.ReactContextLost()
      // Usage since local midnight
      val today = Calendar.getInstance()
      today.set(Calendar.HOUR_OF_DAY, 0)
      today.set(Calendar.MINUTE, 0)
      today.set(Calendar.SECOND, 0)
      today.set(Calendar.MILLISECOND, 0)
      return@AsyncFunction collectUsageGroups(this@UsageStatsModule, context, today.timeInMillis)
    }
    Function("authorized") {
      val context = this@UsageStatsModule.appContext.reactContext ?: return@Function false

      val intent = Intent(VpnService.SERVICE_INTERFACE)
      intent.setPackage(context.packageName)

      // Authorized means this package declares a service that handles the VpnService interface.
      val count = context.packageManager.queryIntentServices(intent, MATCH_ALL).size
      return@Function count > 0
    }
    // Only RESULT_OK counts as granted. The promise is cleared so a later result cannot resolve it
    // again.
    OnActivityResult { _, payload ->
      moduleState?.resolve(payload.resultCode == Activity.RESULT_OK)
      moduleState = null
    }
    AsyncFunction("permission") { promise: Promise ->
      val currentActivity = this@UsageStatsModule.appContext.currentActivity
      if (currentActivity == null) {
        promise.reject(CodedException("Bad usage"))
        return@AsyncFunction
      }
      // VpnService.prepare returns null when VPN consent has already been given, so no dialog is
      // needed.
      val intent = VpnService.prepare(currentActivity)
      if (intent == null) {
        promise.resolve(true)
      }
      else {
        // Resolved from OnActivityResult once the user answers the system dialog
        moduleState = promise
        currentActivity.startActivityForResult(intent, 0)
      }
    }.runOnQueue(Queues.MAIN)
    AsyncFunction("pause") { ids: List<String>, scheduled: Boolean? ->
      val context = this@UsageStatsModule.appContext.reactContext ?: return@AsyncFunction
      UsageSaverSharedPreferences.getInstance(context).pausedIds = ids
      context.stopService(Intent(context, UsageService::class.java))
      if(scheduled == true) {
        // Request code 0 and an identical intent give the same PendingIntent each time, and the
        // alarm restarts UsageService after the pause.
        val intent = PendingIntent.getService(context, 0, Intent(context, UsageService::class.java), PendingIntent.FLAG_IMMUTABLE)
        val date = Date()
        // Date.setSeconds lets an overflowing value roll into minutes and hours, so adding 18000
        // seconds moves the time 5 hours ahead: 14:00:30 becomes 19:00:30, and date.time gives
        // that moment in milliseconds.
        date.seconds = date.seconds + 60 * 60 * 5 // pause for 5 hours

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.setExactAndAllowWhileIdle(RTC_WAKEUP, date.time, intent)
      }
    }.runOnQueue(Queues.MAIN)
    AsyncFunction("resume") {
      val context = this@UsageStatsModule.appContext.reactContext ?: return@AsyncFunction
      context.startService(Intent(context, UsageService::class.java))
    }
  }



}
