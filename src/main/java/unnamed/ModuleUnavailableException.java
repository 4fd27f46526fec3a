package unnamed;

import expo.modules.kotlin.exception.CodedException;

public final class ModuleUnavailableException extends CodedException {
    // 20: the app context holds no permission manager.
    public ModuleUnavailableException(int reason) {
        super("The permissions module is not available", null);
    }
}
