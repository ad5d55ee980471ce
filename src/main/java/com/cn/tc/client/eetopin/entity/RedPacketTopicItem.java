/*
 * Carries one entry read from a JSON object as eight strings, filled once by the constructor and
 * afterwards read or replaced through getters and setters. The counts and the amount are kept as
 * text exactly as received, so any arithmetic on them needs parsing by the caller.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class RedPacketTopicItem implements Serializable
{
	private String id;
	private String ent_id;
	private String title;
	private String red_packet_number;
	private String amount;
	private String person_number;
	private String status;
	private String img;
	
	/**
	 * Unlike RecordItem there is no null check: the argument must be non-null, or the first
	 * optString call throws NullPointerException. A missing key yields an empty string for that
	 * field.
	 */
	public RedPacketTopicItem(JSONObject jsonObject)
	{
		id = jsonObject.optString("id");
		ent_id = jsonObject.optString("ent_id");
		title = jsonObject.optString("title");
		red_packet_number = jsonObject.optString("red_packet_number");
		amount = jsonObject.optString("amount");
		person_number = jsonObject.optString("person_number");
		status = jsonObject.optString("status");
		img = jsonObject.optString("img");
	}

	public String getAmount()
	{
		return amount;
	}

	public String getEnt_id()
	{
		return ent_id;
	}

	public String getId()
	{
		return id;
	}

	public String getImg()
	{
		return img;
	}

	public String getPerson_number()
	{
		return person_number;
	}

	public String getRed_packet_number()
	{
		return red_packet_number;
	}

	public String getStatus()
	{
		return status;
	}

	public String getTitle()
	{
		return title;
	}

	public void setAmount(String amount)
	{
		this.amount = amount;
	}

	public void setEnt_id(String ent_id)
	{
		this.ent_id = ent_id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setImg(String img)
	{
		this.img = img;
	}

	public void setPerson_number(String person_number)
	{
		this.person_number = person_number;
	}

	public void setRed_packet_number(String red_packet_number)
	{
		this.red_packet_number = red_packet_number;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

}
