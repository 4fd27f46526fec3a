package unnamed;

import android.view.View;

/** A tagged value that also keeps the view it acts on (API 30 and above). */
public class ViewStrategy extends TaggedValue {
    public View view;

    public ViewStrategy(int tag, View view) {
        super(tag, view);
    }
}
