package app.media;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

/** Opens a read-only asset file descriptor for a URI through MediaStore. */
public final class MediaAssetOpener {

  /**
   * Opens read-only ("r"); with no cancellation signal the call cannot be cancelled.
   */
  public static AssetFileDescriptor openAssetDescriptor(ContentResolver resolver, Uri uri)
      throws FileNotFoundException {
    return MediaStore.openAssetFileDescriptor(resolver, uri, "r", null);
  }
}
