package com.im.wildfire;

import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.message.Message;

/** An image message over Wildfire IM; the image goes by its uploaded address. */
public class WildfireImageMessage extends ParsedMessage {

    private String localPath;

    /** A new message with the image file at path. */
    public WildfireImageMessage(String path) {
        super(new ImageMessageContent(path));
        localPath = path;
    }

    public WildfireImageMessage(Message message) {
        super(message);
    }

    @Override
    public int getMessageType() {
        return 1;
    }

    @Override
    public void setUrl(String url) {
        super.setUrl(url);
        ((ImageMessageContent) rawMessage.content).remoteUrl = url;
    }

    @Override
    protected String getLocalPath() {
        return localPath;
    }
}
