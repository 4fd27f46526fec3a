package unnamed;

import android.content.Context;

// Lists the launcher apps off the calling thread and settles the promise with them.
public final class IndexedTask implements Runnable {
    public final Promise promise;
    public final Context context;

    public IndexedTask(Promise promise, Context context, int index, boolean flag) {
        this.promise = promise;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            promise.resolve(TypefaceCompatBase.listLauncherApps(context));
        } catch (Throwable e) {
            promise.reject("ERR_INVENTORY", e.getMessage(), e);
        }
    }
}
