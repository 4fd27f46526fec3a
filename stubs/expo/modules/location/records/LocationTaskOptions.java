// Stand-in for expo-location's LocationTaskOptions record: the options of a background location task.
package expo.modules.location.records;

import java.util.HashMap;
import java.util.Map;

public class LocationTaskOptions {
    public Map<String, Object> foregroundService;

    public Map<String, Object> getForegroundService() {
        return foregroundService;
    }

    public Map<String, Object> toMutableMap$expo_location_release() {
        Map<String, Object> map = new HashMap<>();
        map.put("foregroundService", foregroundService);
        return map;
    }
}
