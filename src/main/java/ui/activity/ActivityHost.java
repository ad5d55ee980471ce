/*
 * Minimal host that supplies a Context and starts activities from Intents.
 */
package ui.activity;

import android.content.Context;
import android.content.Intent;

public interface ActivityHost {
    Context getContext();

    void startActivity(Intent intent);
}
