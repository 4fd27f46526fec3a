package unnamed;

import android.app.Application;

// What the host is built from: the application whose context the modules get.
public final class HostFactory {
    public final Application application;

    public HostFactory(int kind, Application application) {
        this.application = application;
    }
}
