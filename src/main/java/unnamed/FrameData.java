/*
 * Holds the bitmap of one captured frame together with its id, origin, start and end times and an
 * extra value. All fields are final, so a built frame cannot be changed.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * One frame's screenshot and timings, waiting to be encoded and emitted.
 */
public final class FrameData {
    /**
     * Stores the given bitmap reference as it is; the bitmap is not copied here.
     */
    public final Bitmap bitmap;
    public final int id;
    public final int origin;
    public final long startTime;
    public final long endTime;
    public final Object extra;

    public FrameData(Bitmap bitmap, int id, int origin, long startTime, long endTime, Object extra) {
        this.bitmap = bitmap;
        this.id = id;
        this.origin = origin;
        this.startTime = startTime;
        this.endTime = endTime;
        this.extra = extra;
    }
}
