package lib.pn.android.core.util.media;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Media file helpers.
 */
public class MediaUtils {

    /**
     * The MIME type of a file from its extension, e.g. image/jpeg for "a.jpg" and video/mp4 for
     * "a.mp4"; null when the extension is unknown.
     */
    public static String getMimeType(String path) {
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
