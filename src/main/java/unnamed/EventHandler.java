/*
 * Callback given the completed Event; Event ignores the value it returns.
 */
package unnamed;

public interface EventHandler {
    Object handle(Event event);
}
