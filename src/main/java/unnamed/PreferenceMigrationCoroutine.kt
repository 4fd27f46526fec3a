/*
 * Removes migrated keys from a SharedPreferences file, deletes the file once it is empty, and runs
 * suspend tasks unchanged.
 */
package unnamed

internal class PreferenceMigrationCoroutine(private val migration: PreferenceMigration) {

  suspend fun clearMigratedKeys() {
    val sharedPreference = migration.preferences.value
    val oldKeys = migration.keys
    val editor = sharedPreference.edit()

    // Null keys clear every entry; otherwise only the listed keys are removed.
    when (oldKeys) {
      null -> {
        editor.clear()
      }

      else -> {
        oldKeys.forEach {
          editor.remove(it)
        }
      }
    }

    if (!editor.commit()) {
      Errors.fail("Unable to delete migrated keys from SharedPreferences.")
      return
    }

    // Delete the preferences file once nothing is left in it
    if (migration.preferences.value.all.isEmpty() && migration.context != null) {
      deleteSharedPreferences(migration.context!!, migration.name)
    }

    // The key list is cleared only after a successful commit; if Errors.fail returns, the keys
    // stay listed.
    oldKeys?.clear()
  }

  suspend fun run(task: suspend () -> Any?): Any? {
    return task()
  }
}
