package unnamed;

import java.util.HashSet;

import kotlin.reflect.KType;
import kotlin.reflect.KVisibility;

/**
 * Stand-in for a kotlin-reflect descriptor: the facts about one declaration (a property or a
 * class) that choosing a property accessor reads, set by whoever builds it.
 */
public class DescriptorNode {
    public final Annotations annotations = new Annotations();
    public String name;
    public KType type;
    public KVisibility visibility;
    public DescriptorNode containingDeclaration;
    // For a class: its kind, whether it is a companion object, and its JVM class.
    public DeclarationKind kind;
    public boolean companion;
    public Class jClass;
    // For a property: how it is reached on the JVM.
    public PropertySignature signature;

    public KType getType() {
        return type;
    }

    public Annotations getAnnotations() {
        return annotations;
    }

    public KVisibility getVisibility() {
        return visibility;
    }

    public DescriptorNode getContainingDeclaration() {
        return containingDeclaration;
    }

    // Fully qualified names of the declaration's annotations.
    public static final class Annotations extends HashSet<String> {
        public boolean hasAnnotation(String name) {
            return contains(name);
        }
    }
}
