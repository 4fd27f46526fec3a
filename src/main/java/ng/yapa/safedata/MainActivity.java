/*
 * Main React activity that sets the app theme and changes back-button handling on older Android
 * versions.
 */
package ng.yapa.safedata;

import android.os.Build;
import android.os.Bundle;

import unnamed.BaseReactActivity;

public final class MainActivity extends BaseReactActivity {
    @Override
    public final void invokeDefaultOnBackPressed() {
        // On R and below, back moves the task to the background instead of finishing it, and falls
        // back to the default if that fails.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            if (!moveTaskToBack(false)) {
                super.invokeDefaultOnBackPressed();
            }
        } else {
            super.invokeDefaultOnBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        // Null is passed so no saved instance state is restored.
        super.onCreate(null);
    }
}
