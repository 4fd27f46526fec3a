package unnamed;

/**
 * The app context's permission checks.
 */
public interface PermissionManager {
    boolean hasGrantedPermissions(String... permissions);
}
