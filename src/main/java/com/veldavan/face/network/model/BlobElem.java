package com.veldavan.face.network.model;

import java.util.List;

/**
 * One image of the verify request (type "face", sub type "Pano") and the faces in it.
 */
public class BlobElem {
    public String type;
    public String subType;
    public int idx;
    public String version;
    public String content;
    public List<FaceInfo> faceInfos;
}
