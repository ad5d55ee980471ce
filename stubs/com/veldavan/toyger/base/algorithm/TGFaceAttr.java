// Stand-in for the face engine's (toyger) attribute record of a detected face.
package com.veldavan.toyger.base.algorithm;

/** Attributes of the best face the engine found. */
public class TGFaceAttr {
    public float confidence;
    public float quality;
}
