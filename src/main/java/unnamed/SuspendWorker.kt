/*
 * Packages fourteen coroutine bodies into one resumable object: a location fix, a biometric prompt
 * unlocked with a cipher, preference edit and read, restarting a background location session,
 * configuration forwarding, a counted channel consumer, and several thin wrappers that delegate to
 * another suspend call. The caller runs `invoke`, which calls `create` to build a fresh worker for
 * the same `caseIndex` bound to a new completion, then starts it with `invokeSuspend(Unit)`. When
 * a body suspends it returns `COROUTINE_SUSPENDED` after setting `label`. A later resume re-enters
 * `invokeSuspend` with the delivered result, and `label` picks the code that continues. `subject`
 * and `argument` carry each body's inputs, and `subject` is also reused to hold values across a
 * suspension.
 */
package unnamed

import android.content.res.Configuration
import android.location.Location
import android.os.Build
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log

import expo.modules.location.next.locationForegroundService.BackgroundSessionOptions

import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger

import javax.crypto.Cipher

/**
 * Suspend block shared by several coroutine lambdas; [caseIndex] selects the body that runs.
 */
class SuspendWorker : SuspendBlock, Function2<Any?, Any?, Any?> {
    // Resume point of the state machine.
    var label: Int = 0
    /**
     * Selects the body in `create`, `invoke` and `invokeSuspend`; `create` maps any value other
     * than 0 to 12 onto body 13, the `else` branch.
     */
    val caseIndex: Int
    /**
     * Second captured input, cast per case: a provider name, a cipher, a list of sources, a
     * storage key, a module and so on.
     */
    val argument: Any?
    var subject: Any? = null

    /**
     * Used by bodies whose first input is fixed when the lambda is built; the `2` passed to
     * `super` is the lambda's arity, matching the two-argument `invoke`.
     */
    constructor(subject: Any?, argument: Any?, completion: ResumeHandle?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        this.subject = subject
        this.argument = argument
    }

    /**
     * Used by bodies that get `subject` later, either from `create`'s value (cases 2, 4, 13) or
     * not at all at creation (cases 8 and 12, which store values into it while running).
     */
    constructor(caseIndex: Int, completion: ResumeHandle?, argument: Any?) : super(2, completion) {
        this.caseIndex = caseIndex
        this.argument = argument
    }

