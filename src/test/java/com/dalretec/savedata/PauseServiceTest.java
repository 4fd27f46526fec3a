/*
 * Robolectric tests of pausing apps through a VPN: pause, given apps and a Wi-Fi flag, starts
 * PauseService in the foreground, and its tun takes the apps' packets and counts them. Resume, the
 * notification's action, usable Wi-Fi or a revoke end the pause. Each step is checked through the
 * status text and the pauseMetrics map read via SaveDataApp.call. network rewrites one Robolectric
 * network's capabilities to move between mobile, Wi-Fi and another VPN, and stopAll runs after
 * each test.
 */
package com.dalretec.savedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class PauseServiceTest {
    static final List<String> APPS = Arrays.asList("com.example.video", "com.example.chat");
    ConnectivityManager connectivity;

    @Before
    public void start() {
        connectivity = SaveDataApp.start().getSystemService(ConnectivityManager.class);
        SaveDataApp.install(APPS.get(0));
        SaveDataApp.install(APPS.get(1));
        // A null prepare result means VPN permission is already granted.
        ShadowVpnService.setPrepareResult(null);
        // Each test starts with validated mobile data as the active network.
        network(0, NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    @After
    public void stop() {
        SaveDataApp.stopAll();
    }

    // Network 0 is the active one, network 1 Robolectric's (unvalidated) Wi-Fi.
    void network(int index, int... transports) {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        for (int transport : transports) shadowOf(capabilities).addTransportType(transport);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Capabilities are replaced whole, so network(1) with no transport undoes an earlier
        // Wi-Fi.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getAllNetworks()[index], capabilities);
    }

    static Map<?, ?> metrics() throws Exception {
        return (Map<?, ?>) SaveDataApp.call("pauseMetrics");
    }

    static Notification foreground() {
        return shadowOf(SaveDataApp.service(PauseService.class)).getLastForegroundNotification();
    }

    @Test
    public void pausesPickedAppsOnMobileDataAndCountsTheirPackets() throws Exception {
        SaveDataApp.call("pause", APPS, false);
        assertEquals("Paused on mobile data", SaveDataApp.call("status"));
        assertEquals(true, SaveDataApp.call("paused"));
        assertEquals("Resume", foreground().actions[0].title);
        assertEquals("Save Data is on", foreground().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(true, metrics().get("active"));
        assertEquals(2, metrics().get("appCount"));
        // Robolectric's clock advances exactly 5 s here, so seconds reads 5.0.
        SystemClock.sleep(5000);
        assertEquals(5.0, metrics().get("seconds"));

        FileOutputStream tun = new FileOutputStream(ShadowVpnBuilder.tunOtherEnd.getFileDescriptor());
        // Each write to the tun's far end arrives as one packet: 84 then 1200 bytes, 1284 in all.
        tun.write(new byte[84]);
        // await polls because the counters may change after write returns.
        assertTrue(SaveDataApp.await(() -> PauseService.packetsDropped.get() == 1));
        tun.write(new byte[1200]);
        assertTrue(SaveDataApp.await(() -> PauseService.bytesDropped.get() == 1284));
        assertEquals(2.0, metrics().get("packets"));
        // metrics reports both counts as doubles: 2.0 packets and 1284.0 bytes.
        assertEquals(1284.0, metrics().get("routedBytes"));

        SaveDataApp.call("resume");
        assertEquals("Your apps are online", SaveDataApp.call("status"));
        assertNull(SaveDataApp.service(PauseService.class));
        SystemClock.sleep(5000);
        assertEquals(false, metrics().get("active"));
        // seconds stays 5.0 five seconds after resume, so the timer stopped with the pause, and
        // the tun is closed.
        assertEquals(5.0, metrics().get("seconds"));
        assertFalse(ShadowVpnBuilder.tun.getFileDescriptor().valid());
    }

    @Test
    public void pausesWifiTooAndTheNotificationResumes() throws Exception {
        network(0, NetworkCapabilities.TRANSPORT_WIFI);
        SaveDataApp.call("pause", APPS, true);
        assertEquals("Paused on mobile data and Wi-Fi", SaveDataApp.call("status"));
        // Sending the Resume action's pending intent and running services ends the pause as resume
        // does.
        foreground().actions[0].actionIntent.send();
        SaveDataApp.runServices();
        assertEquals("Your apps are online", SaveDataApp.call("status"));
        assertNull(SaveDataApp.service(PauseService.class));
        assertEquals(false, metrics().get("active"));
    }

    @Test
    public void usableWifiOrARevokeEndsAMobileOnlyPause() throws Exception {
        SaveDataApp.call("pause", APPS, false);
        network(1, NetworkCapabilities.TRANSPORT_WIFI);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            // Every registered callback hears Wi-Fi on network 1 arrive, as Android would report
            // it.
            callback.onAvailable(connectivity.getAllNetworks()[1]);
        }
        SaveDataApp.runServices();
        assertEquals("Wi-Fi is available. Your apps are online.", SaveDataApp.call("status"));
        assertNull(SaveDataApp.service(PauseService.class));
        // Ending the pause also unregisters every network callback.
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());

        // Drops Wi-Fi from network 1 so that this pause can start.
        network(1);
        SaveDataApp.call("pause", APPS, false);
        assertEquals(true, SaveDataApp.call("paused"));
        // onRevoke is the VpnService call Android makes when it takes the VPN away.
        SaveDataApp.service(PauseService.class).onRevoke();
        SaveDataApp.runServices();
        assertEquals("Android ended the pause. Your apps are online.", SaveDataApp.call("status"));
        assertEquals(false, metrics().get("active"));
    }

    @Test
    public void refusals() throws Exception {
        // A non-null prepare result means the user must still grant VPN permission.
        ShadowVpnService.setPrepareResult(new android.content.Intent("android.net.vpn.SETUP_VPN"));
        assertEquals("VPN permission is required.", SaveDataApp.error("pause", APPS, false));
        ShadowVpnService.setPrepareResult(null);
        assertEquals("Select one or more installed apps.",
                SaveDataApp.error("pause", Arrays.asList("com.example.gone"), false));
        assertNull(SaveDataApp.service(PauseService.class));

        // With Wi-Fi present, a mobile-only pause refuses through its status rather than an error
        // and starts no service.
        network(1, NetworkCapabilities.TRANSPORT_WIFI);
        SaveDataApp.call("pause", APPS, false);
        assertEquals("Wi-Fi is connected. App pause works on mobile data only.", SaveDataApp.call("status"));
        assertNull(SaveDataApp.service(PauseService.class));

        // Network 1 loses Wi-Fi and the active network becomes another VPN, which also refuses
        // through the status.
        network(1);
        network(0, NetworkCapabilities.TRANSPORT_VPN);
        SaveDataApp.call("pause", APPS, false);
        assertEquals("Another VPN is connected. Disconnect it before pausing apps.", SaveDataApp.call("status"));
        assertFalse((Boolean) SaveDataApp.call("paused"));
        assertEquals(false, metrics().get("active"));
    }
}
