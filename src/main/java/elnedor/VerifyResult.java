package elnedor;

/**
 * Outcome of an OCR identify: the result code and the service's message.
 */
public class VerifyResult {
    public String code;
    public String message;
}
