package unnamed;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.flow.Flow;

/**
 * A flow that a producer coroutine drains into its channel.
 */
public final class FlowSource {
    public final Flow<Object> flow;

    public FlowSource(Flow<Object> flow) {
        this.flow = flow;
    }

    // Sends every element of the source's flow to the channel, suspending while the channel is full.
    public static Object produceInto(FlowSource source, ProducerScope<Object> channel, Continuation continuation) {
        return source.flow.collect((value, completion) -> channel.send(value, completion), continuation);
    }
}
