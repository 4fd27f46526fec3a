package unnamed;

import java.util.ArrayDeque;
import java.util.HashMap;

/**
 * Stand-in for androidx's FragmentManager state: the intent senders it launched, oldest first, and
 * its fragments by id.
 */
public class FragmentManagerState {
    public final ArrayDeque<PendingIntentSender> launchedSenders = new ArrayDeque<>();
    public final Store store = new Store();

    public static class Store {
        public final HashMap<String, FragmentRef> fragments = new HashMap<>();

        public FragmentRef findByWho(String who) {
            return fragments.get(who);
        }
    }
}
