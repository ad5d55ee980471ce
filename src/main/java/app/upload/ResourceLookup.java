package app.upload;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.veldavan.face.log.RecordService;

import java.util.HashMap;
import java.util.Map;

import sdk.SdkContext;

/**
 * Finds resources of the verification pages by name (so a host may ship its own under the same
 * name) and turns configured color texts into colors.
 */
public final class ResourceLookup {
    private static final Map<String, Integer> ids = new HashMap<>();
    /** The page set that did the last init (1: face loading). */
    public static int scene;

    /** Starts a page set: ids found before are looked up again. */
    public static void init(int scene) {
        ResourceLookup.scene = scene;
        synchronized (ids) {
            ids.clear();
        }
    }

    /** Id of the mipmap, drawable or color of that name, or 0. */
    public static int getResourceId(String name) {
        int id = find(name, "mipmap");
        if (id == 0) {
            id = find(name, "drawable");
        }
        if (id == 0) {
            id = find(name, "color");
        }
        return id;
    }

    /** Id of the drawable (or mipmap) of that name, or -1. */
    public static int getDrawableId(String name) {
        int id = find(name, "drawable");
        if (id == 0) {
            id = find(name, "mipmap");
        }
        return id == 0 ? -1 : id;
    }

    /** Id of the color of that name, or 0. */
    public static int getColorId(String name) {
        return find(name, "color");
    }

    private static int find(String name, String type) {
        String key = type + "/" + name;
        synchronized (ids) {
            Integer cached = ids.get(key);
            if (cached != null) {
                return cached;
            }
        }
        Context context = SdkContext.getInstance().getContext();
        int id = context == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
        synchronized (ids) {
            ids.put(key, id);
        }
        return id;
    }

    /** The color of the text, or 0 when it is empty or no color. */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return 0;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            RecordService.getInstance().recordEvent(3, "parseColorError", "color", color);
            return 0;
        }
    }

    /**
     * The configured color when the text is a color, else the fallback: a color resource id, or
     * (when no such resource exists) the color value itself.
     */
    public static int resolveColor(Context context, int defaultColor, String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                RecordService.getInstance().recordEvent(3, "parseColorError", "color", color);
            }
        }
        if (context != null) {
            try {
                return context.getResources().getColor(defaultColor, null);
            } catch (android.content.res.Resources.NotFoundException e) {
                return defaultColor;
            }
        }
        return defaultColor;
    }
}
