package validate;

/**
 * Outcome of one face verification request, as the verify task hands it to its listeners.
 */
public interface ValidateCallback {

    /**
     * The server judged the face not to match: the verify token, the failure type and reason.
     */
    void onValidateFail(String token, String type, String reason);

    /**
     * The server answered with an error code and message.
     */
    void onServerError(String code, String msg);

    /**
     * The request could not be made or completed locally (code such as Z1027).
     */
    void onError(String code, String msg);

    /**
     * The verification passed.
     */
    void onSuccess();

    /**
     * The server asks for a following verification step.
     */
    void onNextVerify(int code, String msg);
}
