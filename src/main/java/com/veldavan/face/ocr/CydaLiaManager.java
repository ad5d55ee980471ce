package com.veldavan.face.ocr;

import com.veldavan.face.ocr.verify.CydaLiaFacade;

/**
 * State of the OCR step that outlives its pages: the content fragment class the host chose for
 * the OCR page (null for the SDK's own).
 */
public final class CydaLiaManager {
    private static final CydaLiaManager instance = new CydaLiaManager();

    public Class<?> fragmentClass;

    public static CydaLiaManager getInstance() {
        return instance;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    /** Ends the OCR step: forgets its parameters and chosen fragment. */
    public void release() {
        fragmentClass = null;
        CydaLiaFacade.ocrParams = null;
    }
}
