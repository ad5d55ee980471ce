/*
 * Lets a caller register a WishControlCallback, a nested interface with no methods.
 */
package app.face;

public interface WishControlProvider {

    void setWishControlCallback(WishControlCallback callback);

    public interface WishControlCallback {
    }
}
