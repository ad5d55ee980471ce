package com.im.wildfire;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.SoundMessageContent;

/** A voice message over Wildfire IM; the recording goes by its uploaded address. */
public class WildfireVoiceMessage extends ParsedMessage {

    private String localPath;

    /** A new message with the recording at path, duration seconds long. */
    public WildfireVoiceMessage(long duration, String path) {
        super(new SoundMessageContent(path, (int) duration));
        localPath = path;
    }

    public WildfireVoiceMessage(Message message) {
        super(message);
    }

    @Override
    public int getMessageType() {
        return 2;
    }

    @Override
    public void setUrl(String url) {
        super.setUrl(url);
        ((SoundMessageContent) rawMessage.content).remoteUrl = url;
    }

    @Override
    protected String getLocalPath() {
        return localPath;
    }

    @Override
    protected long getDuration() {
        return ((SoundMessageContent) rawMessage.content).getDuration();
    }
}
