// Stand-in for the Wildfire IM SDK's TextMessageContent.
package cn.wildfirechat.message;

/** A text. */
public class TextMessageContent extends MessageContent {
    private String content;

    public TextMessageContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
