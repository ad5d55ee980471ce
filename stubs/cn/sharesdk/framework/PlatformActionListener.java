// Stand-in for ShareSDK's PlatformActionListener.
package cn.sharesdk.framework;

import java.util.HashMap;

/** Receives the end of a platform action (share, authorize, ...). */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
