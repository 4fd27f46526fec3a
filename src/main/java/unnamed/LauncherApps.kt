package unnamed

import android.content.Context
import android.content.pm.ApplicationInfo

// The Kotlin callers' extension form of TypefaceCompatBase.getLauncherAppsByPackage.
@Suppress("UNCHECKED_CAST")
fun Context.getLauncherAppsByPackage(): Map<String, ApplicationInfo> =
    TypefaceCompatBase.getLauncherAppsByPackage(this) as Map<String, ApplicationInfo>
