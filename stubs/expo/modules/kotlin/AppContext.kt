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
  val backgroundCoroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

  // The permission checks of the host's context.
  val permissions: PermissionManagerImpl? = reactContext?.let { PermissionManagerImpl(it) }

  // The log of the modules.
  val logger: ModuleLogger? = ModuleLogger()
}
