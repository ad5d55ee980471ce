package com.veldavan.face.config;

/**
 * The page shown before the scan (authorization web page), as the server configures it.
 */
public class NavigatePage {
    public boolean enable;
    public String url;
    public boolean needRareCharUi;

    public String getUrl() {
        return url;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isNeedRareCharUi() {
        return needRareCharUi;
    }
}
