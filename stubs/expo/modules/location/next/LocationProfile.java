// Stand-in for expo-location's LocationProfile (next API): the request parameters of a position
// watch.
package expo.modules.location.next;

import android.location.Criteria;

public class LocationProfile {
    public Criteria criteria = new Criteria();

    public Criteria watchParameters() {
        return criteria;
    }
}
