/*
 * Dispatches location operations for a module bridge. Each mode selects one of ten branches: some
 * check permissions and configuration before task registration, some read provider status from the
 * system LocationManager, and some start or stop heading and position watches. All mutable state
 * lives in the shared LocationBridgeModule; this object holds only its mode and the module
 * reference. Permission failures are signalled with LocationAccessException and
 * service-configuration failures with LocationServiceException. Every Throwable from a branch is
 * rethrown unchanged through sneakyThrow, so checked exceptions escape invoke without being
 * declared.
 */
package unnamed;

import android.location.LocationManager;
import android.os.Build;

import com.facebook.react.bridge.ReactContext;

import expo.modules.location.records.GeofencingOptions;
import expo.modules.location.records.LocationProviderStatus;
import expo.modules.location.records.LocationTaskOptions;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One instance per mode. mode is fixed at construction and picks the branch in invoke. Task modes
 * read the task name from args[0] and options from args[1].
 */
public final class LocationFunction implements Function1 {
    public final int mode;
    /**
     * Shared module whose permission checks, context and watch state every branch reads or
     * mutates.
     */
    public final LocationBridgeModule module;

    public LocationFunction(LocationBridgeModule module, int mode) {
        this.mode = mode;
        this.module = module;
    }

    /**
     * Each branch casts obj for itself. Task and watch modes expect an Object[] argument array,
     * while mode 3 and the default branch ignore obj. A wrong runtime type surfaces as a
     * ClassCastException that passes out through the catch below.
     */
    @Override
    public final Object invoke(Object obj) {
        try {
            LocationBridgeModule module = this.module;
            switch (this.mode) {
                case 0: {
                    Object[] args = (Object[]) obj;
                    LocationTaskOptions options = (LocationTaskOptions) args[1];
                    String taskName = (String) args[0];
                    // A non-null foreground-service option means the task runs under a foreground
                    // service. In that case the background-permission check is skipped; without
                    // one, background permission is required.
                    boolean usesForegroundService = options.getForegroundService() != null;
                    // Foreground location permission is required in every case, and both
                    // permission failures throw the same LocationAccessException argument.
                    if (module.lacksForegroundPermission()) {
                        throw new LocationAccessException(10);
                    }
                    if (!usesForegroundService && LocationBridgeModule.lacksBackgroundPermission(module)) {
                        throw new LocationAccessException(10);
                    }
                    // Rejects a foreground-service request when the static config has foreground
                    // service disabled. Because this runs after the permission checks, a missing
                    // permission is reported first.
                    if (!LocationConfig.foregroundServiceEnabled && options.getForegroundService() != null) {
                        throw new LocationServiceException(22);
                    }
                    if (usesForegroundService) {
                        PermissionManagerImpl permissions = module.getAppContext().getPermissions();
                        // A permissions manager missing from the app context is reported as an
                        // unavailable module rather than as a denial.
                        if (permissions == null) {
                            throw new ModuleUnavailableException(20);
                        }
                        // granted starts true, so devices below API 28, which have no
                        // foreground-service permission, pass without a check.
                        boolean granted = true;
                        int sdkVersion = Build.VERSION.SDK_INT;
                        // From API 34, both the generic and the location-typed foreground-service
                        // permissions must be held. For example, holding only FOREGROUND_SERVICE
                        // still ends in the exception below.
                        if (sdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            boolean hasLocationServiceType = permissions.hasGrantedPermissions(
                                    new String[] {"android.permission.FOREGROUND_SERVICE_LOCATION"});
                            if (!permissions.hasGrantedPermissions("android.permission.FOREGROUND_SERVICE")
                                    || !hasLocationServiceType) {
                                granted = false;
                            }
                        } else if (sdkVersion >= Build.VERSION_CODES.P) {
                            // API levels 28 to 33 need only the generic foreground-service
                            // permission.
                            granted = permissions.hasGrantedPermissions(
                                    new String[] {"android.permission.FOREGROUND_SERVICE"});
                        }
                        if (!granted) {
                            throw new LocationServiceException(21);
                        }
                    }
                    LocationBridgeModule.ensureTaskManager(module);
                    options.toMutableMap$expo_location_release();
                    throw null;
                }
                case 1: {
                    Object[] args = (Object[]) obj;
                    String taskName = (String) args[0];
                    LocationBridgeModule.ensureTaskManager(module);
                    throw null;
                }
                case 2: {
                    Object[] args = (Object[]) obj;
                    String taskName = (String) args[0];
                    LocationBridgeModule.ensureTaskManager(module);
                    throw null;
                }
                case 3: {
                    // An unset context is reported through ErrorUtils.throwUninitializedProperty
                    // naming mContext, instead of failing later on getSystemService.
                    ReactContext context = module.context;
                    if (context == null) {
                        ErrorUtils.throwUninitializedProperty("mContext");
                        throw null;
                    }
                    LocationManager locationManager = (LocationManager) context.getSystemService("location");
                    // The gps, network and passive providers are queried one by one by name, while
                    // overall location-enabled status comes from the helper rather than from any
                    // single provider.
                    boolean gpsEnabled = locationManager.isProviderEnabled("gps");
                    boolean networkEnabled = locationManager.isProviderEnabled("network");
                    boolean locationEnabled = LocationManagerHelper.isLocationEnabled(locationManager);
                    boolean passiveEnabled = locationManager.isProviderEnabled("passive");
                    // Starts from a status built with null and false arguments, then fills each
                    // field from the queries above. Background mode is reported with the same
                    // value as location services being enabled.
                    LocationProviderStatus status = new LocationProviderStatus(null, null, null, false, null, 31,
                            null);
                    status.setBackgroundModeEnabled(locationEnabled);
                    status.setGpsAvailable(gpsEnabled);
                    status.setNetworkAvailable(networkEnabled);
                    status.setLocationServicesEnabled(locationEnabled);
                    status.setPassiveAvailable(passiveEnabled);
                    return status;
                }
                case 4: {
                    Object[] args = (Object[]) obj;
                    GeofencingOptions options = (GeofencingOptions) args[1];
                    String taskName = (String) args[0];
                    // Geofencing tasks always require background permission; unlike mode 0, there
                    // is no foreground-service exemption.
                    if (LocationBridgeModule.lacksBackgroundPermission(module)) {
                        throw new LocationAccessException(10);
                    }
                    LocationBridgeModule.ensureTaskManager(module);
                    options.toMap$expo_location_release();
                    throw null;
                }
                case 5: {
                    Object[] args = (Object[]) obj;
                    String taskName = (String) args[0];
                    // Every task-stopping or task-querying mode here requires background
                    // permission before the task manager is touched.
                    if (LocationBridgeModule.lacksBackgroundPermission(module)) {
                        throw new LocationAccessException(10);
                    }
                    LocationBridgeModule.ensureTaskManager(module);
                    throw null;
                }
                case 6: {
                    Object[] args = (Object[]) obj;
                    String taskName = (String) args[0];
                    if (LocationBridgeModule.lacksBackgroundPermission(module)) {
                        throw new LocationAccessException(10);
                    }
                    LocationBridgeModule.ensureTaskManager(module);
                    throw null;
                }
                case 7: {
                    Object[] args = (Object[]) obj;
                    // Records the id before starting, so a later mode 8 request with the same id
                    // is routed to the heading branch.
                    module.headingWatchId = ((Number) args[0]).intValue();
                    module.startHeadingUpdates();
                    return Unit.INSTANCE;
                }
                case 8: {
                    Object[] args = (Object[]) obj;
                    int watchId = ((Number) args[0]).intValue();
                    // Position watch ids are checked first, so an id that is both a position watch
                    // and the heading id is treated as a position watch.
                    ConcurrentHashMap.KeySetView watchIds = module.locationWatchIds;
                    if (watchIds.contains(watchId)) {
                        watchIds.remove(watchId);
                        // Location updates stop only when the last position watch is removed. For
                        // example, with ids {1, 2}, stopping 1 leaves updates running, and
                        // stopping 2 then ends them.
                        if (watchIds.isEmpty()) {
                            LocationBridgeModule.stopLocationUpdates(module);
                        }
                    } else if (watchId == module.headingWatchId) {
                        // Stopping the heading watch also resets the heading state
                        module.stopHeadingUpdates();
                        module.rotationMatrix = new float[9];
                        module.inclinationMatrix = new float[9];
                        module.geomagneticField = null;
                        // Zero marks that no heading watch is active. A later stop request with id
                        // 0 that is not a position watch will match the heading branch again and
                        // repeat this reset.
                        module.headingWatchId = 0;
                        module.lastAzimuth = 0.0F;
                        module.lastAccuracy = 0;
                    } else {
                        // Ids matching neither the position set nor the heading id go to the
                        // module's removeWatch.
                        LocationBridgeModule.removeWatch(module, watchId);
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    // Default mode answers whether location is usable: true only when the gps or
                    // network provider is enabled. The passive provider is ignored, and a service
                    // that is not a LocationManager yields false.
                    ReactContext context = module.context;
                    if (context == null) {
                        ErrorUtils.throwUninitializedProperty("mContext");
                        throw null;
                    }
                    Object systemService = context.getSystemService("location");
                    LocationManager locationManager = null;
                    if (systemService instanceof LocationManager) {
                        locationManager = (LocationManager) systemService;
                    }
                    return locationManager != null
                            && (locationManager.isProviderEnabled("gps")
                                    || locationManager.isProviderEnabled("network"));
                }
            }
        } catch (Throwable thrown) {
            // Rethrows without wrapping, so callers see the original exception type, checked ones
            // included.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the compiler accepts the throw without a throws
        // clause for checked types. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...); nothing is ever returned.
        throw (T) thrown;
    }
}
