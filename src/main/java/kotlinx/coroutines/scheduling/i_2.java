package kotlinx.coroutines.scheduling;

/**
 * The uses-sdk entry of an AndroidManifest.xml as the app reads it.
 */
public final class i_2 {
    /** android:minSdkVersion (0 when absent). */
    public int a;
}
