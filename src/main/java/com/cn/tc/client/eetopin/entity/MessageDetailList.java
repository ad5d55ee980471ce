/*
 * Builds a list of MessageDetail objects from a JSON array, one entry per element in array order.
 */
package com.cn.tc.client.eetopin.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailList
{
  /**
   * Starts empty, so the no-argument constructor gives an empty list rather than null.
   */
  private ArrayList<MessageDetail> msgList = new ArrayList<MessageDetail>();

  public MessageDetailList() {
  }

  public ArrayList<MessageDetail> getMsgList()
  {
    return this.msgList;
  }

  public void setMsgList(ArrayList<MessageDetail> msgList) {
    this.msgList = msgList;
  }

  public MessageDetailList(JSONArray ja) {
    int length = ja.length();
    for (int i = 0; i < length; i++)
      try {
        // A non-object element makes getJSONObject throw; that element is skipped and the loop
        // goes on with the next one.
        JSONObject jo = ja.getJSONObject(i);
        MessageDetail md = new MessageDetail(jo);
        this.msgList.add(md);
      } catch (JSONException e) {
        e.printStackTrace();
      }
  }
}
