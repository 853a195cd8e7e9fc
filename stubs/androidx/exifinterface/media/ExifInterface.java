package androidx.exifinterface.media;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for AndroidX ExifInterface (androidx.exifinterface, not served by the reachable
 * registries), which Glide reads a picture's orientation through: it hands on to the platform's
 * android.media.ExifInterface, which reads the same tags.
 */
public class ExifInterface extends android.media.ExifInterface {

    public ExifInterface(InputStream inputStream) throws IOException {
        super(inputStream);
    }
}
