package unnamed;

import android.content.Intent;

/** The result of a launched activity or intent sender. */
public class FragmentResult {
    public final int resultCode;
    public final Intent data;

    public FragmentResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
