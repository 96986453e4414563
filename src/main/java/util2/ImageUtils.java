/*
 * Reads the EXIF orientation tag of a photo file and, when the tag calls for it, returns a rotated
 * or mirrored copy of the bitmap, recycling the original.
 */
package util2;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

/** Bitmap helpers for photos picked from the device. */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Returns the bitmap turned upright as the EXIF orientation of the file at path says, or the
     * same bitmap when the file has no orientation tag or cannot be read.
     */
    public static Bitmap fixOrientation(String path, Bitmap bitmap) {
        // Null input is returned unchanged rather than failing.
        if (path == null || bitmap == null) {
            return bitmap;
        }
        int orientation;
        try {
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.postScale(1, -1);
                break;
            // Transpose is a mirror across the top-left to bottom-right diagonal, built here as a
            // horizontal flip followed by a 270° turn.
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.postScale(-1, 1);
                matrix.postRotate(270);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.postScale(-1, 1);
                matrix.postRotate(90);
                break;
            // This covers ORIENTATION_NORMAL, the default when the tag is absent, and any unknown
            // value; the bitmap is returned without copying.
            default:
                return bitmap;
        }
        // createBitmap can hand back the same object when the matrix changes nothing. Only a
        // distinct source is recycled, so the caller must not use the bitmap it passed in after a
        // transform.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
