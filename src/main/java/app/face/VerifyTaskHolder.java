package app.face;

import face.upload.FaceVerifyTask;

/**
 * The scan controller and the verify task a collection signature is asked for; the task is
 * replaced by a re-signed one when the signature comes.
 */
public final class VerifyTaskHolder {
    public final FaceScanController scanController;
    public final FaceVerifyTask[] tasks;

    public VerifyTaskHolder(FaceScanController scanController, FaceVerifyTask task) {
        this.scanController = scanController;
        this.tasks = new FaceVerifyTask[]{task};
    }
}
