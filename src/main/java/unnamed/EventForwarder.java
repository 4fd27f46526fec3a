/*
 * Forwards a finished Event to a TaggedHolder: a cancelled event calls checkCancelable, a failed
 * one passes its error to setTaskError, and any other passes its result to setTaskResult. Both
 * mode branches run the same steps, so mode does not change behavior.
 */
package unnamed;

import kotlin.Unit;

public final class EventForwarder implements EventHandler {
    public final int mode;
    public final TaggedHolder target;

    public EventForwarder(TaggedHolder taggedHolder, int mode) {
        this.mode = mode;
        this.target = taggedHolder;
    }

    @Override
    public final Object handle(Event event) {
        switch (mode) {
            case 0:
                // Cancellation is tested before failure, so an event reporting both is handled as
                // cancelled.
                if (event.isCancelled()) {
                    target.checkCancelable();
                } else if (event.isFailed()) {
                    target.setTaskError(event.getError());
                } else {
                    target.setTaskResult(event.getResult());
                }
                return Unit.INSTANCE;
            default:
                if (event.isCancelled()) {
                    target.checkCancelable();
                } else if (event.isFailed()) {
                    target.setTaskError(event.getError());
                } else {
                    target.setTaskResult(event.getResult());
                }
                return Unit.INSTANCE;
        }
    }
}
