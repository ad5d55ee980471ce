/*
 * Encrypted request to the user/editPersonal path with an avatar file, an id and a nameFlag. None
 * of these fields has a setter, and the Bean is empty.
 */
package com.cn.tc.client.eetopin.http.api;

import com.google.gson.annotations.SerializedName;

import java.io.File;

public final class UploadAvatarApi extends BaseEncryptApi {
    private File avatar;
    private String id;
    @SerializedName("nameFlag")
    private String nameFlag;

    @Override
    public final String getPath() {
        return "user/editPersonal";
    }

    public static final class Bean {
    }
}
