package unnamed;

import kotlin.Lazy;
import kotlin.jvm.internal.CallableReference;

/**
 * Stand-in for kotlin-reflect's property accessor (the getter or setter of one property): the
 * property's facts are given by whoever builds it instead of being read from metadata.
 */
public final class PropertyHolder {
    public final Property property;

    public PropertyHolder(Property property) {
        this.property = property;
    }

    public Property getProperty() {
        return property;
    }

    public DescriptorNode getDescriptor() {
        return property.descriptor;
    }

    public boolean isBound() {
        return property.boundReceiver != CallableReference.NO_RECEIVER;
    }

    public static final class Property {
        public final DeclarationContainer container;
        public final String signature;
        public final DescriptorNode descriptor;
        // The backing field, or null when there is none.
        public final Lazy javaField;
        public final Object boundReceiver;

        public Property(DeclarationContainer container, String signature, DescriptorNode descriptor, Lazy javaField, Object boundReceiver) {
            this.container = container;
            this.signature = signature;
            this.descriptor = descriptor;
            this.javaField = javaField;
            this.boundReceiver = boundReceiver;
        }

        public DescriptorNode getDescriptor() {
            return descriptor;
        }

        public Object getBoundReceiver() {
            return boundReceiver;
        }

        @Override
        public String toString() {
            return "property " + descriptor.name + " (" + signature + ")";
        }
    }
}
