package app.model;

import java.io.Serializable;

/**
 * Only getters are declared. size and strategy read 0 when never assigned, so a missing value
 * looks the same as 0.
 */
public class UpdateInfo implements Serializable {
    /**
     * version
     */
    @h8.b_2("v")
    private String version;
    /**
     * 更新内容描述
     */
    @h8.b_2("dc")
    private String desc;
    /**
     * 文件大小
     */
    @h8.b_2("size")
    private float size;

    /**
     * 下载地址
     */
    @h8.b_2("d")
    private String url;
    /**
     * 下载策略
     */
    @h8.b_2("s")
    private int strategy;
    /**
     * hashAlg
     */
    @h8.b_2("hashAlg")
    private String hashAlg;
    /**
     * hash
     */
    @h8.b_2("hash")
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
