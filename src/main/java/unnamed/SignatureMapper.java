package unnamed;

/**
 * Maps a property descriptor to how the property is reached on the JVM.
 */
public interface SignatureMapper {
}
