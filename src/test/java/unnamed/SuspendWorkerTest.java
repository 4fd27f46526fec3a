/*
 * Drives SuspendWorker, a suspend function object whose behavior is picked by its constructor
 * arguments and a numeric mode, through real coroutines. The cases cover flow emission, channel
 * production and sending, value transforms, an actor that consumes offered items, biometric prompt
 * callbacks, and module and React surface host work. The run helpers bridge Java lambdas to
 * runBlocking, and expect captures the message of one required exception type.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.res.Configuration;
import android.hardware.biometrics.BiometricPrompt;
import com.facebook.react.ReactActivityDelegate;
import expo.modules.kotlin.AppContext;
import expo.modules.kotlin.modules.Module;
import expo.modules.kotlin.modules.ModuleDefinition;
import java.util.*;
import javax.crypto.Cipher;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.*;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.ProduceKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;

@RunWith(RobolectricTestRunner.class)
public class SuspendWorkerTest {
    /**
     * Runs body to completion on the calling thread with an empty context, returning its result or
     * rethrowing its failure.
     */
    static Object run(Function2<CoroutineScope, Continuation<Object>, Object> body) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, body);
    }

    static Object run(SuspendWorker worker) throws Exception {
        return run((s, c) -> worker.invoke(s, c));
    }

    /**
     * Matches the exception class exactly, not a subclass, and fails with an AssertionError if the
     * worker completes normally.
     */
    static Object expect(Class<? extends Throwable> type, SuspendWorker worker) throws Exception {
        try {
            run(worker);
        } catch (Throwable t) {
            assertEquals(type, t.getClass());
            return t.getMessage();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void flowAndChannelCasesPassEveryElementOn() throws Exception {
        // Mode 2 emits each element of the given list into the flow, in order.
        Flow<Object> flow = FlowKt.flow(new SuspendWorker(2, null, List.of(1, 2, 3)));
        assertEquals(List.of(1, 2, 3), run((s, c) -> FlowKt.toList(flow, new ArrayList<>(), c)));

        // Mode 4 forwards every element of the wrapped flow into the producer's channel; a
        // capacity of 0 makes each send wait for the consumer.
        SuspendWorker producer = new SuspendWorker(4, null, new FlowSource(FlowKt.<Object>flowOf("a", "b", "c")));
        assertEquals(List.of("a", "b", "c"),
                run((s, c) -> ChannelsKt.toList(ProduceKt.produce(s, EmptyCoroutineContext.INSTANCE, 0, producer), c)));

        Channel<Object> channel = ChannelKt.Channel(Channel.UNLIMITED, null, null);
        // Mode 13 sends each collected value to the channel, and the unlimited capacity keeps the
        // sends from suspending while nothing is reading yet.
        run((s, c) -> FlowKt.flowOf("x", "y").collect((v, k) -> new SuspendWorker(13, null, channel).invoke(v, k), c));
        // Closing the channel lets toList finish after the two buffered values instead of waiting
        // for more.
        channel.close(null);
        assertEquals(List.of("x", "y"), run((s, c) -> ChannelsKt.toList(channel, c)));

        ValueRef ref = new ValueRef();
        ref.value = 20;
        Function2<Object, Object, Object> plusOne = (v, c) -> (Integer) v + 1;
        // With ref.value set to 20, this form passes the value through plusOne and returns 21.
        assertEquals(21, run(new SuspendWorker(plusOne, ref, null, 3)));
    }

    @Test
    public void actorRunsTheActionForEachOfferedItemUntilTheCounterEnds() throws Exception {
        List<Object> seen = new ArrayList<>();
        ValueHolder[] holder = new ValueHolder[1];
        run((s, c) -> {
            // The action adds each item and returns Unit, so offering 1, 2 and 3 inside the
            // blocking scope records them in that order.
            holder[0] = new ValueHolder(null, s, (Function2<Object, Object, Object>) (v, k) -> seen.add(v) ? Unit.INSTANCE : null);
            for (int i = 1; i <= 3; i++) {
                holder[0].offer(i);
            }
            return Unit.INSTANCE;
        });
        assertEquals(List.of(1, 2, 3), seen);
        // The counter is back to zero once every offered item has been handled.
        assertEquals(0, holder[0].getCounter().count.get());

        ValueHolder idle = new ValueHolder(null, GlobalScope.INSTANCE, null);
        // Mode 12 on a holder that was never offered anything fails a check with the standard
        // Kotlin check message.
        assertEquals("Check failed.", expect(IllegalStateException.class, new SuspendWorker(12, null, idle)));
    }

    /**
     * Continuation that only records the raw result, so the test can see whether the suspended
     * call has resumed and with what.
     */
    static class Box implements Continuation<Object> {
        Object result = "unset";

        public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }

        public void resumeWith(Object r) { result = r; }
    }

    @Test
    public void biometricCaseResolvesWithTheResultOrTheErrorOfThePrompt() throws Exception {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Runnable::run as the executor delivers prompt callbacks on the calling thread, so
        // results land in the Box synchronously.
        BiometricHelper helper = new BiometricHelper(activity, Runnable::run, new PromptDetails("Unlock", "Cancel", 15));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        Box ok = new Box();
        new SuspendWorker(helper, cipher, null, 1).invoke(GlobalScope.INSTANCE, ok);
        // Still unset, because the call stays suspended until the prompt reports back.
        assertEquals("unset", ok.result);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // On success the call resumes with the prompt's AuthenticationResult itself.
        assertTrue(ok.result instanceof BiometricPrompt.AuthenticationResult);

        Box error = new Box();
        new SuspendWorker(helper, cipher, null, 1).invoke(GlobalScope.INSTANCE, error);
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(7, "Too many attempts");
        try {
            // On error the continuation receives a failure result, and throwOnFailure turns it
            // back into the AuthException carrying the prompt's code and text.
            ResultChecks.throwOnFailure(error.result);
            fail();
        } catch (Exception e) {
            assertEquals("Too many attempts", e.getMessage());
            assertEquals(7, ((AuthException) e).errorCode);
        }

        BiometricHelper noExecutor = new BiometricHelper(activity, null, new PromptDetails("Unlock", "Cancel", 15));
        // A null executor is refused with IllegalArgumentException.
        assertEquals("Executor must not be null.",
                expect(IllegalArgumentException.class, new SuspendWorker(noExecutor, cipher, null, 1)));
    }

    @Test
    public void hostCasesRunInTheModuleScopeAndForwardConfigurationOnceLoaded() throws Exception {
        Module module = new Module() {
            // The definition is not used by these cases, so it can return null.
            public ModuleDefinition definition() { return null; }
        };
        module.setAppContext(new AppContext(null));
        Object[] scope = new Object[1];
        Function2<Object, Object, Object> block = (s, c) -> scope[0] = s;
        assertEquals(Unit.INSTANCE, run(new SuspendWorker(block, new ModuleHolder(module), null, 9)));
        // Mode 9 hands the block the app context's background scope rather than the caller's
        // scope.
        assertSame(module.getAppContext().getBackgroundCoroutineScope(), scope[0]);

        ReactActivityDelegate delegate = new ReactActivityDelegate();
        SurfaceHost host = new SurfaceHost(delegate);
        Configuration config = new Configuration();
        run((s, c) -> {
            // Launched undispatched, the configuration case runs at once up to its first
            // suspension, and the assert shows that it waits instead of forwarding right away.
            BuildersKt.launch(s, EmptyCoroutineContext.INSTANCE, CoroutineStart.UNDISPATCHED, new SuspendWorker(host, config, null, 11));
            assertNull(delegate.configuration);
            // Mode 10 sets the app key; the waiting configuration job then forwards config, and
            // runBlocking waits for that child before returning.
            return new SuspendWorker(host, "main", null, 10).invoke(s, c);
        });
        assertEquals("main", delegate.appKey);
        // The delegate receives the same Configuration object, not an equal copy.
        assertSame(config, delegate.configuration);
    }
}
