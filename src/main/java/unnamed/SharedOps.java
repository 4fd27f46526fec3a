package unnamed;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

public final class SharedOps {
    private SharedOps() {
    }

    // Emits every element of the list to the collector, in order.
    public static Object emitAll(List sources, FlowCollector collector, Continuation continuation) {
        return FlowKt.emitAll(collector, FlowKt.asFlow(sources), continuation);
    }
}
