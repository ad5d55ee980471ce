package faceverify;

import com.alibaba.fastjson.annotation.JSONField;
import com.veldavan.face.network.model.Blob;
import com.veldavan.face.network.model.Meta;

/**
 * The serialized verify content read back (same keys as ValidateData), so its meta can be amended
 * and the whole written out again with the blob unchanged.
 */
public class VerifyRequest {

    @JSONField(name = "meta")
    public Meta meta;

    @JSONField(name = "blob")
    public Blob blob;
}
