package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for androidx's FragmentManager: committed transactions wait until executed, then their
 * fragments attach to the activity under their tags. No commit is allowed once the state is saved.
 */
public final class FragmentRegistry {
    private final HostActivity activity;
    private final Map<String, PromptFragment> added = new HashMap<>();
    final List<FragmentTransactionRecord> pending = new ArrayList<>();
    boolean stateSaved;

    public FragmentRegistry(HostActivity activity) {
        this.activity = activity;
    }

    public boolean isStateSaved() {
        return stateSaved;
    }

    public PromptFragment findByTag(String tag) {
        return added.get(tag);
    }

    public void execPendingActions(boolean allowStateLoss) {
        for (FragmentTransactionRecord record : pending) {
            record.fragment.host = activity;
            added.put(record.tag, record.fragment);
        }
        pending.clear();
    }

    public void executePendingTransactions() {
        execPendingActions(true);
    }
}
