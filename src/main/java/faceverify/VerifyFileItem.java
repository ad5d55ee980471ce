package faceverify;

import java.util.Map;

/** One file the face engine made during a scan (photo, video or meta file) and how to name it for upload. */
public final class VerifyFileItem {
    public String name;
    public String alias;
    public String path;
    public byte[] data;
    public boolean evidence;
    public boolean valid;
    public Map<String, String> extras;
}
