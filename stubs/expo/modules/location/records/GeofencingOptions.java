// Stand-in for expo-location's GeofencingOptions record: the regions of a geofencing task.
package expo.modules.location.records;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GeofencingOptions {
    public List<Map<String, Object>> regions;

    public Map<String, Object> toMap$expo_location_release() {
        return Collections.singletonMap("regions", regions);
    }
}
