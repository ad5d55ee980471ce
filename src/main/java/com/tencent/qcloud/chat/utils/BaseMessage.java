/*
 * Wraps an IM SDK message and turns it into what the chat UI reads: a numeric send status, the
 * joined text body, layout and type codes, and sender details taken from a JSON payload in a
 * custom element. getCustomElem is the shared source for the chat type, sender name, avatar and
 * ent_id getters, and each of them parses the payload again on every call. Subclasses either wrap
 * a received message or add elements to a fresh one in their constructors. They also supply file
 * saving, the local file path and the push text. Two per-instance flags hold display state that is
 * not stored in the SDK message.
 */
package com.tencent.qcloud.chat.utils;

import com.cn.tc.client.eetopin.utils.LogUtil;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.json.JSONObject;

public abstract class BaseMessage {

    /**
     * The wrapped SDK message. Every getter reads from it, and subclass constructors add elements
     * to it.
     */
    protected TIMMessage message;

    /**
     * Starts from an empty SDK message, so subclasses that build outgoing messages have something
     * to add elements to.
     */
    protected BaseMessage() {
        message = new TIMMessage();
    }

    public TIMMessage getTIMMessage() {
        return message;
    }

    /**
     * 构造方法
     * @param msg SDK消息对象
     */
    public BaseMessage(TIMMessage msg){
        message = msg;
    }

    /**
     * 获取发送状态
     * @return 状态（2 发送中，1 发送失败，0 发送成功）
     */
    public int getSendStatus(){
        // Any status other than these three falls through to 0, the same code as success.
        switch (message.status()){
            case Sending:
                return 2;
            case SendFail:
                return 1;
            case SendSucc:
                return 0;
        }
        return 0;
    }

    /**
     * 获取消息ID
     * @return ID
     */
    public String getMsgId(){
        return message.getMsgId();
    }

    /**
     * 获取消息是否由自己发送
     * @return 是否自己发送
     */
    public boolean isSelf(){
        return message.isSelf();
    }

    /**
     * 获取消息时间戳
     * @return 时间戳
     */
    public long timestamp(){
        return message.timestamp();
    }

    /**
     * 消息正文
     * @return 正文
     */
    public String getBodyText(){
        StringBuilder sb = new StringBuilder();
        // Joins every text element in order and skips all other types, so a message with no text
        // elements yields "".
        for (int i = 0; i < message.getElementCount(); ++i){
            TIMElem elem = message.getElement(i);
            if (elem.getType() == TIMElemType.Text){
                sb.append(((TIMTextElem)elem).getText());
            }
        }
        return  sb.toString();
    }

    /**
     * Custom messages (type 10) get layout 0. Any other message gets 1 when sent by self and 2
     * otherwise.
     */
    public int getLayoutType(){
        if (getMessageType()==10){
            return  0;
        }else{
            return isSelf()?1:2;
        }
    }

    /**
     * The code depends on the runtime subclass: text 0, image 1, voice 2, custom 10. Any other
     * subclass falls back to 0.
     */
    public int getMessageType(){
        if (this instanceof TextMessage){
            return 0;
        }
        if (this instanceof ImageMessage){
            return 1;
        }
        if (this instanceof VoiceMessage){
            return 2;
        }
        if (this instanceof CustomMessage){
            return 10;
        }
        //as it is unknown, return text type
        return 0;
    }

    public int getChatType(){
        JSONObject object = getCustomElem();
        // Returns -1 when there is no payload. A payload without "chat_type" gives 0, because
        // optInt defaults to 0.
        if (object==null){
            return -1;
        }else{
            return object.optInt("chat_type");
        }
    }

    public String getFromName(){
        JSONObject object = getCustomElem();
        // An absent payload and an absent key both give "", since optString defaults to an empty
        // string.
        if (object == null){
            return "";
        }else{
            return object.optString("from_name");
        }
    }

    public String getFromHeadAvatar(){
        JSONObject object = getCustomElem();
        if (object == null){
            return "";
        }else{
            return object.optString("from_head_avater");
        }
    }

    public String getEnt_id(){
        JSONObject object = getCustomElem();
        if (object == null){
            return "";
        }else{
            return object.optString("ent_id");
        }
    }


    public void addUrlElem(String url) {
        TIMTextElem e = new TIMTextElem();
        e.setText(url);
        // The URL is stored as a plain text element, so getBodyText includes it.
        message.addElement(e);
    }
    public void addCustomElem(JSONObject customElem) {
        // Does nothing if either value is null. Otherwise the JSON is serialized and appended as a
        // new custom element after any existing ones.
        if (message != null&&customElem!=null) {
            String str = customElem.toString();
            TIMCustomElem customElement = new TIMCustomElem();
            customElement.setData(str.getBytes());
            message.addElement(customElement);
        }
    }
    /**
     * 自定义消息内容
     * @return 最后一个自定义元素解析出的JSON
     */
    public JSONObject getCustomElem(){
        if (null == message) {
            return null;
        } else if (message.getElementCount() < 1) {
            return null;
        }

        JSONObject object = null;
        // Each custom element that parses replaces the earlier result, so the last parseable one
        // wins. A parse failure is logged and keeps whatever was found before.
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
     * 保存文件
     */
    abstract public void saveToFile();
    abstract public String getLocalFile();

    // 展示时间
    private boolean show_time = false;
    // 正在播放中的语音消息
    private boolean show_playing = false;
    public boolean isShow_time() {
        return show_time;
    }

    public void setShow_time(boolean show_time) {
        this.show_time = show_time;
    }
    public boolean isShow_playing() {
        return show_playing;
    }
    public void setShow_playing(boolean show_playing) {
        this.show_playing = show_playing;
    }

    //获取推送信息
    abstract public String getOffPushText();
}
