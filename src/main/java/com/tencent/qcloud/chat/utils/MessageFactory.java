/*
 * Picks the UI wrapper class for an SDK message by counting its element types, and returns null
 * when no image, sound, text or custom element is present. The class cannot be instantiated, so
 * getMessage is used statically.
 */
package com.tencent.qcloud.chat.utils;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;

/**
 * 消息封装
 */
public class MessageFactory {


    /**
     * 由SDK消息构造UI消息
     * @param message SDK消息
     * @return UI消息，无可识别元素时为null
     */
    public static BaseMessage getMessage(TIMMessage message){
        int image = 0,voice = 0,text = 0,custom=0;
        for (int i = 0; i < message.getElementCount(); ++i){
            TIMElem elem = message.getElement(i);
            if (elem.getType()==TIMElemType.Image){
                image++;
            }
            if (elem.getType()==TIMElemType.Sound){
                voice++;
            }
            if (elem.getType()==TIMElemType.Text){
                text++;
            }
            if (elem.getType()==TIMElemType.Custom){
                custom++;
            }
        }
        // The fixed precedence is image, voice, text, then custom. For example, a message with one
        // text and one image element becomes an ImageMessage.
        if (image>0){
            return new ImageMessage(message);
        }
        if (voice>0){
            return new VoiceMessage(message);
        }
        if (text>0){
            return new TextMessage(message);
        }
        if (custom>0){
            return new CustomMessage(message);
        }
        return  null;
    }

    private MessageFactory(){}

}
