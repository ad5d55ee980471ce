/*
 * Carries a JSON payload inside a custom element, either wrapped from a received SDK message or
 * built from a JSONObject into a new one. getBody parses the payload the same way as the base
 * getCustomElem, so the last parseable custom element wins. The action and description getters
 * read from that result. Push text is produced only for action 20, and file saving and local paths
 * are empty for this type.
 */
package com.tencent.qcloud.chat.utils;

import com.cn.tc.client.eetopin.utils.LogUtil;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONObject;

public class CustomMessage extends BaseMessage {

    public CustomMessage(TIMMessage msg){
        super(msg);
    }

    /**
     * customElem is dereferenced directly, so it must be non-null. The superclass constructor has
     * already created the empty message being filled.
     */
    public CustomMessage(JSONObject customElem){
        String str = customElem.toString();
        TIMCustomElem customElement = new TIMCustomElem();
        customElement.setData(str.getBytes());
        message.addElement(customElement);
    }

    public JSONObject getBody(){
        JSONObject object = null;
        for (int i = 0; i < message.getElementCount(); ++i){
            TIMElem elem = message.getElement(i);
            if (elem.getType() == TIMElemType.Custom){
                TIMCustomElem customElem = (TIMCustomElem) elem;
                String data = null;
                try {
                    data = new String(customElem.getData(),"UTF-8");
                    object = new JSONObject(data);
                } catch (Exception e) {
                    LogUtil.log("","parse json error");
                }
            }
        }
        return object;
    }

    /**
     * Returns 0 both when there is no payload and when "action" is absent.
     */
    public int getAction(){
        JSONObject object = getBody();
        if (object!=null){
            return object.optInt("action");
        }else{
            return 0;
        }
    }

    public JSONObject getDescription(){
        JSONObject object = getBody();
        if (object!=null){
            return object.optJSONObject("description");
        }else{
            return null;
        }
    }

    /**
     * Returns the first custom element. getBody instead reads the last one that parses.
     */
    public TIMCustomElem getMainElem(){
        for (int i = 0; i < message.getElementCount(); ++i){
            TIMElem elem = message.getElement(i);
            if (elem.getType() == TIMElemType.Custom){
                return (TIMCustomElem) elem;
            }
        }
        return null;
    }

    @Override
    public String getOffPushText() {
        // Example: a body of {"action":20,"description":{"amt":"15.00"}} yields "收款:15.00元". Any
        // other action, or a missing description, yields "".
        if (getAction()==20){
            JSONObject object = getDescription();
            if (object==null){
                return "";
            }
            return "收款:"+object.optString("amt")+"元";
        }else{
            return "";
        }
    }

	@Override
    public void saveToFile() {

    }

	@Override
    public String getLocalFile() {
        return null;
    }
}
