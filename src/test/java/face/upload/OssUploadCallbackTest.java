package face.upload;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.params.ValidateParams;

/**
 * A later success of a file type clears its earlier failures; what stays failed goes to the upload
 * callback, and a Z6004 failure marks the next request as a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class OssUploadCallbackTest {

    @Test
    public void reportsOnlyTypesThatStayFailed() {
        FaceVerifyTask task = new FaceVerifyTask();
        task.params = new HashMap();
        task.uploadQueue = new UploadBatch();
        task.uploadQueue.callback = new ValidateParams();
        List<List> reported = new ArrayList<>();
        OssUploadCallback callback = new OssUploadCallback(task, reported::add);

        callback.onUploadError(0, "b", "face.jpeg", "timeout", "face");
        callback.onUploadError(2, "b", "video.mp4", "timeout", "colorvideo");
        callback.onUploadSuccess(0, "b", "face.jpeg", "face");
        callback.onFinish(2, 1, "req", null);

        assertEquals(1, reported.size());
        assertEquals(1, reported.get(0).size());
        assertEquals("colorvideo", ((Pair) reported.get(0).get(0)).second);
        assertEquals(Boolean.TRUE, task.params.get("ossErrorRetry"));
    }
}
