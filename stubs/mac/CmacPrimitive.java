// Stand-in for tink's AES-CMAC Mac primitive (renamed); computes through the served tink's PrfAesCmac and PrfMac.
package mac;

import app.crypto.serialization.CmacKey;
import com.google.crypto.tink.Mac;
import com.google.crypto.tink.config.internal.TinkFipsUtil;
import com.google.crypto.tink.subtle.PrfAesCmac;
import com.google.crypto.tink.subtle.PrfMac;
import java.security.GeneralSecurityException;

/** AES-CMAC tags of the key's tag size. */
public final class CmacPrimitive implements Mac {
    /** AES-CMAC is not a FIPS algorithm; it may be used only when FIPS-only mode is off. */
    public static final TinkFipsUtil.AlgorithmFipsCompatibility FIPS_STATUS = PrfAesCmac.FIPS;

    private final Mac mac;

    public CmacPrimitive(CmacKey key) throws GeneralSecurityException {
        mac = new PrfMac(new PrfAesCmac(key.getKeyBytes().toByteArray()), key.getParameters().tagSizeBytes);
    }

    @Override
    public byte[] computeMac(byte[] data) throws GeneralSecurityException {
        return mac.computeMac(data);
    }

    @Override
    public void verifyMac(byte[] tag, byte[] data) throws GeneralSecurityException {
        mac.verifyMac(tag, data);
    }
}
