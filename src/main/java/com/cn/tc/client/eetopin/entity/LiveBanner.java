/*
 * Holds one banner entry read from a JSON object with three string keys.
 */
package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

public class LiveBanner {

    private String pic;

    private String live_id;

    private String id;

    public String getId() {
        return id;
    }

    public String getLive_id() {
        return live_id;
    }

    public String getPic() {
        return pic;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Reads id, pic and live_id with optString, so an absent key yields an empty string; obj is
     * read directly and must be non-null.
     */
    public LiveBanner(JSONObject obj) {
        setId(obj.optString("id"));
        setPic(obj.optString("pic"));
        setLive_id(obj.optString("live_id"));
    }

}
