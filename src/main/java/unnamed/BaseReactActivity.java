package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

// The activity that shows the app: it starts the host and tells it which activity is in front and what comes back.
public class BaseReactActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view the scripts draw into.
        setContentView(new FrameLayout(this));
        ReactHostRegistry.instance.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReactHostRegistry.instance.onHostResume(this);
    }

    @Override
    protected void onDestroy() {
        ReactHostRegistry.instance.onHostDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ReactHostRegistry.instance.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        invokeDefaultOnBackPressed();
    }

    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
}
