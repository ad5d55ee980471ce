// Stand-in for the Wildfire IM SDK's SoundMessageContent.
package cn.wildfirechat.message;

/** A voice recording: the local file, the address it can be fetched from and its length. */
public class SoundMessageContent extends MessageContent {
    public String localPath;
    public String remoteUrl;
    private final int duration;

    public SoundMessageContent(String localPath, int duration) {
        this.localPath = localPath;
        this.duration = duration;
    }

    /** The length in seconds. */
    public int getDuration() {
        return duration;
    }
}
