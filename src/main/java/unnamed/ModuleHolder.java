package unnamed;

import expo.modules.kotlin.modules.Module;

// A module as its host keeps it.
public final class ModuleHolder {
    public final Module module;

    public ModuleHolder(Module module) {
        this.module = module;
    }
}
