/*
 * Holds one shared DocConfig, parsed with fastjson from BitmapLoader.docConfigJson on first
 * access, plus a lazily created singleton carrying the liveness and OCR fragment classes.
 */
package app.cydalia;

import android.app.Fragment;

import app.upload.BitmapLoader;

import com.alibaba.fastjson.JSON;
import com.veldavan.face.ocr.ui.custom.DocConfig;

public final class DocConfigHolder {
    public static DocConfig docConfig;
    public Class<? extends Fragment> livenessFragmentClass;
    public Class<? extends Fragment> ocrFragmentClass;
    
    public static boolean docConfigLoaded = false;
    public static DocConfigHolder instance;
    
    public static DocConfigHolder getInstance() {
        if (instance == null) {
            synchronized (DocConfigHolder.class) {
                if (instance == null) {
                    instance = new DocConfigHolder();
                }
            }
        }
        return instance;
    }
    
    public static DocConfig getDocConfig() {
        if (!docConfigLoaded) {
            synchronized (DocConfigHolder.class) {
                // Runs once, because docConfigLoaded stays true afterwards, so later changes to
                // the JSON source are not reparsed.
                docConfig = JSON.toJavaObject(BitmapLoader.docConfigJson, DocConfig.class);
                docConfigLoaded = true;
            }
        }
        
        // Falls back to a default DocConfig when parsing yielded null, so this method does not
        // hand back null.
        if (docConfig == null) {
            docConfig = new DocConfig();
        }
        return docConfig;
    }
}
