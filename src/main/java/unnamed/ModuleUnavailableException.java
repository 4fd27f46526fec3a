package unnamed;

import expo.modules.kotlin.exception.CodedException;

public final class ModuleUnavailableException extends CodedException {
    // 20: the app context holds no permission manager; 0: the app holds no task manager.
    public ModuleUnavailableException(int reason) {
        super(reason == 20 ? "The permissions module is not available"
                : "The task manager is not available, so location tasks cannot run", null);
    }
}
