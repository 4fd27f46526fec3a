package unnamed;

/**
 * Marks what is kept when a native module is registered.
 */
public interface ModuleRegistrationHook {
}
