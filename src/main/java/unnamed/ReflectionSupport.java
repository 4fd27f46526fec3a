package unnamed;

import kotlin.jvm.internal.Reflection;

// Stand-in for Kotlin's reflection factory: a handle on a class that names it as KClass does.
public final class ReflectionSupport {
    public static final ReflectionSupport factory = new ReflectionSupport(Object.class);
    public final Class<?> type;

    private ReflectionSupport(Class<?> type) {
        this.type = type;
    }

    public ReflectionSupport classOf(Class<?> type) {
        return new ReflectionSupport(type);
    }

    // Null for local and anonymous classes.
    public String qualifiedName() {
        return Reflection.getOrCreateKotlinClass(type).getQualifiedName();
    }
}
