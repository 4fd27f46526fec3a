// Stand-in for expo-location's GetPositionOptions record (next API): the accuracy a position is
// asked with, given to the location provider as Criteria.
package expo.modules.location.next;

import android.location.Criteria;

public class GetPositionOptions {
    public int accuracy = Criteria.ACCURACY_FINE;

    public Criteria toProviderOptions() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(accuracy);
        return criteria;
    }
}
