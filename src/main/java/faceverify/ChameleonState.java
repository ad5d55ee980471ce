package faceverify;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The colour-flash (chameleon) step's images, their upload names, the uploaded file ids and its info. */
public final class ChameleonState {
    public List<byte[]> images = new ArrayList<>();
    public List<String> imageNames = new ArrayList<>();
    public List<String> fileIds = new ArrayList<>();
    public JSONObject info;

    /** Drops the images of the step. */
    public void release() {
        images.clear();
        imageNames.clear();
    }
}
