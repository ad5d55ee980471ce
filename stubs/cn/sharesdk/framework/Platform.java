// Stand-in for ShareSDK's Platform. Sharing goes through the platform's own app (WeChat, QQ,
// Weibo). The system property "stub.share.installed" names (comma-separated platform NAMEs, e.g.
// "Wechat,WechatMoments") the apps that count as installed: share() to one of them reaches the
// listener, on the main thread, with onComplete(ACTION_SHARE) (nothing is posted anywhere); to any
// other, with onError(ACTION_SHARE) and the platform's "client not installed" error. No sign-in
// service answers: authorize() ends in onError(ACTION_AUTHORIZING) and nothing is ever authorized.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashMap;

/** A platform to share to. */
public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_GETTING_FRIEND_LIST = 2;
    public static final int ACTION_SENDING_DIRECT_MESSAGE = 5;
    public static final int ACTION_FOLLOWING_USER = 6;
    public static final int ACTION_TIMELINE = 7;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** The setting that names the platforms whose app counts as installed. */
    public static final String INSTALLED_PROPERTY = "stub.share.installed";

    /** What is shared. */
    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public void setText(String text) {
            values.put("text", text);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }

    private PlatformActionListener listener;

    public abstract String getName();

    /** The error a share reports when the platform's app is not installed. */
    protected abstract Throwable clientNotInstalled();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Whether the user has authorized this app on the platform; nothing here ever grants it. */
    public boolean isAuthValid() {
        return false;
    }

    /** Asks the platform's sign-in service to authorize this app; none answers here, so the listener gets onError. */
    public void authorize() {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, ACTION_AUTHORIZING, new Exception(getName() + " sign-in service is not available"));
            }
        });
    }

    /** Shares through the platform's app: onComplete where the setting names it installed, else onError. */
    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        final boolean installed = Arrays.asList(System.getProperty(INSTALLED_PROPERTY, "").trim().split("\\s*,\\s*")).contains(getName());
        final Throwable error = clientNotInstalled();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (installed) {
                    l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                } else {
                    l.onError(Platform.this, ACTION_SHARE, error);
                }
            }
        });
    }
}
