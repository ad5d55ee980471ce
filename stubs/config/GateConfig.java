// Stand-in for the renamed switch that decides whether the app-details settings intent carries the permission list.
package config;

/** Nothing in the code sets the gate, so the plain details intent is used. */
public final class GateConfig {

    public static int gate;

    private GateConfig() {
    }
}
