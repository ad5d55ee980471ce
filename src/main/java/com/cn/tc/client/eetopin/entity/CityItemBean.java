/*
 * Holds a node of an area tree with a code, a name, a parent code and a list of child nodes.
 * Getters never return null: missing strings read as empty and the child list is created on first
 * access, so callers can add children directly.
 */
package com.cn.tc.client.eetopin.entity;

import java.util.ArrayList;
import java.util.List;

public class CityItemBean {
	private String code;
	private String name;
	private String parent_code;
	private List<CityItemBean> child;
	/**
	 * Copies code, name and parent code but not the children, so the copy starts as a leaf.
	 */
	public CityItemBean(CityItemBean item) {
		this.code = item.code;
		this.name = item.name;
		this.parent_code = item.parent_code;
	}
	public List<CityItemBean> getChild() {
		// Lazily creating the list means getChild().add(...) works without a prior setChild.
		if(child==null){
			child=new ArrayList<CityItemBean>();
		}
		return child;
	}
	public String getCode() {
		if(code==null){
			return "";
		}
		return code;
	}
	public String getName() {
		if(name==null){
			return "";
		}
		return name;
	}
	public String getParent_code() {
		if(parent_code==null){
			return "";
		}
		return parent_code;
	}
	public void setChild(List<CityItemBean> child) {
		this.child = child;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setParent_code(String parent_code) {
		this.parent_code = parent_code;
	}
	
	@Override
	public String toString() {
		// Unlike getName, this returns the raw field and may be null.
		return name;
	}
	
}
