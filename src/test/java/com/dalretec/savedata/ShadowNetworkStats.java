/*
 * Robolectric shadows that supply data-usage figures. install() stores the mobile rows and
 * registers a null-proxy netstats binder so NetworkStatsManager can be built. querySummary records
 * its start time in queriedFrom and returns stats whose shadow walks the stored rows for mobile
 * queries and no rows for other network types.
 */
package com.dalretec.savedata;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.net.ConnectivityManager;
import android.net.INetworkStatsService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

// Android's data-usage service, which Robolectric lacks: mobile use as buckets of {received, sent} bytes.
@Implements(NetworkStats.class)
public class ShadowNetworkStats {
    static long[][] mobile = {};
    public static long queriedFrom;
    long[][] buckets;
    int next;

    public static void install(long[]... buckets) {
        mobile = buckets;
        ShadowServiceManager.addBinderService("netstats", INetworkStatsService.class,
                ReflectionHelpers.createNullProxy(INetworkStatsService.class));
    }

    @Implementation
    protected boolean hasNextBucket() {
        return next < buckets.length;
    }

    @Implementation
    protected boolean getNextBucket(NetworkStats.Bucket bucket) {
        // An optional third element is the uid: {100, 50, 10123} gives 100 bytes received, 50
        // sent, uid 10123; two elements give uid 0.
        ReflectionHelpers.setField(bucket, "mUid", buckets[next].length > 2 ? (int) buckets[next][2] : 0);
        ReflectionHelpers.setField(bucket, "mRxBytes", buckets[next][0]);
        // Only this last read advances next, so all three fields come from one row.
        ReflectionHelpers.setField(bucket, "mTxBytes", buckets[next++][1]);
        return true;
    }

    @Implementation
    protected void close() {
    }

    @Implements(NetworkStatsManager.class)
    public static class ShadowManager {
        @Implementation
        protected NetworkStats querySummary(int networkType, String subscriberId, long start, long end) {
            NetworkStats stats = Shadow.newInstanceOf(NetworkStats.class);
            queriedFrom = start;
            ((ShadowNetworkStats) Shadow.extract(stats)).buckets =
                    networkType == ConnectivityManager.TYPE_MOBILE ? mobile : new long[0][];
            return stats;
        }
    }
}
