/*
 * Foreground service that holds a background location session and reports its life cycle through
 * StateDispatcher. onStartCommand loads stored options, builds a notification from them, enters
 * the foreground by API-level path and publishes Active, or stops and publishes Failed. onDestroy
 * publishes Inactive and onTaskRemoved stops when the stored option asks. All three lifecycle
 * methods synchronize on one static lock, so start, destroy and task removal never interleave.
 */
package expo.modules.location.next.locationForegroundService;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import unnamed.StopAction;
import unnamed.ListUtils;
import unnamed.StateEvent;
import unnamed.ActivateAction;
import unnamed.Active;
import unnamed.Inactive;
import unnamed.Failed;
import unnamed.ServiceState;
import unnamed.ForegroundHelper;
import unnamed.OptionsStore;
import unnamed.StateDispatcher;
import unnamed.ContextUnavailableException;

public final class LocationForegroundService extends Service {
    /**
     * Copied from the options after a successful start and reset to false in onDestroy.
     */
    public static boolean stopOnTaskRemoved;
    public static final Object lock;

    /**
     * Starts as Inactive.
     */
    public static volatile ServiceState serviceState;

    static {
        serviceState = Inactive.INSTANCE;
        lock = new Object();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        synchronized (lock) {
            super.onDestroy();
            StateDispatcher.dispatch(Inactive.INSTANCE, new StateEvent(new StopAction(9)));
            // Reset so a later start reads the option afresh.
            stopOnTaskRemoved = false;
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (lock) {
            BackgroundSessionOptions options = OptionsStore.load(this);
            // Without stored options the service stops and Failed is published with a
            // ContextUnavailableException.
            if (options == null) {
                stopSelf();
                StateDispatcher.dispatch(Failed.INSTANCE, new StateEvent(new ContextUnavailableException(7)));
            } else {
                try {
                    Notification notification = ListUtils.buildNotification(this, options);
                    int sdkInt = Build.VERSION.SDK_INT;
                    // API 34 and up, then API 29 and up, each go through a ForegroundHelper call;
                    // older versions use the plain call with id 1492.
                    if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        ForegroundHelper.startForegroundApi34(this, notification);
                    } else if (sdkInt >= Build.VERSION_CODES.Q) {
                        ForegroundHelper.startForegroundApi29(this, notification);
                    } else {
                        startForeground(1492, notification);
                    }

                    StateDispatcher.dispatch(Active.INSTANCE, ActivateAction.INSTANCE);
                    // Read only after the foreground start and the Active dispatch have succeeded.
                    stopOnTaskRemoved = options.getStopOnTaskRemoved();
                } catch (Throwable throwable) {
                    // Any failure, including the notification build, stops the service and
                    // publishes Failed with the cause.
                    stopSelf();
                    Log.e("ExpoLocation", "The location foreground service could not enter the foreground, so the background session did not start and background location updates stay throttled.", throwable);

                    StateDispatcher.dispatch(Failed.INSTANCE, new StateEvent(throwable));
                }
            }
        }

        return START_NOT_STICKY;
    }

    @Override
    public final void onTaskRemoved(Intent intent) {
        synchronized (lock) {
            super.onTaskRemoved(intent);
            // Stops only if the options that started the session asked for it.
            if (stopOnTaskRemoved) {
                stopSelf();
            }
        }
    }
}
