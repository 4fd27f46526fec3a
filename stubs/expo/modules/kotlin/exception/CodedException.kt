// Stand-in for Expo's CodedException (an error with a code that the scripts receive) and Exceptions.
package expo.modules.kotlin.exception

open class CodedException(val code: String?, message: String?, cause: Throwable?) : Exception(message, cause) {
  constructor(message: String?) : this(null, message, null)
}

object Exceptions
