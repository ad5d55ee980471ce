/*
 * Holds one banner's id, code, picture path and linked video id. It is built either from a bare
 * picture URL or from a JSON node whose keys match the field names.
 */
package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

public class VideoBanner {
    private String id;//"id": "1",
    private String code;//"code": "1",
    private String pic;//"pic": "/cb19e6c9-7243-4f58-a039-9031dc424a17.jpg"
    private String video_id;//视频id

    /**
     * Only pic is set here; id, code and video_id stay null, so readers of video_id must allow for
     * null in this case.
     */
    public VideoBanner(String url) {
        setPic(url);
    }

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    /**
     * Missing keys become empty strings through optString.
     */
    public VideoBanner(JSONObject node) {
        setId(node.optString("id"));
        setCode(node.optString("code"));
        setPic(node.optString("pic"));
        setVideo_id(node.optString("video_id"));
    }


}
