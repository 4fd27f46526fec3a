// Stand-in for expo-fetch's NativeResponse: only its one-shot state listeners, each a Function1
// answering true once it is done and may be removed.
package expo.modules.fetch;

import java.util.ArrayList;
import java.util.List;

public class NativeResponse {
    public final List stateChangeOnceListeners = new ArrayList();
}
