// Stand-in for the renamed MIME lookup FileSource uses: the content type of a file from its name.
package mime;

import java.net.URLConnection;

import okhttp3.MediaType;

/** Guesses a file's media type from its name; null when the name tells nothing. */
public final class MimeTypes {

    private MimeTypes() {
    }

    public static MediaType getMimeType(String fileName) {
        String type = URLConnection.guessContentTypeFromName(fileName);
        return type == null ? null : MediaType.parse(type);
    }
}