    /**
     * Builds a new worker for the same case, copying `subject` and `argument` and attaching
     * `completion`, so each call of the lambda gets its own `label` starting at 0.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: ResumeHandle): ResumeHandle {
        val captured = argument
        // The casts here fix the expected runtime types of the inputs; a wrong type fails with
        // `ClassCastException` at creation rather than partway through a body.
        return when (caseIndex) {
            0 -> SuspendWorker(subject as LocationRequester, captured as String, completion, 0)
            1 -> SuspendWorker(subject as BiometricHelper, captured as Cipher, completion, 1)
            // The collector passed in as `value` becomes `subject`; the stored source list stays
            // in `argument`.
            2 -> {
                val worker = SuspendWorker(2, completion, captured as List<*>)
                worker.subject = value
                worker
            }
            3 -> SuspendWorker(subject as Function2<Any?, Any?, Any?>, captured as ValueRef, completion, 3)
            // The producer channel arriving as `value` becomes the subject that `produceInto`
            // writes to.
            4 -> {
                val worker = SuspendWorker(4, completion, captured as FlowSource)
                worker.subject = value
                worker
            }
            5 -> SuspendWorker(subject as WorkSource, captured as WorkItem, completion, 5)
            6 -> SuspendWorker(subject as PreferenceStorage, captured as Function1<Any?, Any?>, completion, 6)
            7 -> SuspendWorker(subject as PreferenceStorage, captured as PreferenceKey, completion, 7)
            // `subject` starts null here; body 8 assigns the module to it only just before
            // suspending.
            8 -> SuspendWorker(8, completion, captured as LocationModule)
            9 -> SuspendWorker(subject as Function2<Any?, Any?, Any?>, captured as ModuleHolder, completion, 9)
            10 -> SuspendWorker(subject as SurfaceHost, captured as String, completion, 10)
            11 -> SuspendWorker(subject as SurfaceHost, captured as Configuration, completion, 11)
            12 -> SuspendWorker(12, completion, captured as ValueHolder)
            else -> {
                val worker = SuspendWorker(13, completion, captured as ValueSink)
                worker.subject = value
                worker
            }
        }
    }

    /**
     * Casts the first argument to the receiver type each body expects (a collector for 2, a
     * producer channel for 4, a task scope for the rest, and no cast for 13), then creates and
     * immediately starts a fresh worker.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (caseIndex) {
            2 -> (create(p1 as ValueCollector, p2 as ResumeHandle) as SuspendWorker).invokeSuspend(Unit)
            4 -> (create(p1 as ProducerChannel, p2 as ResumeHandle) as SuspendWorker).invokeSuspend(Unit)
            0, 1, 3, 5, 6, 7, 8, 9, 10, 11, 12 ->
                (create(p1 as TaskScope, p2 as ResumeHandle) as SuspendWorker).invokeSuspend(Unit)
            else -> (create(p1, p2 as ResumeHandle) as SuspendWorker).invokeSuspend(Unit)
        }
    }

    /**
     * Every body starts with `label == 0`. A label the body does not use raises the "resume before
     * invoke" error. `throwOnFailure` rethrows an exception delivered as a failed result before
     * any use of it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Any?): Any? {
        return when (caseIndex) {
            // Obtains a single location for the provider in `argument` from the requester's
            // location manager, and returns it through a cancellable continuation.
            0 -> {
                var outcome: Any? = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        ResultChecks.throwOnFailure(result)
                        outcome = result
                    } else {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val requester = subject as LocationRequester
                    val provider = argument as String
                    label = 1
                    // The cancellable continuation lets coroutine cancellation reach the
                    // `CancellationSignal` through the handler registered next, so a pending
                    // platform request can be stopped.
                    val continuation = CancellableResume(1, CoroutineHelpers.intercepted(this))
                    continuation.initCancellability()
                    val currentCancellationSignal = CancellationSignal()
                    continuation.invokeOnCancellation(CancelHandler(6, currentCancellationSignal))
                    val locationManager = requester.locationManager
                    val context = requester.reactContext
                    val sdk = Build.VERSION.SDK_INT
                    // From API 28 on, callbacks use the context's main executor; older devices
                    // wrap a main-looper `Handler`, so the consumer runs on the main thread in
                    // both cases.
                    val executor: Executor =
                        if (sdk >= Build.VERSION_CODES.P) ContextExecutors.mainExecutor(context) else HandlerExecutor(Handler(context.getMainLooper()), 2)
                    val consumer = LocationConsumer(0, continuation)
                    // API 30 and later have a direct one-shot current-location request; older
                    // versions need the manual path below.
                    if (sdk >= Build.VERSION_CODES.R) {
                        CurrentLocationRequest.request(locationManager, provider, currentCancellationSignal, executor, consumer)
                    } else {
                        currentCancellationSignal.throwIfCanceled()
                        val lastKnownLocation: Location? = locationManager.getLastKnownLocation(provider)
                        // A cached fix is reused only if it is under 10 seconds old, comparing
                        // boot-relative milliseconds. For example, now 50,000 ms and a fix at
                        // 45,000,000,000 ns (45,000 ms) gives an age of 5,000 ms, so it is
                        // delivered; an age of 10,000 ms or more requests fresh updates.
                        if (lastKnownLocation == null || SystemClock.elapsedRealtime() - (lastKnownLocation.getElapsedRealtimeNanos() / 1000000L) >= 10000L) {
                            val listener = CancellableLocationListener(locationManager, executor, consumer)
                            // Zero minimum time and distance ask for updates as soon as possible
                            // on the main looper; the listener hands the first result to
                            // `consumer`.
                            locationManager.requestLocationUpdates(
                                provider, 0L, 0.0f, listener, Looper.getMainLooper(),
                            )
                            // Cancelling the signal runs the action bound to this listener, which
                            // ties coroutine cancellation to the update request.
                            currentCancellationSignal.setOnCancelListener(ListenerCancelAction(listener))
                            // Locking the listener and checking `triggered` keeps the 30-second
                            // timeout from being scheduled after a location has already arrived.
                            synchronized(listener) {
                                if (!listener.triggered) {
                                    val timeoutTask = TimeoutTask(15, listener)
                                    listener.timeoutTask = timeoutTask
                                    listener.timeoutHandler.postDelayed(timeoutTask, 30000L)
                                }
                            }
                        } else {
                            // A fresh cached fix is delivered through the same executor, so the
                            // consumer is called on the main thread as in the other paths.
                            executor.execute(DeliverTask(consumer, 13, lastKnownLocation))
                        }
                    }
                    // Returns `COROUTINE_SUSPENDED` while no location has been delivered yet;
                    // otherwise the already available value becomes the result.
                    val pending = continuation.getResult()
                    if (pending !== outcome) {
                        outcome = pending
                    }
                }
                outcome
            }
            // Shows a biometric prompt bound to the cipher in `argument` and suspends until the
            // callback resumes the continuation with an authentication result.
            1 -> {
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                val outcome: Any?
                if (state != 0) {
                    if (state != 1) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                    outcome = result
                } else {
                    ResultChecks.throwOnFailure(result)
                    val helper = subject as BiometricHelper
                    val cipher = argument as Cipher
                    label = 1
                    val continuation = SafeResume(CoroutineHelpers.intercepted(this))
                    val activity = helper.activity
                    val executor = helper.executor
                    val callback = AuthCallback(helper, continuation)
                    // A missing executor, prompt info or class name stops the body with an
                    // `IllegalArgumentException`-style failure before any UI is shown.
                    if (executor == null) {
                        ArgumentErrors.fail("Executor must not be null.")
                        return null
                    }
                    val fragmentManager = activity.fragmentManager()
                    val identifier = activity.viewModelStore()
                    val factory = activity.defaultFactory()
                    val extras = activity.creationExtras()
                    // The view model is looked up in the activity's store under a key built from
                    // the default-key prefix and the class name, so repeated prompts in one
                    // activity share one `PromptViewModel`.
                    val provider = ModelProvider(identifier, factory, extras)
                    val modelClass = ReflectionSupport.factory.classOf(PromptViewModel::class.java)
                    val canonicalName = modelClass.qualifiedName()
                    if (canonicalName == null) {
                        ArgumentErrors.fail("Local and anonymous classes can not be ViewModels")
                        return null
                    }
                    val viewModel = provider.getModel(
                        modelClass,
                        "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName",
                    ) as PromptViewModel
                    // The executor and the callback holding the continuation are stored in the
                    // view model, and that is the path by which the prompt's outcome comes back to
                    // this coroutine.
                    viewModel.clientExecutor = executor
                    viewModel.clientCallback = callback
                    val promptInfo = helper.promptInfo
                    val cryptoObject = ValueHolder(cipher)
                    if (promptInfo == null) {
                        ArgumentErrors.fail("PromptInfo cannot be null.")
                        return null
                    }
                    if ((0xf and 0xff) == 255) {
                        ArgumentErrors.fail("Crypto-based authentication is not supported for Class 2 (Weak) biometrics.")
                        return null
                    }
                    // `allowsDeviceCredential(15)` is checked only below API 30; on those versions
                    // crypto-based authentication with device credential is rejected.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && AuthenticatorTypes.allowsDeviceCredential(15)) {
                        ArgumentErrors.fail("Crypto-based authentication is not supported for device credential prior to API 30.")
                        return null
                    }
                    // If the fragment manager is missing or its state is already saved, only an
                    // error is logged and no prompt is started.
                    if (fragmentManager == null) {
                        Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.")
                    } else if (fragmentManager.isStateSaved()) {
                        Log.e("BiometricPromptCompat", "Unable to start authentication. Called after onSaveInstanceState().")
                    } else {
                        // Reuses a prompt fragment found under the fixed tag. Otherwise it adds
                        // one and runs pending transactions at once, so the fragment is attached
                        // before its activity and view model are read.
                        var fragment = fragmentManager.findByTag("androidx.biometric.BiometricFragment") as PromptFragment?
                        if (fragment == null) {
                            fragment = PromptFragment()
                            val transaction = FragmentTransactionRecord(fragmentManager)
                            transaction.add(0, fragment, "androidx.biometric.BiometricFragment")
                            transaction.commitInternal(true)
                            fragmentManager.execPendingActions(true)
                            fragmentManager.executePendingTransactions()
                        }
                        val clientActivity = fragment.hostActivity()
                        if (clientActivity == null) {
                            Log.e("BiometricFragment", "Not launching prompt. Client activity was null.")
                        } else {
                            val fragmentModel = fragment.viewModel
                            fragmentModel.promptInfo = promptInfo
                            fragmentModel.cryptoObject = cryptoObject
                            // The credential button text is loaded only when the fragment manages
                            // that button itself.
                            val buttonText = if (fragment.managesCredentialButton()) fragment.text(2131689565) else null
                            fragment.viewModel.credentialButtonText = buttonText
                            // The biometric prompt is shown when the fragment does not manage the
                            // credential button, or when `canAuthenticate(255)` returns 0.
                            // Otherwise the code marks the fragment as awaiting a result and
                            // launches credential confirmation instead.
                            if (!fragment.managesCredentialButton() || BiometricHelper(ManagerInjector(clientActivity)).canAuthenticate(255) == 0) {
                                // A fragment flagged `delayingPrompt` shows the prompt after 600
                                // ms instead of right away.
                                if (fragment.viewModel.delayingPrompt) {
                                    val handler = fragment.handler
                                    val runnable = ShowPromptTask(fragment)
                                    handler.postDelayed(runnable, 600L)
                                } else {
                                    fragment.showPrompt()
                                }
                            } else {
                                fragment.viewModel.awaitingResult = true
                                fragment.launchCredentialConfirmation()
                            }
                        }
                    }
                    // `getOrThrow` returns the suspended marker if the callback has not fired yet,
                    // or rethrows an error it delivered.
                    outcome = continuation.getOrThrow()
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                // A null result, whether delivered directly or on resume, becomes an
                // `AuthException` with code 0 instead of being returned.
                val authResult = outcome as AuthResult?
                if (authResult == null) {
                    throw AuthException("Couldn't get the authentication result", 0)
                }
                authResult
            }
            // Emits every source in the stored list into the collector received at creation, then
            // finishes with `Unit`.
            2 -> {
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val collector = subject as ValueCollector
                    val sources = argument as List<*>
                    label = 1
                    if (SharedOps.emitAll(sources, collector, this) === suspended) {
                        return suspended
                    }
                }
                Unit
            }
            // Invokes the captured two-argument block with the current value of the `ValueRef`,
            // passing this worker as the continuation, and returns the block's result.
            3 -> {
                var outcome: Any? = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        ResultChecks.throwOnFailure(result)
                        outcome = result
                    } else {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val block = subject as Function2<Any?, Any?, Any?>
                    // The value is read from the reference when the body starts, not when the
                    // lambda was created.
                    val value = (argument as ValueRef).value
                    label = 1
                    val pending = block.invoke(value, this)
                    if (pending !== outcome) {
                        outcome = pending
                    }
                }
                outcome
            }
            // Runs the flow source into the producer channel received at creation.
            4 -> {
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val channel = subject as ProducerChannel
                    val source = argument as FlowSource
                    label = 1
                    if (FlowSource.produceInto(source, channel, this) === suspended) {
                        return suspended
                    }
                }
                Unit
            }
            // Switches to the background dispatcher and runs a block built from the work item and
            // source there, suspending until it finishes.
            5 -> {
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val source = subject as WorkSource
                    val item = argument as WorkItem
                    label = 1
                    if (ContextRunner.withContext(DispatcherSet.background, BlockLambda(item, source, null, 1), this) === suspended) {
                        return suspended
                    }
                }
                Unit
            }
            // Applies the transform in `argument` to the preference store through `updateData`,
            // and returns the updated snapshot. The storage's `editing` flag is held true for the
            // whole edit.
            6 -> {
                val storage = subject as PreferenceStorage
                val editing = storage.editing
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                var outcome: Any? = null
                if (state != 0) {
                    if (state != 1) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // On resume a failed result still clears `editing` before rethrowing, so a
                    // failed edit does not block later edits.
                    try {
                        ResultChecks.throwOnFailure(result)
                        outcome = result
                    } catch (e: Throwable) {
                        editing.set(false)
                        throw e
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val current = editing.get()
                    // A second edit started while one is in progress is rejected, because a nested
                    // update would wait on the outer one.
                    if (ErrorUtils.areEqual(current, true)) {
                        StateErrors.fail("Don't call JavaDataStorage.edit() from within an existing edit() callback.\nThis causes deadlocks, and is generally indicative of a code smell.\nInstead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. ")
                        return null
                    }
                    editing.set(true)
                    try {
                        val store = storage.store
                        val block = BlockLambda(6, null, argument as Function1<Any?, Any?>)
                        label = 1
                        // The transform is wrapped twice and handed to `updateData`; this worker
                        // is the continuation, so `label = 1` is set first for the resume path.
                        outcome = store.updateData(UpdateLambda(block, null, 1), this)
                        if (outcome === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        editing.set(false)
                        throw e
                    }
                }
                // `editing` is cleared on every exit: on success after the cast and on any
                // exception thrown along the way.
                val snapshot = try {
                    outcome as PreferenceSnapshot?
                } catch (e: Throwable) {
                    editing.set(false)
                    throw e
                }
                editing.set(false)
                snapshot
            }
            // Reads the first snapshot of the store's data and looks up the key in `argument`,
            // falling back to `-1L` when there is no snapshot or no value.
            7 -> {
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                val outcome: Any?
                if (state != 0) {
                    if (state != 1) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                    outcome = result
                } else {
                    ResultChecks.throwOnFailure(result)
                    val data = (subject as PreferenceStorage).store.data()
                    label = 1
                    outcome = FlowTerminals.firstOrNull(data, this)
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                val snapshot = outcome as PreferenceSnapshot?
                if (snapshot != null) {
                    val key = argument as PreferenceKey
                    var value: Any? = snapshot.values.get(key)
                    // Byte arrays are returned as a copy, so a caller changing the result does not
                    // change the array held in the snapshot.
                    if (value is ByteArray) {
                        value = Arrays.copyOf(value, value.size)
                    }
                    if (value != null) {
                        return value
                    }
                }
                -1L
            }
            // Restarts a saved background location session. It loads options, cancels the module's
            // current job, starts a foreground session and, once that session reports ready,
            // resumes it.
            8 -> {
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                var failure: Exception? = null
                if (state != 0) {
                    if (state != 1) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // On resume the module is taken from `subject`, where it was stored before
                    // suspending on `ready`.
                    val module = subject as LocationModule
                    try {
                        ResultChecks.throwOnFailure(result)
                        LocationModule.resumeSession(module)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        failure = e
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    try {
                        val owner = argument as LocationModule
                        val options: BackgroundSessionOptions? = OptionsStore.load(owner.context)
                        // Without stored options nothing is restarted and the body ends with
                        // `Unit`.
                        if (options != null) {
                            val module = argument as LocationModule
                            JobSupport.cancel(LocationModule.currentJob(module))
                            // The third argument is true when the module is not in the foreground.
                            val started = startForegroundSession(module.context, options, !module.inForeground)
                            // Only a `SessionStarted` result leads to waiting and resuming; any
                            // other result leaves the session untouched.
                            if (started is SessionStarted) {
                                val ready = started.ready
                                subject = module
                                label = 1
                                if (ready.await(this) === suspended) {
                                    return suspended
                                }
                                LocationModule.resumeSession(module)
                            }
                        }
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        failure = e
                    }
                }
                // A failure is logged as a warning when the app context has a logger, and
                // otherwise dropped; in either case the body finishes normally.
                if (failure != null) {
                    val logger = (argument as LocationModule).appContext.logger
                    if (logger != null) {
                        logger.log(
                            LogSeverity.Warn,
                            "[expo-location] Could not restart the background session after entering the foreground",
                            failure,
                        )
                    }
                }
                Unit
            }
            // Invokes the captured block with the module's background coroutine scope and finishes
            // once the block completes.
            9 -> {
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val block = subject as Function2<Any?, Any?, Any?>
                    val scope = (argument as ModuleHolder).module.appContext.backgroundCoroutineScope
                    label = 1
                    if (block.invoke(scope, this) === suspended) {
                        return suspended
                    }
                }
                Unit
            }
            // Loads the host's surface for the key in `argument`, passing `true` as the third
            // argument, and finishes with `Unit`.
            10 -> {
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val host = subject as SurfaceHost
                    val key = argument as String
                    label = 1
                    if (SurfaceHost.load(host, key, true, this) === suspended) {
                        return suspended
                    }
                }
                Unit
            }
            // Waits until the host reports ready, then passes the configuration in `argument` to
            // the host's delegate, so configuration changes are never delivered before readiness.
            11 -> {
                val host = subject as SurfaceHost
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val ready = host.ready
                    label = 1
                    if (ready.await(this) === suspended) {
                        return suspended
                    }
                }
                host.delegate.onConfigurationChanged(argument as Configuration)
                Unit
            }
            // Consumes items from the holder's channel and runs the holder's action on each, until
            // the shared atomic counter reaches zero. Label 1 means waiting in `receive`, and
            // label 2 means waiting in the action.
            12 -> {
                val holder = argument as ValueHolder
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        if (state != 2) {
                            StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        ResultChecks.throwOnFailure(result)
                    } else {
                        // Resuming from `receive` finds the action in `subject`, clears it, and
                        // runs the action on the received item before counting it.
                        val action = subject as Function2<Any?, Any?, Any?>
                        ResultChecks.throwOnFailure(result)
                        subject = null
                        label = 2
                        if (action.invoke(result, this) === suspended) {
                            return suspended
                        }
                    }
                    // Each handled item decrements the shared counter. For example, a counter of 2
                    // lets two items through, and the decrement to 0 ends the body with `Unit`.
                    if (((holder.counter as CounterBox).count as AtomicInteger).decrementAndGet() == 0) {
                        return Unit
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    // The counter must already be positive when the body first starts, otherwise
                    // it fails with "Check failed.".
                    if (((holder.counter as CounterBox).count as AtomicInteger).get() <= 0) {
                        StateErrors.fail("Check failed.")
                        return null
                    }
                }
                // Receive and handle items until the shared counter drops to zero.
                while (true) {
                    // Each round checks that the holder's scope is still active, so a cancelled
                    // scope stops the loop with an exception before the next receive.
                    JobChecks.ensureActive((holder.scope as TaskScope).coroutineContext)
                    val action = holder.action as Function2<Any?, Any?, Any?>
                    val channel = holder.channel as QueueChannel
                    // The action is kept in `subject` across the receive suspension, because the
                    // resume path has no other reference to it.
                    subject = action
                    label = 1
                    val received = QueueChannel.receive(channel, this)
                    // A suspension in either call leaves the loop and returns the marker; the
                    // resume path for label 1 or 2 continues the work.
                    if (received === suspended) {
                        break
                    }
                    subject = null
                    label = 2
                    if (action.invoke(received, this) === suspended) {
                        break
                    }
                    if (((holder.counter as CounterBox).count as AtomicInteger).decrementAndGet() == 0) {
                        return Unit
                    }
                }
                suspended
            }
            else -> {
                // Sends the value received at creation, stored in `subject`, into the sink in
                // `argument` and finishes after the send completes.
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val value = subject
                    val sink = argument as ValueSink
                    label = 1
                    if (sink.send(value, this) === suspended) {
                        return suspended
                    }
                }
                Unit
            }
        }
    }
}
