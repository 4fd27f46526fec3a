// Stand-in for React Native's FrameTimingsObserver (DevTools frame timings): encodes a frame's
// screenshot and emits the frame, here to the log.
package com.facebook.react.devsupport.inspector;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class FrameTimingsObserver {
    public final AtomicBoolean encodingInProgress = new AtomicBoolean(false);
    public final AtomicReference lastFrameBuffer = new AtomicReference();

    public byte[] encodeScreenshot(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    public void emitFrameEvent(int id, int origin, long startTime, long endTime, byte[] image, Object extra) {
        Log.d("FrameTimingsObserver", "frame " + id + " from " + origin + ": " + startTime + ".." + endTime
                + ", " + image.length + " bytes");
    }
}
