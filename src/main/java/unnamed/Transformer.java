/*
 * Single-method contract turning a TransformInput into a TransformResult.
 */
package unnamed;

public interface Transformer {
    TransformResult transform(TransformInput request);
}
