package unnamed;

import android.content.Intent;

/** A fragment that receives the results of what it launched. */
public interface FragmentRef {
    void onResult(int requestCode, int resultCode, Intent data);
}
