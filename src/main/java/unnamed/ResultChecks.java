package unnamed;

import kotlin.ResultKt;

public final class ResultChecks {
    private ResultChecks() {
    }

    // Rethrows the failure a suspended body was resumed with.
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    // The form in which a resume hands a failure to invokeSuspend.
    public static Object failure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
