package app.flow;

import android.app.Activity;
import java.util.Map;

/**
 * Host hook that takes over when the face step ends and another step of the solution follows.
 */
public interface NextFlowHandler {
    boolean gotoNextFlow(Activity activity, String code, String subCode, Map extras);
}
