/*
 * Runs one face verification request and fans its callbacks out to registered listeners. Callers
 * set params, an optional startHook and the uploadQueue, then call submit. submit runs the hook
 * and hands params to FaceRequestChain, and params must hold an APICallback under "callback".
 * Results and upload events reach the task through dispatcher, which forwards each call to the
 * listeners list. Upload-only events go just to listeners that extend VerifyListenerAdapter.
 * mapErrorCode turns an upload index into the error code that the OSS upload callbacks record.
 */
package face.upload;

import android.util.Pair;

import app.face.ValidateTask;
import app.face.net.FaceRequestChain;

import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.APICallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import validate.ValidateCallback;

public final class FaceVerifyTask {

    /**
     * The object callers notify. Each method walks listeners in list order: core ValidateCallback
     * events reach every listener, while upload events reach only VerifyListenerAdapter
     * subclasses.
     */
    public final VerifyListenerAdapter dispatcher;
    /**
     * Copy-on-write, so the dispatcher iterates a snapshot and adding or removing a listener
     * during a callback cannot cause ConcurrentModificationException. Every element must be a
     * ValidateCallback or the dispatcher's cast throws.
     */
    public final CopyOnWriteArrayList listeners;
    /**
     * Request map read by submit; when it is null, submit reports Z1027 instead of sending.
     * OssUploadCallback also writes the "ossErrorRetry" flag into it before resubmitting.
     */
    public HashMap params;
    /**
     * Optional; when set, it runs before every verify request that submit sends.
     */
    public ValidateTask startHook;
    public UploadBatch uploadQueue;
    public static volatile CopyOnWriteArrayList cachedErrors = new CopyOnWriteArrayList();

    public FaceVerifyTask() {
        listeners = new CopyOnWriteArrayList();
        // Forwards every callback to all registered listeners
        dispatcher = new VerifyListenerAdapter() {

            @Override
            public final void onExtraContentUploadSuccess() {
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ValidateCallback listener = (ValidateCallback) iterator.next();
                    if (listener instanceof VerifyListenerAdapter) {
                        ((VerifyListenerAdapter) listener).onExtraContentUploadSuccess();
                    }
                }
            }

            @Override
            public final boolean onExtraContentUploadFailed() {
                // The result is the answer of the last VerifyListenerAdapter in the list, because
                // each one overwrites it. With no such listener it stays false.
                boolean handled = false;
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ValidateCallback listener = (ValidateCallback) iterator.next();
                    if (listener instanceof VerifyListenerAdapter) {
                        handled = ((VerifyListenerAdapter) listener).onExtraContentUploadFailed();
                    }
                }
                return handled;
            }

            @Override
            public final void onValidateFail(String token, String type, String reason) {
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ValidateCallback listener = (ValidateCallback) iterator.next();
                    listener.onValidateFail(token, type, reason);
                }
            }

            @Override
            public final void onServerError(String code, String msg) {
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ValidateCallback listener = (ValidateCallback) iterator.next();
                    listener.onServerError(code, msg);
                }
            }

            @Override
            public final void onError(String code, String msg) {
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ValidateCallback listener = (ValidateCallback) iterator.next();
                    listener.onError(code, msg);
                }
            }

            @Override
            public final void onSuccess() {
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ValidateCallback listener = (ValidateCallback) iterator.next();
                    listener.onSuccess();
                }
            }

            @Override
            public final void onContentUploadSuccess() {
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ValidateCallback listener = (ValidateCallback) iterator.next();
                    if (listener instanceof VerifyListenerAdapter) {
                        ((VerifyListenerAdapter) listener).onContentUploadSuccess();
                    }
                }
            }

            @Override
            public final boolean onContentUploadFailed(FaceVerifyTask task, List<Pair<Integer, String>> list) {
                boolean handled = false;
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ValidateCallback listener = (ValidateCallback) iterator.next();
                    if (listener instanceof VerifyListenerAdapter) {
                        // Listeners get the owning task through FaceVerifyTask.this, not the task
                        // argument passed in.
                        handled = ((VerifyListenerAdapter) listener).onContentUploadFailed(FaceVerifyTask.this, list);
                    }
                }
                return handled;
            }

            @Override
            public final void onNextVerify(int code, String msg) {
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ValidateCallback listener = (ValidateCallback) iterator.next();
                    // Every listener receives code 3003; the incoming code is not forwarded, only
                    // msg is.
                    listener.onNextVerify(3003, msg);
                }
            }

        };
    }

    /**
     * Base for listeners that also want upload events. The four extra methods default to no-ops,
     * and the failure methods return false (not handled), so OssUploadCallback carries on with its
     * own failure handling.
     */
    public static abstract class VerifyListenerAdapter implements ValidateCallback {
        public void onContentUploadSuccess() {
        }

        public boolean onContentUploadFailed(FaceVerifyTask task, List<Pair<Integer, String>> failures) {
            return false;
        }

        public void onExtraContentUploadSuccess() {
        }

        public boolean onExtraContentUploadFailed() {
            return false;
        }
    }

    /**
     * Sends the verify request if params exist. Otherwise it logs a verifyNull event and reports
     * error Z1027 with a null message through the dispatcher.
     */
    public final void submit() {
        if (this.params != null) {
            ValidateTask hook = startHook;
            if (hook != null) {
                hook.run();
            }

            // The APICallback is taken from params under "callback" and the whole map is sent as
            // well. A value of another type throws ClassCastException, and a missing key passes
            // null.
            FaceRequestChain.getInstance().verify((APICallback) this.params.get("callback"), this.params);
        } else {
            RecordService.getInstance().recordEvent(2, "VerifyTask", "msg", "verifyNull");
            if (dispatcher != null) {
                dispatcher.onError("Z1027", (String) null);
            }
        }
    }

    /**
     * Maps an upload index to an error code: 0 gives Z6004, 1 gives Z5112, 2 gives Z5113, 5 gives
     * Z5114 and 6 gives Z5116. Any other value, such as 3 or -1, gives Z1012.
     */
    public static String mapErrorCode(FaceVerifyTask task, int index) {
        if (index == 0) {
            return "Z6004";
        } else if (index == 2) {
            return "Z5113";
        } else if (index == 1) {
            return "Z5112";
        } else if (index == 5) {
            return "Z5114";
        } else {
            return index == 6 ? "Z5116" : "Z1012";
        }
    }
}
