package unnamed;

import android.net.Uri;
import android.os.Bundle;

/** Builds a received content payload: its clip with flags, link and extras. */
public interface ContentBuilder {
    HoldingView build();

    void setUri(Uri uri);

    void setExtras(Bundle bundle);

    void setFlags(int flags);
}
