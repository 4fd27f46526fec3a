/*
 * definition registers each FUNCTIONS name with its ARITIES count as a LocationFunction whose mode
 * is the name's index, and runs geocoding as BackgroundWorkCoroutine cases 8 and 9. The heading
 * watch registers this object for accelerometer and magnetometer events. onSensorChanged combines
 * the latest reading of each into an azimuth and sends heading events. Those events use the
 * declination from geomagneticField, set in startHeadingUpdates, and the accuracy kept by
 * onAccuracyChanged. The heading methods read context, which definition assigns.
 */
package unnamed;

import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import expo.modules.kotlin.modules.ModuleDefinition;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

/**
 * The legacy location module (ExpoLocation): task functions, provider status, the heading watch and
 * geocoding. Each function is a LocationFunction mode or a BackgroundWorkCoroutine case.
 */
public final class LocationBridgeModule extends GeocoderModule implements SensorEventListener {
    /**
     * Each name's index is its LocationFunction mode, and ARITIES at that index is its argument
     * count. The loop indexes both arrays together, so they need the same length and order.
     */
    private static final String[] FUNCTIONS = {"startLocationUpdatesAsync", "stopLocationUpdatesAsync",
        "hasStartedLocationUpdatesAsync", "getProviderStatusAsync", "startGeofencingAsync", "stopGeofencingAsync",
        "hasStartedGeofencingAsync", "watchDeviceHeading", "removeWatchAsync", "hasServicesEnabledAsync"};
    private static final int[] ARITIES = {2, 1, 1, 0, 2, 1, 1, 1, 1, 0};

    public final ConcurrentHashMap.KeySetView<Integer, Boolean> locationWatchIds = ConcurrentHashMap.newKeySet();
    /**
     * Sent as watchId with every heading event.
     */
    public int headingWatchId;
    /**
     * Output buffers that getRotationMatrix refills on each usable sensor update.
     */
    public float[] rotationMatrix = new float[9];
    public float[] inclinationMatrix = new float[9];
    /**
     * Set from the last passive fix when heading starts; while null, trueHeading is sent as -1.
     */
    public GeomagneticField geomagneticField;
    /**
     * Azimuth of the last sent event; starts at 0.
     */
    public float lastAzimuth;
    public int lastAccuracy;
    /**
     * Latest accelerometer and magnetometer readings, cleared on stop so a restarted watch waits
     * for fresh ones.
     */
    private float[] gravity;
    private float[] geomagnetic;

    @Override
    public ModuleDefinition definition() {
        // startHeadingUpdates and stopHeadingUpdates read this field.
        context = getAppContext().getReactContext();
        return new ModuleDefinition(definition -> {
            definition.Name("ExpoLocation");
            for (int mode = 0; mode < FUNCTIONS.length; mode++) {
                // For example, mode 3 is getProviderStatusAsync, taking 0 arguments.
                definition.add(FUNCTIONS[mode], ARITIES[mode], true, new LocationFunction(this, mode));
            }
            // The single argument goes to case 8 unchanged, and invokeSuspend's result is returned
            // directly.
            definition.add("geocodeAsync", 1, true,
                    args -> new BackgroundWorkCoroutine(this, args[0], null, 8).invokeSuspend(Unit.INSTANCE));
            definition.add("reverseGeocodeAsync", 1, true, args -> {
                Map<?, ?> coordinates = (Map<?, ?>) args[0];
                Location location = new Location("");
                // Only latitude and longitude are set. Both entries must be numbers, or the casts
                // throw.
                location.setLatitude(((Number) coordinates.get("latitude")).doubleValue());
                location.setLongitude(((Number) coordinates.get("longitude")).doubleValue());
                return new BackgroundWorkCoroutine(this, location, null, 9).invokeSuspend(Unit.INSTANCE);
            });
            return Unit.INSTANCE;
        });
    }

    public boolean lacksForegroundPermission() {
        PermissionManager permissions = getAppContext().getPermissions();
        // && binds tighter than ||, so the result is true when there is no permission manager or
        // neither fine nor coarse is granted. Coarse alone gives false.
        return permissions == null || !permissions.hasGrantedPermissions("android.permission.ACCESS_FINE_LOCATION")
                && !permissions.hasGrantedPermissions("android.permission.ACCESS_COARSE_LOCATION");
    }

    // From API 29 background location is a permission of its own.
    public static boolean lacksBackgroundPermission(LocationBridgeModule module) {
        // Before API 29 background access comes with foreground access, so the foreground check
        // decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return module.lacksForegroundPermission();
        }
        PermissionManager permissions = module.getAppContext().getPermissions();
        return permissions == null || !permissions.hasGrantedPermissions("android.permission.ACCESS_BACKGROUND_LOCATION");
    }

    // Location tasks run through a task manager, which this app does not hold.
    public static void ensureTaskManager(LocationBridgeModule module) {
        // Every call throws with code 0.
        throw new ModuleUnavailableException(0);
    }

    public static void stopLocationUpdates(LocationBridgeModule module) {
        // The registry is static, so this ends pending position requests of every module alike.
        LocationManagerSupport.cancelAll();
    }

    // No request other than the location and heading watches is kept under an id.
    public static void removeWatch(LocationBridgeModule module, int watchId) {
    }

    // Heading from the accelerometer and the magnetometer; true north needs the field of a known location.
    public void startHeadingUpdates() {
        SensorManager sensors = context.getSystemService(SensorManager.class);
        if (!lacksForegroundPermission()) {
            // Read only with permission; a null fix leaves geomagneticField as it was.
            Location last = context.getSystemService(LocationManager.class).getLastKnownLocation("passive");
            if (last != null) {
                geomagneticField = new GeomagneticField((float) last.getLatitude(), (float) last.getLongitude(),
                        (float) last.getAltitude(), last.getTime());
            }
        }
        // Both sensors report to onSensorChanged at the UI rate.
        sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
    }

    public void stopHeadingUpdates() {
        context.getSystemService(SensorManager.class).unregisterListener(this);
        gravity = null;
        geomagnetic = null;
    }

    // Sends Expo.headingChanged when the heading moved by a degree or more.
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Any other event is the magnetometer, the only other sensor registered. Values are cloned
        // because the event's array may be reused.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravity = event.values.clone();
        } else {
            geomagnetic = event.values.clone();
        }
        // There is no heading until both readings exist and getRotationMatrix succeeds; for
        // example, it fails in free fall.
        if (gravity == null || geomagnetic == null
                || !SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, gravity, geomagnetic)) {
            return;
        }
        // getOrientation's azimuth is in radians from -π to π; adding 360 and taking modulo maps
        // it to 0–360, so -90° becomes 270.
        float azimuth = (float) ((Math.toDegrees(SensorManager.getOrientation(rotationMatrix, new float[3])[0]) + 360) % 360);
        // The difference is taken directly: 359.5 then 0.2 differ by 359.3, so an event is sent.
        if (Math.abs(azimuth - lastAzimuth) < 1) {
            return;
        }
        lastAzimuth = azimuth;
        // Adds the declination, east positive: 350 plus 15 gives (725 % 360) = 5.
        float trueHeading = geomagneticField == null ? -1 : (azimuth + geomagneticField.getDeclination() + 360) % 360;
        sendEvent("Expo.headingChanged", Map.of("watchId", headingWatchId, "heading",
                Map.of("magHeading", (double) azimuth, "trueHeading", (double) trueHeading, "accuracy", lastAccuracy)));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // The next event sends this as its accuracy; events before any call send 0.
        lastAccuracy = accuracy;
    }
}
