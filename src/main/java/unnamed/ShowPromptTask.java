package unnamed;

// Shows the fragment's prompt when run, for a prompt posted with a delay.
public final class ShowPromptTask implements Runnable {
    private final PromptFragment fragment;

    public ShowPromptTask(PromptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showPrompt();
    }
}
