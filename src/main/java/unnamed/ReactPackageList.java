/*
 * Supplies the host's module list: no packages, and three modules built fresh on each call, so
 * every start gets new instances.
 */
package unnamed;

import expo.modules.kotlin.modules.Module;

import java.util.Collections;
import java.util.List;

// The packages and the modules that the host registers.
public final class ReactPackageList {
    private ReactPackageList() {
    }

    public static List<ReactHostExtensions> packages() {
        return Collections.emptyList();
    }

    public static List<Module> modules() {
        return ListUtils.listOf(new UsageStatsModule(), new LocationModule(), new LocationBridgeModule());
    }
}
