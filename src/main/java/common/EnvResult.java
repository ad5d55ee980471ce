package common;

/**
 * Outcome of the device check before a face verification.
 */
public enum EnvResult {
    ENV_SUCCESS,
    ENV_ERROR_UNSUPPORTED_CPU,
    ENV_ERROR_LOW_OS,
    ENV_ERROR_NO_FRONT_CAMERA
}
