// Stand-in for Expo's CodedException (an error that the scripts receive with its message) and Exceptions.
// Unchecked, so that Java callers throw it as Kotlin does.
package expo.modules.kotlin.exception

open class CodedException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
  RuntimeException(message, cause)

object Exceptions
