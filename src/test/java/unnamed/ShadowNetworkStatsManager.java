package unnamed;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.INetworkStatsService;

import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

// Android's netstats service, which Robolectric doesn't publish: querySummary answers with the buckets a test sets.
@Implements(NetworkStatsManager.class)
public class ShadowNetworkStatsManager {
    static List<long[]> buckets;
    static long[] query;

    // Publishes the service with these {uid, rxBytes, txBytes} buckets.
    static void publish(long[]... uidRxTx) {
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService.class,
                ReflectionHelpers.createNullProxy(INetworkStatsService.class));
        buckets = Arrays.asList(uidRxTx);
    }

    @Implementation
    protected NetworkStats querySummary(int networkType, String subscriberId, long startTime, long endTime) {
        query = new long[]{networkType, startTime, endTime};
        return Shadow.newInstanceOf(NetworkStats.class);
    }

    @Implements(NetworkStats.class)
    public static class ShadowNetworkStats {
        private int next;

        @Implementation
        protected boolean hasNextBucket() {
            return next < buckets.size();
        }

        @Implementation
        protected boolean getNextBucket(NetworkStats.Bucket bucket) {
            long[] b = buckets.get(next++);
            ReflectionHelpers.setField(bucket, "mUid", (int) b[0]);
            ReflectionHelpers.setField(bucket, "mRxBytes", b[1]);
            ReflectionHelpers.setField(bucket, "mTxBytes", b[2]);
            return true;
        }

        @Implementation
        protected void close() {
        }
    }
}
