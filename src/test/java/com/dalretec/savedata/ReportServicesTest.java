/*
 * Tests the SaveDataVpn module's power sensor and safety location services under Robolectric, from
 * the module call through the service to an HTTPS request. Each test gets a fresh local HTTPS
 * server on a free port. Its handler records every request into received and answers with the
 * status in answer, while the test thread reads and changes both. Battery broadcasts and simulated
 * location fixes drive the services, SaveDataApp carries out their starts and stops, and await
 * polls until the expected requests arrive. start() runs before each test and stop() after it.
 */
package com.dalretec.savedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportServicesTest {
    /**
     * Built on first use by start() and reused by every later test in the same JVM.
     */
    static SSLContext tls;
    /**
     * Synchronized because the server's handler thread appends while the test thread reads the
     * size and entries.
     */
    final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile so a status set by the test is seen by the handler thread on the next request.
     */
    volatile int answer = 200;
    HttpsServer server;
    String endpoint;
    Application app;
    LocationManager locations;
    /**
     * Counts the fixes made so far; starting at 1 keeps the first fix's elapsed time away from
     * zero.
     */
    long fixes = 1;

    // A certificate for 127.0.0.1, made once with the JDK's keytool, that both the server and the client trust.
    static SSLContext tls() throws Exception {
        // Named by process id, so separate test JVMs never share a store, and the exists check
        // runs keytool at most once per process.
        File store = new File(System.getProperty("java.io.tmpdir"), "savedata-test-" + ProcessHandle.current().pid() + ".p12");
        if (!store.exists()) {
            // waitFor blocks until keytool has written the store, because it is loaded straight
            // after; the IP subject alternative name lets HTTPS hostname checking accept
            // 127.0.0.1.
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(),
                    "-storepass", "secret", "-alias", "local", "-keyalg", "EC", "-dname", "CN=127.0.0.1",
                    "-ext", "san=ip:127.0.0.1", "-validity", "2").start().waitFor();
            store.deleteOnExit();
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        // One store gives both the key material and the trust material, so the server presents the
        // self-signed certificate and the client accepts it.
        keys.load(new FileInputStream(store), "secret".toCharArray());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }

    @Before
    public void start() throws Exception {
        app = SaveDataApp.start();
        locations = app.getSystemService(LocationManager.class);
        tls = tls == null ? tls() : tls;
        // Port 0 lets the system pick a free port, read back below for the endpoint.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            // The status is read before the request is recorded, so a test that waits for a record
            // and then changes answer affects only later requests.
            int code = answer;
            // A record reads method, Authorization header and body, e.g. POST Bearer token-1
            // {"charging":true}; a missing header shows as null.
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Authorization") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
        });
        server.start();
        // The app's HTTPS connections use this JVM-wide default factory, so they trust the test
        // certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        endpoint = "https://127.0.0.1:" + server.getAddress().getPort() + "/report";
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void stop() {
        SaveDataApp.stopAll();
        server.stop(0);
    }

    /**
     * Sticky, so the latest plug state stays readable after the broadcast; source 0 means
     * unplugged.
     */
    void plugged(int source) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, source));
    }

    // Android hands a listener one fix per update interval (15 minutes): each fix comes 16 minutes after the last.
    Location fix(double latitude, double longitude, long time) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        // The first call gets 960 s of elapsed time, the second 1,920 s, and so on within one
        // test.
        location.setElapsedRealtimeNanos(fixes++ * 960_000_000_000L);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        return location;
    }

    /**
     * The stop button is the first action on the service's latest foreground notification.
     */
    static Notification.Action stopAction(Class<? extends Service> type) {
        return shadowOf(SaveDataApp.service(type)).getLastForegroundNotification().actions[0];
    }

    @Test
    public void sensorReportsChargingUntilTheEndpointRejectsIt() throws Exception {
        // Plugged in before the start, so the first report is expected to say charging true.
        plugged(BatteryManager.BATTERY_PLUGGED_AC);
        SaveDataApp.call("startSensor", endpoint, "token-1");
        assertEquals("Stop sensor", stopAction(PowerSensorService.class).title);
        assertEquals(true, SaveDataApp.call("sensorActive"));
        assertTrue(SaveDataApp.await(() -> received.size() == 1));
        assertEquals("POST Bearer token-1 {\"charging\":true}", received.get(0));

        // The sticky state changes first, so the disconnect broadcast finds the phone unplugged.
        plugged(0);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertTrue(SaveDataApp.await(() -> received.size() == 2));
        assertEquals("POST Bearer token-1 {\"charging\":false}", received.get(1));

        // A 401 reply is expected to make the sensor stop itself; runServices then destroys it and
        // the module reports it inactive.
        answer = 401;
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertTrue(SaveDataApp.await(() -> shadowOf(SaveDataApp.service(PowerSensorService.class)).isStoppedBySelf()));
        SaveDataApp.runServices();
        assertEquals(false, SaveDataApp.call("sensorActive"));
    }

    @Test
    public void safetyLocationSendsOneFreshFix() throws Exception {
        SaveDataApp.call("startSafetyLocation", endpoint, "token-2");
        assertEquals(true, SaveDataApp.call("safetyLocationActive"));
        SafetyLocationService service = SaveDataApp.service(SafetyLocationService.class);
        assertTrue(shadowOf(locations).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).contains(service));
        assertTrue(shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(service));

        // Only the fifth fix is expected to be sent: latitude 91 and longitude 181 are out of
        // range, one is a minute ahead, one is 601 s old, and the sixth follows an already sent
        // fix.
        long now = System.currentTimeMillis();
        shadowOf(locations).simulateLocation(fix(91, 3.4, now));
        shadowOf(locations).simulateLocation(fix(6.5, 181, now));
        shadowOf(locations).simulateLocation(fix(6.5, 3.4, now + 60_000));
        shadowOf(locations).simulateLocation(fix(6.5, 3.4, now - 601_000));
        shadowOf(locations).simulateLocation(fix(6.45, 3.39, now - 1000));
        shadowOf(locations).simulateLocation(fix(6.46, 3.38, now));
        assertTrue(SaveDataApp.await(() -> received.size() == 1));
        // Gives any second request time to arrive before the count is checked again.
        Thread.sleep(300);
        assertEquals(1, received.size());
        String sent = received.get(0);
        assertTrue(sent, sent.startsWith("POST Bearer token-2 ") && sent.contains("6.45") && sent.contains("3.39"));

        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        SaveDataApp.runServices();
        assertEquals(false, SaveDataApp.call("safetyLocationActive"));
    }

    @Test
    public void stopsAndRefusals() throws Exception {
        // Stopped first through the module's stop functions, then through each notification's stop
        // action.
        SaveDataApp.call("startSensor", endpoint, "token-1");
        SaveDataApp.call("startSafetyLocation", endpoint, "token-2");
        SaveDataApp.call("stopSensor");
        SaveDataApp.call("stopSafetyLocation");
        assertEquals(false, SaveDataApp.call("sensorActive"));
        assertEquals(false, SaveDataApp.call("safetyLocationActive"));
        SaveDataApp.call("startSensor", endpoint, "token-1");
        SaveDataApp.call("startSafetyLocation", endpoint, "token-2");
        stopAction(PowerSensorService.class).actionIntent.send();
        stopAction(SafetyLocationService.class).actionIntent.send();
        SaveDataApp.runServices();
        assertEquals(false, SaveDataApp.call("sensorActive"));
        assertEquals(false, SaveDataApp.call("safetyLocationActive"));

        // An http endpoint and a blank or empty token are each refused with a message, and no
        // service is created.
        String http = endpoint.replace("https:", "http:");
        assertEquals("Pair the phone before starting a sensor.", SaveDataApp.error("startSensor", http, "token-1"));
        assertEquals("Pair the phone before starting a sensor.", SaveDataApp.error("startSensor", endpoint, " "));
        assertEquals("Enable Safety before sharing location.", SaveDataApp.error("startSafetyLocation", http, "token-2"));
        assertEquals("Enable Safety before sharing location.", SaveDataApp.error("startSafetyLocation", endpoint, ""));
        assertNull(SaveDataApp.service(PowerSensorService.class));
        assertNull(SaveDataApp.service(SafetyLocationService.class));
    }
}
