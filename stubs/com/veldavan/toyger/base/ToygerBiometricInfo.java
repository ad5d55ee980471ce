// Stand-in for the face engine's (toyger) biometric info of a finished scan.
package com.veldavan.toyger.base;

import java.util.Map;

/** What the engine tells about the scan besides its files, such as "verifyMetaInfo". */
public class ToygerBiometricInfo {
    public Map<String, String> extras;
}
