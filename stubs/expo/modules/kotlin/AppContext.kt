// Stand-in for Expo's AppContext: what a module reaches of its host, the React context and the activity in front.
package expo.modules.kotlin

import android.app.Activity
import com.facebook.react.bridge.ReactApplicationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class AppContext(val reactContext: ReactApplicationContext?) {
  val currentActivity: Activity?
    get() = reactContext?.currentActivity

  // The scope the modules' background coroutines run in.
  val n: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
}
