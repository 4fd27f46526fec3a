// Stand-in for expo-location's PositionWatchHandle (next API): a position watch and its request state.
package expo.modules.location.next;

import unnamed.WatchRequestState;

public class PositionWatchHandle {
    public final WatchRequestState requestState = new WatchRequestState();
}
