/*
 * Runs the location modules end to end inside the started app. Each test looks up a module
 * definition by name, calls a function by name and waits on the returned CallPromise while pumping
 * the main looper. The tests cover the foreground session lifecycle and its stored options,
 * geocoding through the shadow geocoder, the current position from shadowed providers, provider
 * status, the heading watch, and the task functions without a task manager.
 * LocationForegroundService keeps its session state in static fields, so start and resetSession
 * set those and the shadow's offline flag back to known values around each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import expo.modules.kotlin.modules.CallPromise;
import expo.modules.kotlin.modules.Module;
import expo.modules.kotlin.modules.ModuleDefinition;
import expo.modules.location.next.Coordinates;
import expo.modules.location.next.GetPositionOptions;
import expo.modules.location.next.locationForegroundService.BackgroundSessionOptions;
import expo.modules.location.next.locationForegroundService.LocationForegroundService;
import expo.modules.location.records.GeocodeResponse;
import expo.modules.location.records.GeofencingOptions;
import expo.modules.location.records.LocationProviderStatus;
import expo.modules.location.records.LocationTaskOptions;
import expo.modules.location.records.ReverseGeocodeResponse;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import ng.yapa.safedata.MainActivity;
import ng.yapa.safedata.MainApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;

// ExpoLocationNext and ExpoLocation called by name on the started app, with Robolectric playing Android.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlacesGeocoder.class)
public class LocationModuleTest {
    private MainApplication app;
    private ModuleDefinition next;
    private ModuleDefinition legacy;
    private LocationManager locationManager;

    @Before
    public void start() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        next = app.reactHost.module("ExpoLocationNext");
        legacy = app.reactHost.module("ExpoLocation");
        locationManager = app.getSystemService(LocationManager.class);
        // This is a static flag on the shadow geocoder, and one test sets it to true. Resetting it
        // here keeps that test from leaking into the others.
        ShadowPlacesGeocoder.offline = false;
    }

    @After
    public void resetSession() {
        // Static session state would otherwise carry over into the next test, because tests leave
        // sessions active, failed or pending.
        LocationForegroundService.serviceState = Inactive.INSTANCE;
        LocationForegroundService.stopOnTaskRemoved = false;
    }

    /**
     * Polls for up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds,
     * because a promise can depend on work queued to the main looper. The final get waits one more
     * second and unwraps the ExecutionException, so tests see the module's own exception.
     */
    private Object await(Object result) throws Exception {
        CallPromise promise = (CallPromise) result;
        for (int i = 0; i < 500 && !promise.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        try {
            return promise.get(1, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    /**
     * Returns the exception that await throws, and fails the test if the promise resolved instead.
     * The trailing return is never reached, because fail throws.
     */
    private Throwable failure(Object result) throws Exception {
        try {
            await(result);
        } catch (Exception e) {
            return e;
        }
        fail("no failure");
        return null;
    }

    // The thrown error; ExpoLocationNext's coroutines reject with a CodedException around it.
    private Throwable error(ModuleDefinition module, String function, Object... args) throws Exception {
        Throwable thrown = failure(module.call(function, args));
        return module == next ? thrown.getCause() : thrown;
    }

    private void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    /**
     * Most tests pass a null colour. "not a colour" makes the start fail with an
     * IllegalArgumentException as the cause of its ServiceStartException.
     */
    private BackgroundSessionOptions options(String title, String color, boolean stopOnTaskRemoved) {
        BackgroundSessionOptions options = new BackgroundSessionOptions();
        options.notificationTitle = title;
        options.notificationColor = color;
        options.stopOnTaskRemoved = stopOnTaskRemoved;
        return options;
    }

    /**
     * Waits up to about five seconds for the static state to become SessionStarted, without idling
     * the looper. It does not fail on a timeout and leaves that to the assertions that follow.
     */
    private void awaitPendingStart() throws InterruptedException {
        for (int i = 0; i < 500 && !(LocationForegroundService.serviceState instanceof SessionStarted); i++) {
            Thread.sleep(10);
        }
    }

    // Runs the service the pending start asked for.
    private LocationForegroundService runStartedService() throws Exception {
        awaitPendingStart();
        // Robolectric only records the start request, so the service is built from the recorded
        // intent and given a start command with flags 0 and start id 1.
        return Robolectric.buildService(LocationForegroundService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
    }

    @Test
    public void foregroundSessionStartsWithItsNotificationAndStops() throws Exception {
        grant("android.permission.FOREGROUND_SERVICE", "android.permission.FOREGROUND_SERVICE_LOCATION");
        // The promise stays pending here and is awaited only after runStartedService, because
        // nothing runs the service until the test does.
        Object start = next.call("startForegroundService", options("Tracking your trip", null, false));
        LocationForegroundService service = runStartedService();
        assertNull(await(start));
        assertSame(Active.INSTANCE, LocationForegroundService.serviceState);
        assertEquals(1492, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Tracking your trip", notification.extras.getString(Notification.EXTRA_TITLE));
        // With stopOnTaskRemoved false, removing the task leaves the service running. The second
        // session below passes true, and the service stops itself.
        service.onTaskRemoved(null);
        assertFalse(shadowOf(service).isStoppedBySelf());

        assertNull(await(next.call("stopService")));
        assertSame(Inactive.INSTANCE, LocationForegroundService.serviceState);
        // Stopping empties the stored session options in these shared preferences and sends a stop
        // request that names LocationForegroundService.
        assertTrue(app.getSharedPreferences("expo.modules.location.next.backgroundSession", 0).getAll().isEmpty());
        assertEquals(LocationForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        start = next.call("startForegroundService", options("Tracking your trip", null, true));
        service = runStartedService();
        assertNull(await(start));
        service.onTaskRemoved(null);
        assertTrue(shadowOf(service).isStoppedBySelf());

        // A start that never settles is stopped after its four seconds.
        next.call("startForegroundService", options("Tracking your trip", null, false));
        awaitPendingStart();
        // runStartedService is not called here, so stopService meets a start that is still
        // pending.
        assertNull(await(next.call("stopService")));
        assertTrue(app.getSharedPreferences("expo.modules.location.next.backgroundSession", 0).getAll().isEmpty());
        assertEquals(LocationForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void storedSessionSendsFixesWhenTheAppComesBackUntilStopped() throws Exception {
        grant("android.permission.FOREGROUND_SERVICE", "android.permission.FOREGROUND_SERVICE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
        Object start = next.call("startForegroundService", options("Tracking your trip", null, false));
        runStartedService();
        await(start);
        // The app comes back to the front: the stored session starts again and listens for fixes.
        Robolectric.buildActivity(MainActivity.class).setup();
        runStartedService();
        // Waits up to about five seconds for a location listener to register with the shadow
        // LocationManager, because a fix simulated earlier would reach nobody.
        for (int i = 0; i < 500 && shadowOf(locationManager).getLocationUpdateListeners().isEmpty(); i++) {
            Thread.sleep(10);
        }
        // The module instance, not its definition, records emitted events as pairs of a name and a
        // body map.
        Module module = app.reactHost.instances.get("ExpoLocationNext");
        shadowOf(locationManager).simulateLocation("gps", fix(6.5, 3.4, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("locationChanged", module.getEvents().get(0).getFirst());
        Map<?, ?> coords = (Map<?, ?>) ((Map<?, ?>) module.getEvents().get(0).getSecond()).get("coords");
        assertEquals(6.5, coords.get("latitude"));

        await(next.call("stopService"));
        // Past the session's one-second interval, so a listener still there would get the fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(locationManager).simulateLocation("gps", fix(9.1, 7.5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // There is still only one event: the 9.1 fix sent after stopService produced none.
        assertEquals(1, module.getEvents().size());
    }

    @Test
    public void failedStartsThrowWithTheirCause() throws Exception {
        // Before any permission is granted, the start fails with LocationServiceException as the
        // cause that error unwraps.
        assertEquals(LocationServiceException.class, error(next, "startForegroundService", options("t", null, false)).getClass());
        grant("android.permission.FOREGROUND_SERVICE", "android.permission.FOREGROUND_SERVICE_LOCATION");

        Object start = next.call("startForegroundService", options("t", "not a colour", false));
        runStartedService();
        // failure gives the outer wrapper, whose cause is the ServiceStartException, whose own
        // cause is the IllegalArgumentException from the colour.
        Throwable thrown = failure(start).getCause();
        assertEquals(ServiceStartException.class, thrown.getClass());
        assertEquals(IllegalArgumentException.class, thrown.getCause().getClass());
        assertSame(Failed.INSTANCE, LocationForegroundService.serviceState);

        // The options were cleared before the service read them.
        start = next.call("startForegroundService", options("t", null, false));
        awaitPendingStart();
        // commit writes synchronously, so the clear has taken effect before runStartedService
        // creates the service, and the start fails with ContextUnavailableException.
        app.getSharedPreferences("expo.modules.location.next.backgroundSession", 0).edit().clear().commit();
        runStartedService();
        assertEquals(ContextUnavailableException.class, failure(start).getCause().getClass());
        assertSame(Failed.INSTANCE, LocationForegroundService.serviceState);
    }

    @Test
    public void geocodeAndReverseGeocodeGivePlaces() throws Exception {
        // The places come from ShadowPlacesGeocoder, installed through @Config. This query gives
        // two, and a blank query gives an empty list.
        List<?> places = (List<?>) await(next.call("geocode", "Lagos, Nigeria", null));
        assertEquals(2, places.size());
        assertEquals(6.45, ((GeocodeResponse) places.get(0)).latitude, 0);
        assertEquals(3.35, ((GeocodeResponse) places.get(1)).longitude, 0);
        assertEquals(List.of(), await(next.call("geocode", "  ", null)));
        // reverseGeocode takes Coordinates, while the legacy reverseGeocodeAsync takes a map with
        // latitude and longitude keys.
        List<?> addresses = (List<?>) await(next.call("reverseGeocode", new Coordinates(6.6, 3.35), null));
        assertEquals("Allen Avenue", ((ReverseGeocodeResponse) addresses.get(0)).street);
        assertEquals(1, addresses.size());

        assertEquals(1, ((List<?>) await(legacy.call("geocodeAsync", "Lagos"))).size());
        List<?> legacyAddresses = (List<?>) await(legacy.call("reverseGeocodeAsync", Map.of("latitude", 6.45, "longitude", 3.39)));
        assertEquals("Broad Street", ((ReverseGeocodeResponse) legacyAddresses.get(0)).street);
    }

    @Test
    public void geocodingRefusesOutOfRangeCoordinatesAndAnUnreachableGeocoder() throws Exception {
        // Latitude 91 lies past the range of -90 to 90, and longitude -181 lies past -180 to 180.
        // Both are refused with LocationUnavailableException, and so is any geocode while the
        // shadow is offline.
        assertEquals(LocationUnavailableException.class, error(next, "reverseGeocode", new Coordinates(91, 0), null).getClass());
        assertEquals(LocationUnavailableException.class, error(next, "reverseGeocode", new Coordinates(0, -181), null).getClass());
        ShadowPlacesGeocoder.offline = true;
        assertEquals(LocationUnavailableException.class, error(next, "geocode", "Lagos", null).getClass());
    }

    @Test
    public void currentPositionComesFromTheEnabledProvider() throws Exception {
        grant("android.permission.ACCESS_FINE_LOCATION");
        // With gps off and network on, the call with null options returns the network provider's
        // last known fix, which has age 0.
        shadowOf(locationManager).setProviderEnabled("gps", false);
        shadowOf(locationManager).setProviderEnabled("network", true);
        shadowOf(locationManager).setLastKnownLocation("network", fix(6.5, 3.4, 0));
        Map<?, ?> coords = (Map<?, ?>) ((Map<?, ?>) await(next.call("getCurrentPosition", (Object) null))).get("coords");
        assertEquals(6.5, coords.get("latitude"));

        // A last known fix that is 60000 ms old is not used by the call with default
        // GetPositionOptions. The result is the fresh 9.1 fix simulated below.
        shadowOf(locationManager).setLastKnownLocation("network", fix(6.5, 3.4, 60000));
        CallPromise position = (CallPromise) next.call("getCurrentPosition", new GetPositionOptions());
        // The fix reaches the request once the IO coroutine has made it.
        for (int i = 0; i < 500 && !position.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The fix is simulated every round, because the request's listener may register only
            // after several rounds.
            shadowOf(locationManager).simulateLocation(fix(9.1, 7.5, 0));
            Thread.sleep(10);
        }
        coords = (Map<?, ?>) ((Map<?, ?>) await(position)).get("coords");
        assertEquals(9.1, coords.get("latitude"));
    }

    /**
     * Backdates both the wall-clock time and the elapsed-realtime nanoseconds by ageMillis,
     * converting milliseconds to nanoseconds with a factor of 1000000, so a check on either clock
     * sees the same age. For example, 60000 gives a fix one minute old on both.
     */
    private static Location fix(double latitude, double longitude, long ageMillis) {
        Location location = new Location("network");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis() - ageMillis);
        location.setElapsedRealtimeNanos((SystemClock.elapsedRealtime() - ageMillis) * 1000000L);
        return location;
    }

    @Test
    public void currentPositionNeedsPermissionAndLocationOn() throws Exception {
        // With no permission the call fails with LocationAccessException. Coarse permission alone
        // gets past that check, so turning location off then gives LocationUnavailableException.
        assertEquals(LocationAccessException.class, error(next, "getCurrentPosition", (Object) null).getClass());
        grant("android.permission.ACCESS_COARSE_LOCATION");
        shadowOf(locationManager).setLocationEnabled(false);
        assertEquals(LocationUnavailableException.class, error(next, "getCurrentPosition", (Object) null).getClass());
    }

    @Test
    public void providerStatusAndServicesReportTheProviders() throws Exception {
        shadowOf(locationManager).setProviderEnabled("gps", true);
        shadowOf(locationManager).setProviderEnabled("network", false);
        // Services count as enabled while gps is on. Once gps is turned off, with network already
        // off, hasServicesEnabledAsync answers false.
        LocationProviderStatus status = (LocationProviderStatus) await(legacy.call("getProviderStatusAsync"));
        assertEquals(true, status.gpsAvailable);
        assertEquals(false, status.networkAvailable);
        assertTrue(status.locationServicesEnabled);
        assertEquals(true, await(legacy.call("hasServicesEnabledAsync")));
        shadowOf(locationManager).setProviderEnabled("gps", false);
        assertEquals(false, await(legacy.call("hasServicesEnabledAsync")));
    }

    @Test
    public void headingWatchKeepsAndClearsItsId() throws Exception {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        // The function body exposes its LocationBridgeModule, which is also the sensor listener
        // checked below.
        LocationBridgeModule module = ((LocationFunction) legacy.getFunctions().get("watchDeviceHeading").getBody()).module;
        // The id is passed as the double 7.0 and stored as the int 7.
        await(legacy.call("watchDeviceHeading", 7.0));
        assertEquals(7, module.headingWatchId);
        assertTrue(shadowOf(sensors).hasListener(module));

        // Id 7 is both in the location watch set and the heading id. The first removeWatchAsync
        // clears only the location watch. The second clears the heading watch, resetting the id to
        // 0 and unregistering the listener.
        module.locationWatchIds.add(7);
        await(legacy.call("removeWatchAsync", 7.0));
        assertTrue(module.locationWatchIds.isEmpty());
        assertEquals(7, module.headingWatchId);
        await(legacy.call("removeWatchAsync", 7.0));
        assertEquals(0, module.headingWatchId);
        assertFalse(shadowOf(sensors).hasListener(module));
    }

    @Test
    public void taskFunctionsAnswerWithTheMissingTaskManager() throws Exception {
        // The start without permission fails with LocationAccessException. After fine and
        // background location are granted, each of the four task calls fails with
        // ModuleUnavailableException.
        assertEquals(LocationAccessException.class, error(legacy, "startLocationUpdatesAsync", "trip", new LocationTaskOptions()).getClass());
        grant("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION");
        assertEquals(ModuleUnavailableException.class, error(legacy, "startLocationUpdatesAsync", "trip", new LocationTaskOptions()).getClass());
        assertEquals(ModuleUnavailableException.class, error(legacy, "stopLocationUpdatesAsync", "trip").getClass());
        assertEquals(ModuleUnavailableException.class, error(legacy, "startGeofencingAsync", "fence", new GeofencingOptions()).getClass());
        assertEquals(ModuleUnavailableException.class, error(legacy, "stopGeofencingAsync", "fence").getClass());
    }
}
