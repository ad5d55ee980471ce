package androidx.core.view;

import android.widget.EditText;

import java.util.HashMap;
import java.util.List;

/**
 * The app's small text and collection helpers that its callers reach under this name.
 */
public final class h_2 {

    /** The text of an input field without leading and trailing blanks. */
    public static String m(EditText editText) {
        return editText.getText().toString().trim();
    }

    /** The two texts joined, the second appended to the first. */
    public static String o(String first, String second) {
        return first + second;
    }

    /** A map of the two key-value pairs given. */
    public static HashMap w(Object key1, Object value1, Object key2, Object value2) {
        HashMap map = new HashMap();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    /** The element that stands fromEnd places from the end of the list (1 = the last one). */
    public static Object k(int fromEnd, List list) {
        return list.get(list.size() - fromEnd);
    }
}
