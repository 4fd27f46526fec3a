package unnamed;

import com.google.android.gms.common.api.Scope;

/** How a sign-in button is drawn: its size, color scheme and the scopes it asks for. */
public class ButtonOptions {
    public final int version;
    public final int buttonSize;
    public final int colorScheme;
    public final Scope[] scopes;

    public ButtonOptions(int version, int buttonSize, int colorScheme, Scope[] scopes) {
        this.version = version;
        this.buttonSize = buttonSize;
        this.colorScheme = colorScheme;
        this.scopes = scopes;
    }
}
