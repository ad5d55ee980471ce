package com.cn.tc.client.eetopin.entity;

/**
 * The face (emoticon) set of the input panels: mFaceImage[i] is the drawable of the face whose
 * text code (e.g. "[微笑]") is mFaceImageStr[i]; the two arrays are parallel.
 * The face images are not part of this tree, so the set is empty until they are added.
 */
public class IFace {

	public static int[] mFaceImage = new int[0];

	public static String[] mFaceImageStr = new String[0];
}
