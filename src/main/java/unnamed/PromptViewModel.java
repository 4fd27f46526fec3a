package unnamed;

import java.util.concurrent.Executor;

// Stand-in for androidx's BiometricViewModel: what the prompt fragment and its client share.
public final class PromptViewModel {
    public Executor clientExecutor;
    public AuthCallback clientCallback;
    public PromptDetails promptInfo;
    public ValueHolder cryptoObject;
    public String credentialButtonText;
    public boolean delayingPrompt;
    public boolean awaitingResult;
}
