package unnamed;

import android.content.Context;

// Stand-in for the emoji font loader: keeps the font request it would send to the provider.
public final class EmojiConfigFactory {
    public final Context context;
    public final FontRequest request;

    public EmojiConfigFactory(Context context, FontRequest request) {
        this.context = context;
        this.request = request;
    }
}
