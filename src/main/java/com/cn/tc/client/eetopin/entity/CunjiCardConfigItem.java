/*
 * Describes one home-page card entry: a name, a url and an icon name, plus a drawable resource id.
 * The JSON constructor reads the three strings and then maps the icon name to one of four bundled
 * drawables, or to -1 when none matches.
 */
package com.cn.tc.client.eetopin.entity;

import com.cn.tc.client.eetopin.R;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 主页卡片 配置
 */

public class CunjiCardConfigItem implements Serializable{
    private String name; // 名字
    private String url; // 链接
    private String iconName; // icon 名
    /**
     * Set directly by the four-argument constructor or derived from iconName by the JSON
     * constructor. It has no setter, and a later setIconName does not update it.
     */
    private int imageRes;


    public CunjiCardConfigItem(String name, String url, String iconName, int imageRes) {
        super();
        this.name = name;
        this.url = url;
        this.iconName = iconName;
        this.imageRes = imageRes;
    }

    public CunjiCardConfigItem() {
        super();
    }

    public CunjiCardConfigItem(JSONObject jsonObject) {
        // A null object leaves all three strings null and imageRes at 0, not -1.
        if (jsonObject == null) return;
        setName(jsonObject.optString("name"));
        setUrl(jsonObject.optString("url"));
        setIconName(jsonObject.optString("icon_name"));

        // Must run after setIconName, because the lookup reads the iconName field.
        imageRes = getImageRed(name);

    }
    /**
     * Matches iconName exactly and is case-sensitive: "bill" gives icon_cj_bill, while "Bill" or
     * "more" gives -1.
     */
    private int getImageRed (String name) {
        if (iconName.equals("recharge")) return R.drawable.icon_cj_chongzhi;
        if (iconName.equals("electronic_case")) return R.drawable.icon_cj_dzbl;
        if (iconName.equals("zjpay")) return R.drawable.icon_cj_zjzf;
        if (iconName.equals("bill")) return R.drawable.icon_cj_bill;

        return -1;
    }


    public String getIconName() {
        return iconName;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
