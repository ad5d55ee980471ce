package com.veldavan.face.network.model;

import java.util.Map;

/**
 * What the scan measured for the verify request: type, quality scores and collected info.
 */
public class Meta {
    public String type;
    public int serialize;
    public Map<String, Object> score;
    public Map<String, Object> collectInfo;
}
