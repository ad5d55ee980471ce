// Stand-in for EasyHttp's request parameters as RequestBuilder.toRequest fills them, under the name the code gives it.
package app.net;

import java.util.HashMap;

/** The parameters of one request. */
public class ApplicationInfo {

    /** The parameters by name */
    public HashMap<String, Object> bizParams = new HashMap<>();

    private boolean hasFormObject;

    /** Whether a parameter field holds a file or other multipart part */
    public boolean isHasFormObject() {
        return hasFormObject;
    }

    public void setHasFormObject(boolean hasFormObject) {
        this.hasFormObject = hasFormObject;
    }

    /** Removes a parameter */
    public void removeParam(String name) {
        bizParams.remove(name);
    }
}
