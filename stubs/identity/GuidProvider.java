// Stand-in for a device-identity SDK's GUID holder. No such SDK runs here, so no GUID is known.
package identity;

/**
 * Device GUID that the identity SDK would publish; null while none is known.
 */
public final class GuidProvider {

    public static String guid;

    private GuidProvider() {
    }
}
