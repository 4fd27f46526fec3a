/*
 * Declares no members; it only marks a type as a request host.
 */
package unnamed;

public interface RequestHost {
}
