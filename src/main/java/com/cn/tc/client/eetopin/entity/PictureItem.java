/*
 * Holds a picture's name and path. It can be written to and rebuilt from a Parcel, or built from a
 * JSON object.
 */
package com.cn.tc.client.eetopin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class PictureItem  implements Parcelable {

	String name;
	String path;
 
	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public PictureItem() {
		super();
	}

	  @Override
	  public int describeContents() {
	      return 0;
	  }

	  /**
	   * Writes name, then path. createFromParcel reads them back in the same order, so adding a
	   * field means changing both in step.
	   */
	  @Override
	  public void writeToParcel(Parcel dest, int flags) {
	      dest.writeString(this.name);
	      dest.writeString(this.path); 
	  }

	  /**
	   * The label argument is stored as name.
	   */
	  public PictureItem(String label, String path) { 
		  super();this.name = label;
		  this.path = path;
	  }

	 public static final Parcelable.Creator<PictureItem> CREATOR = new Parcelable.Creator<PictureItem>() {
	      public PictureItem createFromParcel(Parcel source) {
	          PictureItem p = new PictureItem();
	          p.name = source.readString();
	          p.path = source.readString();  
	          return p;
	      }

	      public PictureItem[] newArray(int size) {
	          return new PictureItem[size];
	      }
	  };

	 /**
	  * jsonObject must not be null; missing keys give empty strings.
	  */
	 public PictureItem(JSONObject jsonObject) { 
		 name = jsonObject.optString("name");
		 path = jsonObject.optString("path");
	 	
	 }	



}
