package unnamed;

// Stand-in for androidx's BackStackRecord: one fragment added under a tag, queued on commit.
public final class FragmentTransactionRecord {
    private final FragmentRegistry manager;
    PromptFragment fragment;
    String tag;

    public FragmentTransactionRecord(FragmentRegistry manager) {
        this.manager = manager;
    }

    public void add(int containerViewId, PromptFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    public void commitInternal(boolean allowStateLoss) {
        manager.pending.add(this);
    }
}
