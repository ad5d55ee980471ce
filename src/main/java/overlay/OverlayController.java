package overlay;

import android.view.View;
import android.view.ViewGroup;

/**
 * Holds an overlay view shown over a host's container, with whether it was added and shows;
 * DispatchTask removes it on the main thread and clears both flags.
 */
public class OverlayController {

    /** The screen part the overlay is laid over. */
    public static class Host {
        public final ViewGroup container;

        public Host(ViewGroup container) {
            this.container = container;
        }
    }

    public final Host host;
    public final View overlayView;
    public boolean showing;
    public boolean added;

    public OverlayController(Host host, View overlayView) {
        this.host = host;
        this.overlayView = overlayView;
    }
}
