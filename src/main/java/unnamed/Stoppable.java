/*
 * One method, stop; what stopping means is left to implementers.
 */
package unnamed;

public interface Stoppable {
    void stop();
}
