/*
 * Builder only inherits InputTextManager.Builder; the outer class holds nothing else and cannot be
 * instantiated.
 */
package input;

import android.app.Activity;

import input.InputTextManager;

/**
 * 输入框联动，同 {@link InputTextManager}。
 */
public final class InputHelper {

    private InputHelper() {
    }

    public static class Builder extends InputTextManager.Builder {

        public Builder(Activity activity) {
            super(activity);
        }
    }
}
