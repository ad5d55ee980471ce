/*
 * Holds process-wide IM SDK flags, whether initialization has run and whether login succeeded, in
 * one lazily created shared instance.
 */
package com.im;

public final class ImSdkState {

    public static volatile ImSdkState instance;
    public boolean sdkInitialized = false;
    public boolean loggedIn = false;

    public static ImSdkState getInstance() {
        if (instance == null) {
            synchronized (ImSdkState.class) {
                if (instance == null) {
                    instance = new ImSdkState();
                }
            }
        }
        return instance;
    }
}
