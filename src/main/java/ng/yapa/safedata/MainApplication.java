/*
 * Application entry that creates the React host, picks a release channel, initializes SoLoader
 * with its merged library mapping and applies feature-flag overrides chosen by channel. It then
 * gathers application lifecycle listeners from each package once, caching them in
 * Preconditions.lifecycleListeners, where onConfigurationChanged finds the same list. The order
 * matters: flags are overridden after SoLoader is ready and before the edge-to-edge flag and
 * listener setup.
 */
package ng.yapa.safedata;

import android.app.Application;
import android.content.res.Configuration;

import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop;
import com.facebook.react.soloader.OpenSourceMergedSoMapping;
import com.facebook.react.views.view.WindowUtilKt;
import com.facebook.soloader.SoLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.ExceptionFactory;
import unnamed.ReactHostExtensions;
import unnamed.ListUtils;
import unnamed.FlagOverrides;
import unnamed.DefaultFlagOverrides;
import unnamed.CollectionUtils;
import unnamed.ReactPackageList;
import unnamed.ReactHost;
import unnamed.FeatureFlagsHolder;
import unnamed.Assertions;
import unnamed.ReleaseChannel;
import unnamed.ReleaseConfig;
import unnamed.HostFactory;
import unnamed.Preconditions;

public final class MainApplication extends Application {
    public static final int themeMode = 0;

    /**
     * Created when the application object is constructed, before onCreate runs.
     */
    public final ReactHost reactHost = new ReactHost(new HostFactory(16, this));

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Built lazily; whichever of onCreate or this method runs first fills the cache for the
        // other.
        Iterable<?> iterable = Preconditions.lifecycleListeners;
        if (iterable == null) {
            ArrayList<Object> result = new ArrayList();
            // Each package may contribute listeners; their lists are appended in package order.
            for (ReactHostExtensions extension : (Iterable<ReactHostExtensions>) ReactPackageList.packages()) {
                List<?> list = extension.createApplicationLifecycleListeners(this);
                CollectionUtils.addAll(result, list);
            }
            iterable = result;
            Preconditions.lifecycleListeners = result;
        }

        // Any registered listener ends in an exception
        Iterator<?> iterator = iterable.iterator();
        if (iterator.hasNext()) {
            // With an empty list the method returns normally.
            throw ExceptionFactory.fromIterator(iterator);
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        ReleaseChannel channel;

        try {
            // The fixed name "stable" upper-cases to "STABLE"; if valueOf finds no such constant
            // the catch falls back to STABLE anyway.
            String channelName = "stable";
            String upperCaseName = channelName.toUpperCase(Locale.ROOT);
            channel = ReleaseChannel.valueOf(upperCaseName);
        } catch (IllegalArgumentException exception) {
            channel = ReleaseChannel.STABLE;
        }

        // Stored globally before the switch below reads it back.
        ReleaseConfig.channel = channel;
        try {
            // The mapping is assigned under the SoLoader class lock and must be in place before
            // init.
            synchronized (SoLoader.class) {
                SoLoader.externalSoMapping = OpenSourceMergedSoMapping.INSTANCE;
            }
            // An IOException is logged and rethrown unchecked, which aborts application start.
            SoLoader.init(this, 0);
        } catch (IOException exception) {
            Assertions.logError(exception);
            throw new RuntimeException(exception);
        }

        // Ordinal 0 uses the default overrides, 1 uses FlagOverrides(0) and 2 uses
        // FlagOverrides(1).
        switch (ReleaseConfig.channel.ordinal()) {
            case 0: {
                DefaultFlagOverrides defaultOverrides = new DefaultFlagOverrides(0);
                // getClass() serves only to throw if the holder instance is null before
                // overriding.
                FeatureFlagsHolder.instance.getClass();
                ReactNativeFeatureFlagsCxxInterop.override(defaultOverrides);
                break;
            }
            case 1: {
                FlagOverrides previewOverrides = new FlagOverrides(0);
                FeatureFlagsHolder.instance.getClass();
                ReactNativeFeatureFlagsCxxInterop.override(previewOverrides);
                break;
            }
            case 2: {
                FlagOverrides betaOverrides = new FlagOverrides(1);
                FeatureFlagsHolder.instance.getClass();
                ReactNativeFeatureFlagsCxxInterop.override(betaOverrides);
                break;
            }
            default:
                // Any other ordinal returns here and skips the rest of start-up.
                Assertions.unreachable();
                return;
        }

        ListUtils.initialize();
        WindowUtilKt.setEdgeToEdgeFeatureFlagOn();
        Iterable<?> notifications = Preconditions.lifecycleListeners;

        // Same lazy build as in onConfigurationChanged, sharing the one cached list.
        if (notifications == null) {

            ArrayList<Object> result = new ArrayList();
            for (ReactHostExtensions extension : (Iterable<ReactHostExtensions>) ReactPackageList.packages()) {
                List<?> list = extension.createApplicationLifecycleListeners(this);
                CollectionUtils.addAll(result, list);
            }
            notifications = result;
            Preconditions.lifecycleListeners = result;
        }

        // Any registered listener ends in an exception
        Iterator<?> iterator = notifications.iterator();
        if (iterator.hasNext()) {
            throw ExceptionFactory.fromIterator(iterator);
        }

    }
}
