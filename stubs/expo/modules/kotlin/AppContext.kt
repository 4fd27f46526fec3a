// Stand-in for Expo's AppContext: what a module reaches of its host, the React context and the activity in front.
package expo.modules.kotlin

import android.app.Activity
import com.facebook.react.bridge.ReactApplicationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import unnamed.ModuleLogger
import unnamed.PermissionManagerImpl

class AppContext(val reactContext: ReactApplicationContext?) {
  val currentActivity: Activity?
    get() = reactContext?.currentActivity

  // The scope the modules' background coroutines run in.
  val n: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

  private val permissions = reactContext?.let { PermissionManagerImpl(it) }
  private val logger = ModuleLogger()

  // The permission checks of the host's context.
  fun f(): PermissionManagerImpl? = permissions

  // The log of the modules.
  fun e(): ModuleLogger? = logger
}
