package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionManagerImpl implements PermissionManager {
    public final Context context;
    // The receiver that watches permission changes while one is registered.
    public BroadcastReceiver watch;

    public PermissionManagerImpl(Context context) {
        this.context = context;
    }

    // True only when every permission is granted.
    @Override
    public boolean hasGrantedPermissions(String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
