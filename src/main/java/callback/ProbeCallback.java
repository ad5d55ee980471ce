package callback;

/**
 * Receives the outcome of the exposure probe: its JSON summary, or an error.
 */
public interface ProbeCallback {

    /**
     * Called with the exposure summary as JSON text.
     */
    void onSuccess(String json);

    /**
     * Called with an error code, its message and the step that failed (any may be null or empty).
     */
    void onError(String code, String message, String step);
}
