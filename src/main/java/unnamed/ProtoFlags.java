package unnamed;

public final class ProtoFlags {
    private ProtoFlags() {
    }

    // Bit 0 of a property's JVM flags marks a field moved out of an interface's companion.
    public static boolean isMovedFromInterfaceCompanion(int flags) {
        return (flags & 1) != 0;
    }
}
