/*
 * Stores one administrative area (Chinese and English names, area code, parent code and a Baidu
 * code) as an ORMLite table row. Areas form a tree through parentCode pointing at a parent's
 * areaCode, and getZoneCode/getName are alternate accessors over the same areaCode and areaCname
 * fields.
 */
package com.cn.tc.client.eetopin.entity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class CityItem implements Serializable {
	/**
	 * Generated on insert; objects built by the constructors below start at 0.
	 */
	@DatabaseField(generatedId=true)
	private int id;
	@DatabaseField
	private String areaCname;
	@DatabaseField
	private String areaEname;
	@DatabaseField
	private String areaCode;
	@DatabaseField
	private String parentCode;
	@DatabaseField
	private String baiduCode;
	
    public CityItem(){
    	
    }
    public String getAreaCname() {
		return areaCname;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public String getAreaEname() {
		return areaEname;
	}

	public String getBaiduCode() {
		return baiduCode;
	}

	public int getId() {
		return id;
	}

	/** Area code; a province's is 3 digits, a city's 6, a district's 9. */
	public String getZoneCode() {
		return areaCode;
	}

	/**
	 * Writes areaCode, so it and setAreaCode change the same value.
	 */
	public void setZoneCode(String zoneCode) {
		this.areaCode = zoneCode;
	}

	/** Chinese name of the area. */
	public String getName() {
		return areaCname;
	}

	/**
	 * Writes areaCname, shared with setAreaCname and toString.
	 */
	public void setName(String name) {
		this.areaCname = name;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setAreaCname(String areaCname) {
		this.areaCname = areaCname;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setAreaEname(String areaEname) {
		this.areaEname = areaEname;
	}

	public void setBaiduCode(String baiduCode) {
		this.baiduCode = baiduCode;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}
	
	@Override
	public String toString() {
		return areaCname;
	}

	public CityItem(String areaCname, String areaEname, String areaCode,
			String parentCode) {
		super();
		this.areaCname = areaCname;
		this.areaEname = areaEname;
		this.areaCode = areaCode;
		this.parentCode = parentCode;
	}

	/**
	 * Copies only the names and the two codes; id stays 0 and baiduCode stays null in the copy.
	 */
	public CityItem(CityItem cityItem) {
		this.areaCname = cityItem.getAreaCname();
		this.areaEname = cityItem.getAreaEname();
		this.areaCode = cityItem.getAreaCode();
		this.parentCode = cityItem.getParentCode();
	}
	
	
}
