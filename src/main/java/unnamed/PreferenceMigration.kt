package unnamed

import android.content.Context
import android.content.SharedPreferences

/** A SharedPreferences file whose [keys] move into a data store; null keys means all of them. */
class PreferenceMigration(val context: Context?, val name: String, val keys: MutableSet<String>?) {
    val preferences: Lazy<SharedPreferences> = lazy { context!!.getSharedPreferences(name, Context.MODE_PRIVATE) }
}

fun deleteSharedPreferences(context: Context, name: String) {
    context.deleteSharedPreferences(name)
}
