// Stand-in for the native face engine (toyger) service. The engine is a native library that is not
// part of this build: it keeps no state, detects nothing and signs nothing.
package com.veldavan.toyger.base.face;

import android.content.Context;

import com.veldavan.face.network.APICallback;

import java.util.Map;

/** The face engine of a scan session. */
public class ToygerFaceService {

    /** Loads the engine with the scan's algorithm config; false, as the native engine is not here. */
    public boolean init(Context context, Map<String, Object> algoConfig) {
        return false;
    }

    /** Tells the engine a change of the page (state code and its value). */
    public void updateNativeState(int state, String value) {
    }

    /** Starts the engine's detection again for a new attempt. */
    public void reset() {
    }

    /** Asks the engine to sign the collected info; without the engine no signature comes. */
    public void getCollectionSig(String collectInfo, APICallback callback) {
        callback.onError(null, "face engine not available", null);
    }

    /** Frees the engine. */
    public void release() {
    }
}
