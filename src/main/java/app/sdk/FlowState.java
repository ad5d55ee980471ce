package app.sdk;

/**
 * Where the face scan stands.
 */
public enum FlowState {
    INIT,
    PAUSE,
    PHOTINUS,
    FACE_COMPLETED,
    RET
}
