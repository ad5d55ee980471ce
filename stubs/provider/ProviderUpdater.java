// Stand-in for Google Play services' security-provider installer. Play services do not run here,
// so no updated provider is installed and the platform's providers stay as they are.
package provider;

import android.content.Context;

/**
 * Installs the up-to-date security provider of Play services, when they are present.
 */
public final class ProviderUpdater {

    private ProviderUpdater() {
    }

    public static void install(Context context) {
    }
}
