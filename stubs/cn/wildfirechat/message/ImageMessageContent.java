// Stand-in for the Wildfire IM SDK's ImageMessageContent.
package cn.wildfirechat.message;

/** An image: the local file sent and the address it can be fetched from. */
public class ImageMessageContent extends MessageContent {
    public String localPath;
    public String remoteUrl;

    public ImageMessageContent(String localPath) {
        this.localPath = localPath;
    }
}
