package unnamed;

import android.content.Context;

// The context whose biometric manager answers for the device.
public final class ManagerInjector {
    public final Context context;

    public ManagerInjector(Context context) {
        this.context = context;
    }
}
