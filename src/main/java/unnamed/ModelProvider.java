package unnamed;

import android.os.Bundle;

import java.util.Map;
import java.util.function.Function;

// Stand-in for androidx's ViewModelProvider: one model per key in the store, made on first use.
public final class ModelProvider {
    private final Map<String, Object> store;
    private final Function<Class<?>, Object> factory;

    public ModelProvider(Map<String, Object> store, Function<Class<?>, Object> factory, Bundle extras) {
        this.store = store;
        this.factory = factory;
    }

    public Object getModel(ReflectionSupport modelClass, String key) {
        return store.computeIfAbsent(key, name -> factory.apply(modelClass.type));
    }
}
