package camera;

import android.content.Context;
import android.content.Intent;

/**
 * A screen that starts another activity and hands its result to a listener instead of its own
 * onActivityResult; the image-select and camera screens start through it.
 */
public interface CameraSource {

    Context getContext();

    void startActivityForResult(Intent intent, ActivityResultListener listener);

    /** The started activity's result */
    interface ActivityResultListener {

        void onActivityResult(Intent data, int resultCode);
    }
}
