/*
 * Gson-mapped description of an app update, read from short JSON keys such as v, dc, d and s. The
 * class has only getters, so values arrive through Gson's field reflection. It is Serializable, so
 * it can be passed around whole.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    /**
     * version
     */
    @SerializedName("v")
    private String version;
    /**
     * 更新内容描述
     */
    @SerializedName("dc")
    private String desc;
    /**
     * 文件大小
     */
    @SerializedName("size")
    private float size;

    /**
     * 下载地址
     */
    @SerializedName("d")
    private String url;
    /**
     * 下载策略
     */
    @SerializedName("s")
    private int strategy;
    /**
     * hashAlg
     */
    @SerializedName("hashAlg")
    private String hashAlg;
    /**
     * hash
     */
    @SerializedName("hash")
    private String hash;

    public String getDesc() {
        return desc;
    }

    public String getHash() {
        return hash;
    }

    public String getHashAlg() {
        return hashAlg;
    }

    public float getSize() {
        return size;
    }

    public int getStrategy() {
        return strategy;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

}
