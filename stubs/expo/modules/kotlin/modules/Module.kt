// Stand-in for Expo's Module and its ModuleDefinition builder, without a JS engine: the definition keeps each
// function under its name, and a caller (the host, a test) calls it by name with arguments, as the scripts do.
package expo.modules.kotlin.modules

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.functions.Queues
import java.util.concurrent.CompletableFuture
import unnamed.Promise

abstract class Module {
  lateinit var appContext: AppContext

  // What the module sends the scripts; without a JS engine they are kept in order for the host to read.
  val events = ArrayList<Pair<String, Any?>>()

  fun sendEvent(name: String, body: Any?) {
    synchronized(events) { events.add(name to body) }
  }

  abstract fun definition(): ModuleDefinition
}

class OnActivityResultPayload(val requestCode: Int, val resultCode: Int, val data: Intent?)

// The promise of one async call: the function settles it, the caller waits with get().
class CallPromise : CompletableFuture<Any?>(), Promise {
  override fun resolve(value: Any?) {
    complete(value)
  }

  override fun reject(code: String?, message: String?, cause: Throwable?) {
    completeExceptionally(CodedException("$code: $message", cause))
  }
}

class FunctionComponent(val arity: Int, val async: Boolean, val body: (Array<Any?>) -> Any?) {
  var queue: Queues? = null

  fun runOnQueue(queue: Queues) = apply { this.queue = queue }
}

// Script numbers arrive as doubles; they become the Int or Double a function declares.
inline fun <reified T> arg(value: Any?): T = when {
  value is Number && T::class == Int::class -> value.toInt()
  value is Number && T::class == Double::class -> value.toDouble()
  else -> value
} as T

class ModuleDefinition(block: ModuleDefinition.() -> Unit) {
  var name = ""
  val functions = HashMap<String, FunctionComponent>()
  var onDestroy: (() -> Unit)? = null
  var onActivityResult: ((Activity, OnActivityResultPayload) -> Unit)? = null

  init {
    block()
  }

  fun Name(name: String) {
    this.name = name
  }

  fun Function(name: String, body: () -> Any?) = add(name, 0, false) { body() }

  fun AsyncFunction(name: String, body: () -> Any?) = add(name, 0, true) { body() }

  inline fun <reified P0> AsyncFunction(name: String, noinline body: (P0) -> Any?) =
    add(name, 1, true) { body(arg(it[0])) }

  inline fun <reified P0, reified P1> AsyncFunction(name: String, noinline body: (P0, P1) -> Any?) =
    add(name, 2, true) { body(arg(it[0]), arg(it[1])) }

  inline fun <reified P0, reified P1, reified P2> AsyncFunction(name: String, noinline body: (P0, P1, P2) -> Any?) =
    add(name, 3, true) { body(arg(it[0]), arg(it[1]), arg(it[2])) }

  inline fun <reified P0, reified P1, reified P2, reified P3> AsyncFunction(name: String, noinline body: (P0, P1, P2, P3) -> Any?) =
    add(name, 4, true) { body(arg(it[0]), arg(it[1]), arg(it[2]), arg(it[3])) }

  var onForeground: (() -> Unit)? = null

  fun OnActivityEntersForeground(body: () -> Unit) {
    onForeground = body
  }

  fun enterForeground() {
    onForeground?.invoke()
  }

  fun OnDestroy(body: () -> Unit) {
    onDestroy = body
  }

  fun OnActivityResult(body: (Activity, OnActivityResultPayload) -> Unit) {
    onActivityResult = body
  }

  fun add(name: String, arity: Int, async: Boolean, body: (Array<Any?>) -> Any?) =
    FunctionComponent(arity, async, body).also { functions[name] = it }

  // A sync function returns its value; an async one returns its CallPromise. When the caller passes one argument
  // fewer than the function takes, the promise is the last argument and the function settles it itself.
  fun call(function: String, vararg args: Any?): Any? {
    val component = functions.getValue(function)
    if (!component.async) return component.body(arrayOf(*args))
    val promise = CallPromise()
    val run = Runnable {
      try {
        if (args.size < component.arity) component.body(arrayOf(*args, promise))
        else promise.resolve(component.body(arrayOf(*args)).takeUnless { it == Unit })
      } catch (e: Throwable) {
        promise.completeExceptionally(e)
      }
    }
    if (component.queue == Queues.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
      Handler(Looper.getMainLooper()).post(run)
    } else {
      run.run()
    }
    return promise
  }

  fun activityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    onActivityResult?.invoke(activity, OnActivityResultPayload(requestCode, resultCode, data))
  }

  fun destroy() {
    onDestroy?.invoke()
  }
}
