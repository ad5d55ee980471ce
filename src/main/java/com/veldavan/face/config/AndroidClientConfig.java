package com.veldavan.face.config;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/**
 * Client configuration of a face protocol: the verify token, the suitable-type map, extra
 * client parameters (as JSON and as the raw string) and the collect, navigate and algorithm parts.
 */
public class AndroidClientConfig {
    public String token;
    public HashMap suitable;
    public JSONObject clientExtParams;
    public String clientExtParamStr;
    public Coll coll;
    public NavigatePage navi;
    public JSONObject algorithm;

    public Coll getColl() {
        return coll;
    }

    public NavigatePage getNavi() {
        return navi;
    }

    public JSONObject getAlgorithm() {
        return algorithm;
    }
}
