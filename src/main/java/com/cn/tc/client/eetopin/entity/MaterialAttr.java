package com.cn.tc.client.eetopin.entity;

/**
 * One attribute of a material choice (unit, supplier, origin, model or spec): its name and the
 * chosen value ("" while nothing is chosen).
 */
public class MaterialAttr {
	private final String name;
	private String value;

	public MaterialAttr(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
