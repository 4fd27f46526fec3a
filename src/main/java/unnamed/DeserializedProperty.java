package unnamed;

/**
 * A property read from Kotlin metadata; proto holds its JVM flags.
 */
public class DeserializedProperty extends DescriptorNode {
    public int proto;
}
