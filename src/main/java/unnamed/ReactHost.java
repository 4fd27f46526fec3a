package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;

import expo.modules.kotlin.AppContext;
import expo.modules.kotlin.modules.Module;
import expo.modules.kotlin.modules.ModuleDefinition;

import java.util.LinkedHashMap;

/**
 * The host of the app's modules. Started once, it builds one context on the application and keeps each module's
 * definition under its Name; module(name).call(function, args...) calls a function as the scripts do.
 */
public final class ReactHost {
    public final HostFactory factory;
    public final LinkedHashMap<String, ModuleDefinition> modules = new LinkedHashMap<>();
    // The modules themselves under the same names, whose sent events a caller reads.
    public final LinkedHashMap<String, Module> instances = new LinkedHashMap<>();
    public ReactApplicationContext context;

    public ReactHost(HostFactory factory) {
        this.factory = factory;
        ReactHostRegistry.instance = this;
    }

    public void start() {
        if (context != null) {
            return;
        }
        context = new ReactApplicationContext(factory.application);
        AppContext appContext = new AppContext(context);
        for (Module module : ReactPackageList.modules()) {
            module.setAppContext(appContext);
            ModuleDefinition definition = module.definition();
            modules.put(definition.getName(), definition);
            instances.put(definition.getName(), module);
        }
    }

    public ModuleDefinition module(String name) {
        start();
        return modules.get(name);
    }

    public void onHostResume(Activity activity) {
        start();
        context.onHostResume(activity);
        for (ModuleDefinition definition : modules.values()) {
            definition.enterForeground();
        }
    }

    public void onHostDestroy() {
        context.onHostDestroy();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ModuleDefinition definition : modules.values()) {
            definition.activityResult(activity, requestCode, resultCode, data);
        }
    }

    // Ends every module (their OnDestroy) and the context; a later start builds them anew.
    public void destroy() {
        for (ModuleDefinition definition : modules.values()) {
            definition.destroy();
        }
        modules.clear();
        instances.clear();
        context = null;
    }
}
