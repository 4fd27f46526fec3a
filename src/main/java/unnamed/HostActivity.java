package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for androidx's FragmentActivity: an activity with a fragment manager and a store of
 * view models by key, whose default factory makes a model with its no-argument constructor.
 */
public class HostActivity extends Activity {
    private final FragmentRegistry fragments = new FragmentRegistry(this);
    private final Map<String, Object> models = new HashMap<>();

    public FragmentRegistry fragmentManager() {
        return fragments;
    }

    public Map<String, Object> viewModelStore() {
        return models;
    }

    public Function<Class<?>, Object> defaultFactory() {
        return type -> {
            try {
                return type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        };
    }

    public Bundle creationExtras() {
        return getIntent().getExtras();
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.stateSaved = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fragments.stateSaved = true;
    }
}
