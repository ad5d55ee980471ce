/*
 * Encrypted multipart upload of one File, under a directory, to the infra file upload endpoint.
 * The Bean returns the stored file's id, full URL and path.
 */
package com.cn.tc.client.eetopin.http.api;

import model.BodyTypes;

import java.io.File;

import config.BodyType;
import config.HasBodyType;
import com.google.gson.annotations.SerializedName;

public final class UploadFileApi extends BaseEncryptApi implements HasBodyType {
    private String directory;
    private File file;

    @Override
    public final String getPath() {
        return "app-api/infra/file/upload";
    }

    @Override
    public final BodyType getBodyType() {
        return BodyTypes.MULTIPART;
    }

    public final void setDefaultDirectory() {
        // This setter only ever sets directory to "data". If it is not called, directory stays
        // null.
        this.directory = "data";
    }

    public final void setFile(File file) {
        this.file = file;
    }

    public static final class Bean {
        @SerializedName("fileId")
        private String fileId;
        @SerializedName("fullUrl")
        private String fullUrl;
        @SerializedName("path")
        private String path;

        /**
         * Only path has a getter. Gson fills fileId and fullUrl, but they are not read through
         * this class.
         */
        public final String getPath() {
            return this.path;
        }
    }
}
