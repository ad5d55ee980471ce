/*
 * Describes one app shortcut with a name, target url, icon name and flag, and derives a drawable
 * id from the icon name at construction. Both filling constructors use the same mapping: "pay",
 * "bill" and "scanall" pick mipmap icons, and any other name falls back to ColorIds.white. The
 * setters change fields afterwards without recomputing imageRes.
 */
package app.model;

import java.io.Serializable;

import org.json.JSONObject;

import app.resources.ColorIds;
import app.resources.MipmapIds;

public class AppEntry implements Serializable {
    private String flag;
    private String iconName;
    private int imageRes;
    private String name;
    private String url;

    /**
     * Leaves every field null and imageRes 0, so values must come from the setters.
     */
    public AppEntry() {

    }

    public String getFlag() {
        return this.flag;
    }

    public String getIconName() {
        return this.iconName;
    }

    public int getImageRes() {
        return this.imageRes;
    }

    public String getName() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }

    public void setFlag(String value) {
        this.flag = value;
    }

    public void setIconName(String value) {
        this.iconName = value;
    }

    public void setImageRes(int value) {
        this.imageRes = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    /**
     * value3 is the icon name and must be non-null, since equals is called on it; for example
     * "bill" gives MipmapIds.icon_cj_bill and "home" gives ColorIds.white.
     */
    public AppEntry(String value, String value2, String value3, String value4) {
        this.name = value;
        this.url = value2;
        this.iconName = value3;
        this.flag = value4;
        int i = ColorIds.white;
        if (value3.equals("pay")) {
            i = MipmapIds.fukuanma;
        } else if (value3.equals("bill")) {
            i = MipmapIds.icon_cj_bill;
        } else if (value3.equals("scanall")) {
            i = MipmapIds.saoma;
        }
        this.imageRes = i;
    }

    /**
     * A null json returns early, leaving all fields null and imageRes 0; the flag is never read
     * from the JSON.
     */
    public AppEntry(JSONObject json) {
        if (json == null) {
            return;
        }
        // optString yields an empty string for a missing key, so iconName is non-null below and an
        // absent icon name maps to ColorIds.white.
        this.name = json.optString("name");
        this.url = json.optString("url");
        this.iconName = json.optString("iconName");
        int i = ColorIds.white;
        if (this.iconName.equals("pay")) {
            i = MipmapIds.fukuanma;
        } else if (this.iconName.equals("bill")) {
            i = MipmapIds.icon_cj_bill;
        } else if (this.iconName.equals("scanall")) {
            i = MipmapIds.saoma;
        }
        this.imageRes = i;
    }
}
