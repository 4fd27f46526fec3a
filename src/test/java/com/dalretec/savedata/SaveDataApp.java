/*
 * Starts the app and then carries out Android's side of service scheduling for tests. start()
 * launches MainActivity and looks up the SaveDataVpn module. call() invokes a module function by
 * name, waiting up to five seconds when it returns a Future, then runServices() turns queued start
 * and stop requests into created, started and destroyed ServiceControllers. The services map is
 * static and shared by all tests, so stopAll() must run after each one.
 */
package com.dalretec.savedata;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import expo.modules.kotlin.modules.ModuleDefinition;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ng.yapa.safedata.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import unnamed.ReactHostRegistry;

// The started app and Android's part in running its services: each start or stop the app asks for is carried out.
final class SaveDataApp {
    /**
     * One controller per service class: a repeated start reaches the existing instance through
     * another startCommand instead of creating a second one.
     */
    static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    static ModuleDefinition module;

    static Application start() {
        services.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        module = ReactHostRegistry.instance.module("SaveDataVpn");
        return RuntimeEnvironment.getApplication();
    }

    // The module's function by name, as the scripts call it; a rejected promise throws its cause.
    static Object call(String function, Object... args) throws Exception {
        // A promise-returning function gives a Future; anything else gives its value directly.
        Object result = module.call(function, args);
        try {
            result = result instanceof Future ? ((Future<?>) result).get(5, TimeUnit.SECONDS) : result;
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        } finally {
            // Runs even when the call throws, so services queued before a failure are still
            // started or stopped.
            runServices();
        }
        return result;
    }

    /**
     * Null when the call succeeds, otherwise the thrown exception's message.
     */
    static String error(String function, Object... args) {
        try {
            call(function, args);
            return null;
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> controller = services.get(type);
        return controller == null ? null : (T) controller.get();
    }

    static void runServices() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Idling first runs posted work, so the start and stop requests it makes are queued before
        // the loops read them.
        shadowOf(Looper.getMainLooper()).idle();
        // Each start gets startCommand with flags 0 and start id 1.
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> controller = services.get(type);
            if (controller == null) services.put(type, controller = Robolectric.buildService(type, intent).create());
            controller.withIntent(intent).startCommand(0, 1);
        }
        for (Intent intent; (intent = app.getNextStoppedService()) != null; ) {
            stop(Class.forName(intent.getComponent().getClassName()));
        }
        // The keys are copied first because stop removes entries from the map during the loop.
        for (Class<?> type : services.keySet().toArray(new Class<?>[0])) {
            if (shadowOf(services.get(type).get()).isStoppedBySelf()) stop(type);
        }
        // Runs the work that the new starts and the destroys posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void stop(Class<?> type) {
        // Removing before destroy makes a second stop of the same class do nothing.
        ServiceController<? extends Service> controller = services.remove(type);
        if (controller != null) controller.destroy();
    }

    static void stopAll() {
        for (Class<?> type : services.keySet().toArray(new Class<?>[0])) stop(type);
    }

    // An installed app with a launcher activity.
    static void install(String packageName) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        packages.installPackage(info);
        // The launcher activity is named after the package, e.g. a.b gets a.b.Main.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addActivityIfNotPresent(main);
        packages.addIntentFilterForActivity(main, filter);
    }

    static boolean await(BooleanSupplier condition) throws Exception {
        // At most 200 rounds of 50 ms, about ten seconds; each round idles the main looper so
        // callbacks posted by background threads run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }
}
