package com.veldavan.face.verify;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared state of the face step.
 */
public final class DTFaceFacade {
    /** Extra results of the face step, handed on to the next step. */
    public static final Map<String, String> S_EXTRAS = new HashMap<>();
}
