/*
 * Dispatches unrelated small operations by mode. These include updating a position watch's
 * parameters from a location profile, invoking a held supplier, and passing values through by
 * cast. Others register Spliterator type qualifiers with a signature builder, report pause and
 * service running flags, summarise pause statistics as a map, or test a type value against a
 * sentinel. The only shared state touched is the watch handle's request state and static fields of
 * the service classes.
 */
package unnamed;

import android.os.SystemClock;

import com.dalretec.savedata.PauseService;
import com.dalretec.savedata.PowerSensorService;
import com.dalretec.savedata.SafetyLocationService;

import expo.modules.location.next.LocationProfile;
import expo.modules.location.next.PositionWatchHandle;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PowerStateFunction implements Function1 {
    public final int mode;

    public PowerStateFunction(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0: {
                Object[] args = (Object[]) obj;
                LocationProfile profile = (LocationProfile) args[1];
                PositionWatchHandle handle = (PositionWatchHandle) args[0];
                WatchRequestState state = handle.requestState;
                // Locks the request state so the parameter swap does not interleave with other
                // code synchronized on the same object. The handle itself, not the state, is
                // returned.
                synchronized (state) {
                    state.parameters = profile.watchParameters();
                }
                return handle;
            }

            case 1:
                return ((SupplierHolder) obj).supplier.invoke();

            // Modes 2 and 3 only cast and return the argument; a value that is not a MappedValue
            // fails with ClassCastException.
            case 2:
                return (MappedValue) obj;

            case 3:
                return (MappedValue) obj;

            case 4: {
                SignatureBuilder builder = (SignatureBuilder) obj;
                String className = "java/util/".concat("Spliterator");
                TypeQualifiers[] qualifiers = new TypeQualifiers[2];
                // Both qualifier slots share the same default-qualifiers instance.
                qualifiers[1] = qualifiers[0] = TypeQualifierDefaults.DEFAULT_QUALIFIERS;
                builder.addTypeQualifiers(className, qualifiers);
                return Unit.INSTANCE;
            }

            case 5: {
                return ListUtils.isPaused();
            }

            case 6: {
                return SafetyLocationService.running;
            }

            case 7: {
                return PowerSensorService.running;
            }

            case 8: {
                long startedAt = PauseService.pauseStartMillis;
                long stoppedAt = PauseService.pauseEndMillis;
                long seconds;
                // A zero start time means no pause has begun, so seconds is 0 whatever the end
                // time holds.
                if (startedAt == 0L) {
                    seconds = 0L;
                } else {
                    // A zero end time means the pause is still running, so the current
                    // elapsed-realtime clock is used. For example, a start of 5,000 and a now of
                    // 12,500 gives 7,500 ms, reported as 7 seconds. A negative span clamps to 0.
                    long elapsed = (stoppedAt == 0L ? SystemClock.elapsedRealtime() : stoppedAt) - startedAt;
                    seconds = (elapsed < 0L ? 0L : elapsed) / 1000L;
                }
                // active requires a pause that has started and not yet ended.
                boolean active = startedAt != 0L && stoppedAt == 0L;
                Pair[] pairs = new Pair[5];
                pairs[0] = new Pair<>("active", active);
                // Numeric counts are converted to double, while appCount is stored as it is.
                pairs[1] = new Pair<>("seconds", (double) seconds);
                pairs[2] = new Pair<>("packets", (double) PauseService.packetsDropped.get());
                pairs[3] = new Pair<>("routedBytes", (double) PauseService.bytesDropped.get());
                pairs[4] = new Pair<>("appCount", PauseService.allowedAppCount);
                return MapUtils.mapOf(pairs);
            }

            default: {
                KotlinTypeValue name = (KotlinTypeValue) obj;
                Boolean result;
                if (name != null) {
                    // True for any value other than the sentinel. Null input is passed to
                    // ArgumentErrors.fail, which throws.
                    result = !name.equals(TypeSentinel.SENTINEL);
                } else {
                    final String msg = "Argument for @NotNull parameter 'name' of kotlin/reflect/jvm/internal/impl/types/TypeSubstitutor$1.invoke must not be null";
                    ArgumentErrors.fail(msg);
                    result = null;
                }
                return result;
            }
        }
    }
}
