/*
 * Holds one shared ScopeSetBuilder, built with argument 0 in a static initializer when the class
 * first loads.
 */
package unnamed;

import com.google.android.gms.common.api.Scope;

public abstract class AuthScopes {
    public static final ScopeSetBuilder scopeSet;

    static {
        scopeSet = new ScopeSetBuilder(0);
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
