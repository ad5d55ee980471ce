/*
 * Holds one team entry that is built empty, from six strings, or from a JSON object. Each field is
 * exposed through a getter and setter named without the m prefix.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class TeamItem implements Serializable
{
	private String mAvatar;
    private String mCategory;
    private String mIntro;
    private String mName;
    private String mTitle1;
    private String mTeamId;

    public TeamItem()
    {
    }

    public String getAvatar()
    {
        return mAvatar;
    }

    public String getCategory()
    {
        return mCategory;
    }

    public String getIntro()
    {
        return mIntro;
    }

    public String getName()
    {
        return mName;
    }

    public String getTeamId()
    {
        return mTeamId;
    }

    public String getTitle1()
    {
        return mTitle1;
    }

    public void setAvatar(String mAvatar)
    {
        this.mAvatar = mAvatar;
    }

    public void setCategory(String mCategory)
    {
        this.mCategory = mCategory;
    }

    public void setIntro(String mIntro)
    {
        this.mIntro = mIntro;
    }

    public void setName(String mName)
    {
        this.mName = mName;
    }

    public void setTeamId(String mTeamId)
    {
        this.mTeamId = mTeamId;
    }

    public void setTitle1(String mTitle1)
    {
        this.mTitle1 = mTitle1;
    }

    /**
     * Field names do not match the JSON keys: avatar comes from img, category from title, intro
     * from team_name, name from doctor_name, title1 from doctor_post and teamId from team_id.
     * There is no null check, so the argument must be non-null, and a missing key gives an empty
     * string.
     */
    public TeamItem(JSONObject jsonObject)
    {
        mAvatar = jsonObject.optString("img");
        mCategory = jsonObject.optString("title");
        mIntro = jsonObject.optString("team_name");
        mName = jsonObject.optString("doctor_name");
        mTitle1 = jsonObject.optString("doctor_post");
        mTeamId = jsonObject.optString("team_id");
    }

    /**
     * The arguments come in the same order as the fields are declared, from the avatar first to
     * the team id last.
     */
    public TeamItem(String mAvatar, String mCategory, String mIntro, String mName, String mTitle1, String mTeamId)
    {
        this.mAvatar = mAvatar;
        this.mCategory = mCategory;
        this.mIntro = mIntro;
        this.mName = mName;
        this.mTitle1 = mTitle1;
        this.mTeamId = mTeamId;
    }
}
