/*
 * Keeps an image's encoded bytes and fills in the public width, height and rotationAngle fields
 * the first time ensureMetadataParsed runs. Until then they read -1, -1 and 0, so callers call it
 * before reading them.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * An encoded image whose size and EXIF rotation are read from its bytes on first use.
 */
public final class ImageInfo {
    private final byte[] data;
    public int width = -1;
    public int height = -1;
    public int rotationAngle;

    public ImageInfo(byte[] data) {
        this.data = data;
    }

    public void ensureMetadataParsed() {
        // A width of -1 marks metadata not yet parsed. An undecodable image also reports -1, so
        // the parse is tried again on the next call.
        if (width >= 0) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header bounds, without pixels, so the returned bitmap is null and is
        // ignored.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        width = options.outWidth;
        height = options.outHeight;
        try {
            int orientation = new ExifInterface(new ByteArrayInputStream(data)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Turns the EXIF orientation into clockwise degrees. For example ROTATE_90 gives 90,
            // while mirrored or unknown values give 0.
            rotationAngle = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            rotationAngle = 0;
        }
    }
}
