/*
 * Mutable holder of five bill strings, a VerifyResult and a status string, which the one-argument
 * constructor sets alone.
 */
package app.model;

import elnedor.VerifyResult;

public final class OcrResult {
    public String merchant;
    public String name;
    public String time;
    public String amount;
    public String refundStatus;

    public VerifyResult ocrResult;

    public String status;

    public OcrResult(String status) {
        this.status = status;
    }

    public OcrResult() {
    }
}
