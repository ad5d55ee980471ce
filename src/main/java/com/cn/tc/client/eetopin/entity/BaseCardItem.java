package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * card_id and card_no start as empty strings so that equals can call equals on them without a null
 * check.
 */
public class BaseCardItem implements Serializable {
	protected String card_id="";
	protected String card_no="";
	protected ArrayList<CardConfigItem> configList = new ArrayList<CardConfigItem>();
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		// This also covers null, which is never an instance.
		if(!(o instanceof BaseCardItem)){
			return false;
		}
		BaseCardItem ci=(BaseCardItem) o;
		// Only the two identifiers decide equality, and configList is ignored. If card_id or
		// card_no has been set to null, this line throws.
		return card_id.equals(ci.getCard_id())&&card_no.equals(ci.getCard_no());
	}

	@Override
	public int hashCode() {
		int h = card_id == null ? 0 : card_id.hashCode();
		return 31 * h + (card_no == null ? 0 : card_no.hashCode());
	}
	
	
	/**
	 * @return the card_id
	 */
	public String getCard_id() {
		return card_id;
	}


	/**
	 * @return the card_no
	 */
	public String getCard_no() {
		return card_no;
	}


	/**
	 * @return the configList
	 */
	public ArrayList<CardConfigItem> getConfigList() {
		return configList;
	}


	/**
	 * @param card_id the card_id to set
	 */
	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}


	/**
	 * @param card_no the card_no to set
	 */
	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}


	/**
	 * @param configList the configList to set
	 */
	public void setConfigList(ArrayList<CardConfigItem> configList) {
		this.configList = configList;
	}

	
}
