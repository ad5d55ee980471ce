/*
 * Represents one button on a card, filled by Gson from the keys named in SerializedName, and maps
 * its icon name to a local drawable id.
 */
package app.model;

import java.io.Serializable;

import app.resources.ColorIds;
import app.resources.MipmapIds;
import com.google.gson.annotations.SerializedName;

public class CardButton implements Serializable {
    @SerializedName("iconName")
    private String iconName;
    /**
     * A picture path kept alongside iconName; getLocalIcon does not read it.
     */
    @SerializedName("iconPicPath")
    private String iconPicPath;
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;

    public String getIconName() {
        return iconName;
    }

    public String getIconPicPath() {
        return iconPicPath;
    }

    /**
     * Chooses by iconName: "pay", "bill" and "scanall" give mipmap icons and anything else gives
     * ColorIds.white. iconName must be set first, because a switch on a null String throws
     * NullPointerException.
     */
    public int getLocalIcon() {
        String localIcon = this.iconName;

        int icon;

        switch (localIcon) {
            case "pay":
                icon = MipmapIds.fukuanma;
                break;
            case "bill":
                icon = MipmapIds.icon_cj_bill;
                break;
            case "scanall":
                icon = MipmapIds.saoma;
                break;
            default:
                icon = ColorIds.white;
        }

        return icon;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setIconName(String value) {
        this.iconName = value;
    }

    public void setIconPicPath(String value) {
        this.iconPicPath = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setUrl(String value) {
        this.url = value;
    }
}
